/*
 * Starts an activity from any context, adding the new-task flag when that context is not an
 * Activity.
 */
package view.busservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JumpUtils {
    public static void jumpToActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
