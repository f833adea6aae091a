/*
 * Retrofit endpoint that fetches an order's self pick-up rules by order number and returns them as
 * an RxJava Observable.
 */
package ctrl.http.retrofit;

import io.reactivex.rxjava3.core.Observable;

import model.ordernum.SelfReturnBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("saas/app/selfTakeInfo")
    Observable<ApiResponse<SelfReturnBean>> getSelfTakeInfo(@Query("orderNum") String orderNum);
}
