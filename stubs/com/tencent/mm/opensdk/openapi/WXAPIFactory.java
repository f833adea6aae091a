/*
 * Stand-in for the WeChat open SDK, a payment service that is not rebuilt: without WeChat on the
 * device it throws NameNotFoundException; with it, no request is ever sent, so nothing is paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(Object req) {
                return false;
            }
        };
    }
}
