package ctrl.http;

import com.google.gson.JsonObject;

public interface OkHttpCallBackForProcessingAll {
    void onSuccess(JsonObject jsonObject);

    void onFail();
}
