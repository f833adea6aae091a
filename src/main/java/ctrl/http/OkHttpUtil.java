/*
 * Posts the Netpram bodies to the server. Each command number names a path; the parsed answer
 * reaches the callback on the main thread, and a failure shows a toast (or reaches onFail).
 */
package ctrl.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;

import common.LogUtils;
import common.PHeadHttp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<Integer, String> paths = new HashMap<>();

    static {
        paths.put(1101, "saas/app/order/list");
        paths.put(1102, "saas/app/bill/listByOrder");
        paths.put(1103, "saas/app/bill/aliPay");
        paths.put(1104, "saas/app/bill/wxPay");
        paths.put(1105, "saas/app/maintenance/factories");
        paths.put(1106, "saas/app/maintenance/subscribe");
        paths.put(1107, "saas/app/maintenance/check");
        paths.put(1109, "saas/app/bill/payWays");
        paths.put(1115, "saas/app/bill/qrCode");
        paths.put(1116, "saas/app/bill/offlinePay");
        paths.put(1118, "saas/app/car/certificate");
        paths.put(1203, "saas/app/car/list");
        paths.put(1233, "saas/app/car/control");
        paths.put(1234, "saas/userInfo/checkPassword");
    }

    public static void get(int cmd, JsonObject param, OkHttpCallBack callBack) {
        post(paths.get(cmd), param, callBack);
    }

    /** Submits the pick-up photos of an order. */
    public static void sendJsonRequest(JsonObject param, OkHttpCallBack callBack) {
        post("saas/app/selfTake/upload", param, callBack);
    }

    private static void post(String path, JsonObject param, OkHttpCallBack callBack) {
        RequestBody body = RequestBody.create(param.toString(), JSON);
        send(new Request.Builder().url(PHeadHttp.getBaseUrl() + path).post(body), new OkHttpCallBackForProcessingAll() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                callBack.onSuccess(jsonObject);
            }

            @Override
            public void onFail() {
                ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "网络请求失败");
            }
        });
    }

    /** Uploads an image; the answer is {"code":0,"msg":url}. */
    public static void uploadImage(File file, OkHttpCallBackForProcessingAll callBack) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("image/jpeg")))
                .build();
        send(new Request.Builder().url(PHeadHttp.getBaseUrl() + "saas/app/upload").post(body), callBack);
    }

    private static void send(Request.Builder builder, OkHttpCallBackForProcessingAll callBack) {
        PHeadHttp.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("OkHttpUtil", call.request().url().toString(), e);
                handler.post(callBack::onFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    handler.post(() -> callBack.onSuccess(json));
                } catch (Exception e) {
                    onFailure(call, new IOException(e));
                }
            }
        });
    }
}
