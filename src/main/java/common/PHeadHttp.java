/*
 * The signed-in user and the server address, from the app's stored settings, and the headers that
 * every request carries. The address is the "server_url" setting, or the string resource of that
 * name when none is stored.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.client.proj.dixun.R;

import okhttp3.OkHttpClient;

public class PHeadHttp {
    private static SharedPreferences settings() {
        return GlobalContext.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static long getUserId() {
        return settings().getLong("userId", 0);
    }

    public static void clearUser() {
        settings().edit().remove("userId").apply();
    }

    public static String getBaseUrl() {
        String url = settings().getString("server_url",
                GlobalContext.getContext().getString(R.string.server_url));
        return url.endsWith("/") ? url : url + "/";
    }

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("userId", String.valueOf(getUserId())).build()))
            .build();

    /** The one HTTP client of the app; every request it sends carries the user headers. */
    public static OkHttpClient getClient() {
        return client;
    }
}
