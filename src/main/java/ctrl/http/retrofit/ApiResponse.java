/*
 * Server answer envelope filled by Gson: result code, message and typed payload;
 * ApiResponseObserver treats code 0 as success.
 */
package ctrl.http.retrofit;

public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
