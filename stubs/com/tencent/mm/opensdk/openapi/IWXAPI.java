/* Stand-in for the WeChat open SDK, a payment service that is not rebuilt. */
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(Object req);
}
