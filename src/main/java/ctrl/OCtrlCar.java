/*
 * Car commands: the car list with each car's status, and control commands (1 start, 2 stop,
 * 3 lock, 4 unlock, 5 trunk, 6 find car, 16 key heating), reported through CAR_CONTROL_RESULT.
 */
package ctrl;

import com.google.gson.JsonObject;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsfunc.static_system.OJsonGet;

import ctrl.http.Netpram;
import ctrl.http.OkHttpUtil;

import model.ManagerCarList;
import model.carlist.DataCarInfo;

import view.view4control.ManagerMaintain;
import view.view4control.ViewControlPanelControl;

public class OCtrlCar {
    private static OCtrlCar instance;

    public static OCtrlCar getInstance() {
        if (instance == null) instance = new OCtrlCar();
        return instance;
    }

    public void ccmd1203_getcarlist(boolean refreshUI) {
        getCarList(refreshUI, null);
    }

    private void getCarList(boolean refreshUI, Runnable after) {
        OkHttpUtil.get(1203, new JsonObject(), jo -> {
            ManagerCarList.getInstance().saveCarList(OJsonGet.getJsonArray(jo, "data"));
            ManagerMaintain.getInstance().load(ManagerCarList.getInstance().getCurrentCarID());
            if (refreshUI && ViewControlPanelControl.ViewControlPanelControlThis != null) {
                ViewControlPanelControl.ViewControlPanelControlThis.handleChangeData();
            }
            ODispatcher.dispatchEvent(OEventName.CAR_STATUS_SECOND_CHANGE);
            if (after != null) after.run();
        });
    }

    public void ccmd1233_controlCar(DataCarInfo car, int instruction, int time) {
        if (car == null) return;
        JsonObject param = Netpram.checkBill(car.ide);
        param.addProperty("instruction", instruction);
        param.addProperty("time", time);
        OkHttpUtil.get(1233, param, jo -> {
            int status = OJsonGet.getInteger(jo, "code") == 0 ? 1 : 0;
            ODispatcher.dispatchEvent(OEventName.CAR_CONTROL_RESULT,
                    new CarControlResult(car.ide, instruction, CarControlResult.CARCONTROL_SENDED, status));
            if (status == 1) {
                getCarList(true, () -> ODispatcher.dispatchEvent(OEventName.CAR_CONTROL_RESULT,
                        new CarControlResult(car.ide, instruction, CarControlResult.CARCONTROL_SUCESS, 1)));
            }
        });
    }
}
