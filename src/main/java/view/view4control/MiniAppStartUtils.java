/*
 * Opens the charging mini-program in Alipay, or the agency sign-up page in the browser.
 */
package view.view4control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;

/**
 * Both entry points open a URI through an ACTION_VIEW intent and turn a failed start into a global
 * toast event.
 */
public class MiniAppStartUtils {
    public static void jumpAliChagingPage(Context context) {
        // Alipay scheme URI that opens the charging page of the mini-program.
        open(context, "alipays://platformapi/startapp?appId=ALIPAY_APP_ID_PLACEHOLDER&page=/pages/charge/index");
    }

    public static void jumpAgencyPage(Context context, String url) {
        open(context, url);
    }

    /**
     * startActivity throws when no app handles the URI. The catch turns that into a toast event
     * instead of a crash.
     */
    private static void open(Context context, String uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "无法打开页面");
        }
    }
}
