/*
 * Retrofit over the server address setting and the app's one HTTP client.
 */
package ctrl.http.retrofit;

import common.PHeadHttp;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Builds a new Retrofit on every call, so the base URL is read from PHeadHttp at that moment.
     * Gson parses the bodies, and the service methods return RxJava 3 types.
     */
    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder().baseUrl(PHeadHttp.getBaseUrl()).client(PHeadHttp.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(service);
    }

    public static ApiService getApiService() {
        return create(ApiService.class);
    }
}
