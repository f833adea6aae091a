/*
 * WeChat: the app id and the mini-program that pays a bill.
 */
package common.global;

import com.client.proj.dixun.R;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.GlobalContext;

public class OWXShare {
    public static String getAppIdWX() {
        return GlobalContext.getContext().getString(R.string.wx_app_id);
    }

    public static void toMiniAppTakeBill(int billId, String payType, int billType) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(GlobalContext.getContext(), getAppIdWX());
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.path = "pages/index/index?billId=" + billId + "&payType=" + payType + "&billType=" + billType;
            api.sendReq(req);
        } catch (Exception e) {
            ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST,
                    GlobalContext.getContext().getString(R.string.please_install_wechat_software));
        }
    }
}
