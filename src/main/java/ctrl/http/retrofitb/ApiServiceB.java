/*
 * Declares the Retrofit endpoints this part of the app calls, each returning an RxJava Observable
 * that performs the request once it is subscribed. Most responses are parsed into ApiResponse,
 * with the payload type chosen per method. Bodies come from a JsonObject or from request classes
 * such as EditPhoneRequest. The remaining arguments fill query strings or path segments.
 */
package ctrl.http.retrofitb;

import com.google.gson.JsonObject;

import ctrl.http.retrofit.ApiResponse;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import model.EditPhoneRequest;
import model.FenceBody;
import model.todo.LateReturnDetail;
import model.todo.LeaseRenewalDetail;
import model.todo.ModifyDateDetail;
import model.todo.RentIncreasesDetail;
import model.todo.TodoListBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import view.basicview.vehicleservice.Reservation;
import view.safetyneed.CaptchaBack;
import view.view4control.ChargePageData;

public interface ApiServiceB {
    /**
     * In Retrofit a path that begins with "/" resolves from the host root and drops any path in
     * the base URL, while a path such as "saas/app/..." is appended to the base URL's path.
     */
    @POST("/saas/fenceUnlockApply/query")//获取预约记录
    Observable<ApiResponse<List<Reservation>>> getAppointmentRecord(@Body JsonObject jsonObject);
    @POST("/saas/fenceUnlockApply/apply")//申请
    Observable<ApiResponse<Object>> unLockFence(@Body FenceBody jsonObject);
    @GET("/saas/fenceUnlockApply/cancel")//取消预约
    Observable<ApiResponse<Object>> cancleAppointment(@Query("id") String id);
    /**
     * userId travels as a query parameter on a GET, e.g. ?userId=42.
     */
    @GET("/saas/employee/add")
    Observable<ApiResponse<ChargePageData>> discountCharge(@Query("userId") long userId);
    @POST("/saas/smsSecurity/captcha")
    Observable<ApiResponse<CaptchaBack>> captcha();
    /**
     * This method has no ApiResponse wrapper, and systemType travels as a query parameter even
     * though the method is POST. The empty reply only completes, as an Observable cannot emit null.
     */
    @POST("saas/app/appUpgradeReminderLater")
    Completable remindaLater(@Query("systemType")String systemType);
    /**
     * All three values go as query parameters on the POST, and no body is sent.
     */
    @POST("/saas/userInfo/editPhoneNumSendCaptcha")
    Observable<ApiResponse<Object>> getVerfyCode(@Query("newPhoneNum") String phonenum, @Query("captchaToken")String captchaToken, @Query("captchaCode")String captchaCode);
    /**
     * EditPhoneRequest becomes the JSON body, with the keys newPhoneNum and captcha.
     */
    @POST("/saas/userInfo/editPhoneNum")
    Observable<ApiResponse<Object>> editPhoneNum(@Body EditPhoneRequest editPhoneRequest);
    @POST("/saas/userInfo/logoutUser")
    Observable<ApiResponse<Object>> logoutUser();
    /**
     * qurryTodoList(1, 10, 7) requests saas/app/confirmsByCarNum?current=1&size=10&carId=7.
     */
    @GET("saas/app/confirmsByCarNum")
    Observable<ApiResponse<TodoListBean>> qurryTodoList(@Query("current")int current, @Query("size")int size, @Query("carId")int carId);

    /**
     * The four detail methods call the same endpoint with the same confirmId query; only the
     * declared payload type differs, so the caller picks which class the response is parsed into.
     */
    @GET("saas/app/ConfirmDetailById")//延期精简信息
    Observable<ApiResponse<LateReturnDetail>> queryLateReturnDetail(@Query("confirmId")int confirmId);
    @GET("saas/app/ConfirmDetailById")//续租精简信息
    Observable<ApiResponse<LeaseRenewalDetail>> queryLeaseRenwalDetail(@Query("confirmId")int confirmId);
    @GET("saas/app/ConfirmDetailById")
    Observable<ApiResponse<ModifyDateDetail>> queryModifyDateDetail(@Query("confirmId")int confirmId);
    @GET("saas/app/ConfirmDetailById")//租金上涨信息
    Observable<ApiResponse<RentIncreasesDetail>> queryRentDetail(@Query("confirmId")int confirmId);
    /**
     * confirmid fills the {confirmId} segment, so makeSure(5) posts to saas/app/5/confirm.
     */
    @POST("saas/app/{confirmId}/confirm")//确认接口
    Observable<ApiResponse<Object>> makeSure(@Path("confirmId")int confirmid);
    /**
     * The same path substitution applies here, and the reason goes as the refuseReason query
     * parameter.
     */
    @POST("saas/app/{confirmId}/refuse")//拒绝接口
    Observable<ApiResponse<Object>> refuse(@Path("confirmId")int confirmId,@Query("refuseReason")String reason);

    /**
     * Both violation calls take the same "data" query value; only the list call also pages with
     * current and size.
     */
    @GET("saas/app/violation/list")//待办违章列表
    Observable<ApiResponse<ViolationsListBean>>qurryViolationsList(@Query("current") int current, @Query("size") int size, @Query("data") String data);
    @GET("saas/app/violation/count")//待办违章数目
    Observable<ApiResponse<Integer>>qurryUnhandleCounts(@Query("data")String data);
}
