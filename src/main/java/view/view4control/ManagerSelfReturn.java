/*
 * One shared cache of an order's self pick-up rules. load asks the server through the IO/main
 * scheduler pair and stores the result on success; a failure is only logged and leaves the earlier
 * value.
 */
package view.view4control;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RetrofitClient;
import ctrl.http.retrofit.RxJavaUtils;

import common.LogUtils;

import model.ordernum.SelfReturnBean;

public class ManagerSelfReturn {
    private static ManagerSelfReturn instance;
    /**
     * Null until the first successful load, and it is read without waiting for any load in
     * progress.
     */
    private SelfReturnBean selfReturnBean;

    public static ManagerSelfReturn getInstance() {
        if (instance == null) instance = new ManagerSelfReturn();
        return instance;
    }

    public SelfReturnBean getSelfReturnBean() {
        return selfReturnBean;
    }

    public void load(String orderNum) {
        RetrofitClient.getApiService().getSelfTakeInfo(orderNum).compose(RxJavaUtils::applyIoMainScheduler)
                .subscribe(new ApiResponseObserver<>(bean -> selfReturnBean = bean,
                        msg -> LogUtils.e("ManagerSelfReturn", msg)));
    }
}
