/* Stand-in for the WeChat open SDK, a payment service that is not rebuilt. */
package com.tencent.mm.opensdk.modelbiz;

public class WXLaunchMiniProgram {
    public static class Req {
        public String path;
    }
}
