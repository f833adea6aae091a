/*
 * Retrofit over the server address setting, with the user headers on every request.
 */
package ctrl.http.retrofit;

import common.PHeadHttp;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static <T> T create(Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(PHeadHttp.withHeaders(chain.request().newBuilder()).build()))
                .build();
        return new Retrofit.Builder().baseUrl(PHeadHttp.getBaseUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(service);
    }

    public static ApiService getApiService() {
        return create(ApiService.class);
    }
}
