package ctrl.http;

import com.google.gson.JsonObject;

public interface OkHttpCallBack {
    void onSuccess(JsonObject jsonObject);
}
