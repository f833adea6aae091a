/*
 * Account commands: checking the login password, and leaving the account.
 */
package ctrl;

import com.client.proj.dixun.R;
import com.google.gson.JsonObject;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsfunc.static_system.OJsonGet;

import common.PHeadHttp;

import ctrl.http.OkHttpUtil;

import model.ManagerCarList;

public class OCtrlRegLogin {
    private static OCtrlRegLogin instance;

    public static OCtrlRegLogin getInstance() {
        if (instance == null) instance = new OCtrlRegLogin();
        return instance;
    }

    public void ccmd1104_checkPassword(String password) {
        JsonObject param = new JsonObject();
        param.addProperty("password", password);
        OkHttpUtil.get(1234, param, jo -> ODispatcher.dispatchEvent(OEventName.CHECK_PASSWORD_RESULTBACK,
                OJsonGet.getInteger(jo, "code") == 0));
    }

    public void ccmd1109_exitlogin() {
        PHeadHttp.clearUser();
        ManagerCarList.getInstance().saveCarList(null);
        ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_GOTOVIEW, R.layout.carman_main);
    }
}
