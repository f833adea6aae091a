package view.basicview;

import common.GlobalContext;

public class CheckForgroundUtils {
    /** True while one of the app's activities is in front. */
    public static boolean isAppForeground() {
        return GlobalContext.getCurrentActivity() != null;
    }
}
