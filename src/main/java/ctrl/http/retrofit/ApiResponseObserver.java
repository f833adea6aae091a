/*
 * Hands the data of an answer with code 0 to the first callback (null when the answer has none),
 * and the message of any other answer or failure to the second.
 */
package ctrl.http.retrofit;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ApiResponseObserver<T> implements Observer<ApiResponse<T>> {
    public interface OnSuccess<T> {
        void onSuccess(T data);
    }

    public interface OnError {
        void onError(String msg);
    }

    private final OnSuccess<T> success;
    private final OnError error;

    public ApiResponseObserver(OnSuccess<T> success, OnError error) {
        this.success = success;
        this.error = error;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        if (response.getCode() == 0) success.onSuccess(response.getData());
        else error.onError(response.getMsg());
    }

    @Override
    public void onError(Throwable e) {
        error.onError(e.getMessage() == null ? "网络请求失败" : e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
