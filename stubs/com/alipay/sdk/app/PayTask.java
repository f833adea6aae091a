/*
 * Stand-in for the Alipay SDK, a payment service that is not rebuilt: every payment ends as
 * cancelled by the user (6001), so nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
