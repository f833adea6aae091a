/* Stand-in for the WeChat open SDK's log: writes to android.util.Log. */
package com.tencent.mm.opensdk.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
