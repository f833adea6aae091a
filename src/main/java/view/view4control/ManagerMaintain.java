/*
 * The current car's order, asked for with the car list; a self pick-up order also brings its rules.
 */
package view.view4control;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kulala.staticsfunc.static_system.OJsonGet;

import ctrl.http.Netpram;
import ctrl.http.OkHttpUtil;

/**
 * One shared holder of the current order. load replaces it from the server and, for a self pick-up
 * order with a number, chains ManagerSelfReturn.load.
 */
public class ManagerMaintain {
    private static ManagerMaintain instance;
    /**
     * Null until the first load answers, and null again after a response without data.
     */
    private MaintainBean maintainBean;

    public static ManagerMaintain getInstance() {
        if (instance == null) instance = new ManagerMaintain();
        return instance;
    }

    public MaintainBean getMaintainBean() {
        return maintainBean;
    }

    public void load(long carId) {
        OkHttpUtil.get(1107, Netpram.checkMaintainParam((int) carId), jo -> {
            maintainBean = new Gson().fromJson(OJsonGet.getJsonObject(jo, "data"), MaintainBean.class);
            // Any nonzero selfTakeCar counts as self pick-up. A null or empty order number skips
            // the second request.
            if (maintainBean != null && maintainBean.getSelfTakeCar() != 0 && !TextUtils.isEmpty(maintainBean.getOrderNum())) {
                ManagerSelfReturn.getInstance().load(maintainBean.getOrderNum());
            }
        });
    }
}
