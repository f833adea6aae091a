/*
 * Opens an Alipay mini-app page for paying a bill by launching a view intent on an alipays URI
 * from the current activity, with the bill id, pay type and bill type as the page query.
 */
package view.basicview.fragment;

import android.content.Intent;
import android.net.Uri;

import com.client.proj.dixun.R;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;

import common.GlobalContext;

import java.net.URLEncoder;

public class PayUtils {

    public static void toAlipayMiniAppTakeBill(int id,String payType,int billType) {
        try {
            String query = "billId="+id + "&payType="+payType+"&billType="+billType;
            // The query is URL-encoded so that its own & and = stay inside the single query
            // parameter of the outer URI.
            String param = "alipays://platformapi/startapp?appId=ALIPAY_APP_ID_PLACEHOLDER&page=/pages/index/index&query=" + URLEncoder.encode(query,"UTF-8");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
            GlobalContext.getCurrentActivity().startActivity(intent);
        }catch (Exception e){
            // Any failure, such as no installed app handling the scheme, is printed and toasted.
            e.printStackTrace();
            ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST,
                    GlobalContext.getContext().getString(R.string.you_do_not_install_pay_treasure_or_cancelled_payment));
        }
    }
}
