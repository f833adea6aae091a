/*
 * Creates ApiServiceB, the traffic violations service, through the shared RetrofitClient setup.
 */
package ctrl.http.retrofitb;

import ctrl.http.retrofit.RetrofitClient;

public class RetrofitClientB {
    public static ApiServiceB getApiServiceB() {
        return RetrofitClient.create(ApiServiceB.class);
    }
}
