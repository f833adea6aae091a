package view.view4control;

public class ManagerUpLoad {
    private static ManagerUpLoad instance;

    public static ManagerUpLoad getInstance() {
        if (instance == null) instance = new ManagerUpLoad();
        return instance;
    }

    /** Whether the pick-up photos of the current order went up. */
    public boolean isUpload() {
        MaintainBean bean = ManagerMaintain.getInstance().getMaintainBean();
        return bean != null && ManagerSQLOrderUpLoadInfo.getInstance().checkLocalCanUpLoad(bean.getOrderNum());
    }
}
