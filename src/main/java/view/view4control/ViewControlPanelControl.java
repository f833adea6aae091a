/*
 * A dashboard panel with five car-control buttons (start/stop, lock, unlock, trunk, find car) and
 * a key-heating icon; it turns taps into remote commands sent with OCtrlCar.ccmd1233_controlCar
 * and reports how they went. A tap first passes the order-photo gate in getIsNeedUpLoadImg. It
 * then runs an action method that may show a battery warning and checks bluetooth, the
 * confirm-switch list and activation through checkPressAction. After that it either sends the
 * command at once or opens a confirmation popup, whose choice comes back through callback by name.
 * Before each send, checkCarIsOnLine starts the shared six-second timer and, for an online car,
 * the loading popup; receiveEvent and handleBlueCmdSended close it and report the result, keyed on
 * the static preControlCmd. The loading popup, the key-heat icon and the delayed stop confirmation
 * change through a main-looper handler, and invalidateUI repaints the buttons from the current car
 * status.
 */
package view.view4control;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.client.proj.dixun.R;
import com.google.gson.JsonObject;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.linkscarpods.blue.BlueStaticValue;
import com.kulala.linkscarpods.service.NetManager;
import com.kulala.linkscarpods.service.SoundPlay;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsfunc.time.CountDownTimerMy;
import com.kulala.staticsview.LinearLayoutBase;
import com.kulala.staticsview.OnClickListenerMy;
import com.kulala.staticsview.toast.OToastInput;
import com.kulala.staticsview.toast.ToastConfirmNormal;
import com.kulala.staticsview.toast.ToastTxt;

import common.GlobalContext;
import common.LogUtils;
import common.blue.BlueLinkReceiver;

import ctrl.CarControlResult;
import ctrl.OCtrlCar;
import ctrl.OCtrlRegLogin;

import java.util.List;

import model.ManagerCarList;
import model.ManagerSkins;
import model.ManagerSwitchs;
import model.carlist.DataCarInfo;
import model.carlist.DataCarStatus;
import model.demomode.DemoMode;
import model.ordernum.SelfReturnBean;
import model.skin.DataTempSetup;
import model.status.DataSwitch;

import view.EquipmentManager;
import view.basicview.fragment.ActivityRepaymentPlan;
import view.clip.ClipPopChooseMinutes;
import view.clip.ClipPopLoading;
import view.find.BasicParamCheckPassWord;

/**
 * Implements the LinearLayoutBase hooks initViews, initEvents, receiveEvent, callback and
 * invalidateUI. It is registered as an ODispatcher listener in the constructor and passed as the
 * callback target to every popup it opens.
 */
public class ViewControlPanelControl extends LinearLayoutBase {
    /**
     * Points at the attached instance while the panel is on screen and is reset to null on detach.
     * Code that reaches the panel through this field must expect null whenever the panel is not
     * attached.
     */
    public static ViewControlPanelControl ViewControlPanelControlThis;
    /**
     * The instruction code of the last button flow. The start flow sets 1 (engine off) or 2
     * (engine running); lock sets 3, unlock 4, trunk 5 and find car 6. It is static and is read
     * later by receiveEvent and handleBlueCmdSended to choose a sound, so a newer tap overwrites
     * the code of a command still in flight.
     */
    public static int preControlCmd;
    /**
     * Bound to the main looper, so the timer, dispatcher events and bluetooth callbacks all reach
     * the views on the UI thread no matter which thread posts the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message code has exactly one sender in this class: 115 from handleKeyHeatState,
            // 18650 from handleStartLoading, 18651 from handleStopLoading, 18652 from
            // handleChangeStyle and 18653 from xihuo.
            switch (msg.what) {
                // arg1 carries the heating state that came with KEY_HEATING_STATE_BACK. Caching it
                // here lets the key-heat click handler decide between offering to start heating
                // and reporting that heating is already running.
                case 115:
                    int mKeyHeatState = msg.arg1;
                    cacheKeyHeatState = mKeyHeatState;
                    setImgKeyHeatBlueTooth(mKeyHeatState);
                    break;
                // Anchors the loading popup on the lock button's layout.
                case 18650:
                    ClipPopLoading.getInstance().show(reLock);
                    break;

                case 18651:
                    ClipPopLoading.getInstance().stopLoading();
                    break;
                // Calls ChangeStyle, whose body is empty.
                case 18652:
                    ChangeStyle();
                    break;
                // Reached only after a correct password in the password-protected stop flow. It
                // opens the same stop confirmation as the plain stop path, and its "stopcar"
                // choice returns through callback.
                case 18653:
                    ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_car_off), getResources().getString(R.string.info_control_toast_car_off), "", getResources().getString(R.string.name_car_off), "stopcar", ViewControlPanelControl.this, false);
                    break;
            }
        }
    };
    /**
     * Set to true each time the start flow is about to ask to start a stopped engine. It is
     * static, and this class does not reset it.
     */
    public static boolean isShowAirCondition = false;
    private String TAG = ViewControlPanelControl.class.getSimpleName();
    private final String[] preStyleUrlArr = {"-1", "-1", "-1", "-1", "-1", "-1"};
    /**
     * Button containers; reStart also serves as the anchor view for most popups, whichever button
     * opened them.
     */
    private RelativeLayout reStart, reLock, reUnlock, reBackage, reFindCar;
    private ImageView ivStart, ivLock, ivUnlock, ivBackage, ivKeyHeat;
    private TextView tvStart;
    /**
     * Refreshed by invalidateUI and by checkPressAction when the active car list is non-empty.
     * Commands and callbacks are sent for whatever car this holds at that moment.
     */
    private DataCarInfo currentCar;

    /**
     * Static and created lazily by whichever of handleStartLoading or handleStartLoadingNotCount
     * runs first. Its onFinish behaviour (whether it shows the timeout toast) is therefore fixed
     * by that first call for all later uses.
     */
    public static CountDownTimerMy countControlTimer;
    //钥匙加热状态：0 关，1 开
    private int cacheKeyHeatState;

    /**
     * Inflates the layout into this view, binds the buttons, wires the click handlers, then
     * subscribes to control results, password-check results and key-heating state.
     */
    public ViewControlPanelControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_control_panel_control, this, true);
        reStart = this.findViewById(R.id.re_start);
        reLock = this.findViewById(R.id.re_lock);
        reUnlock = this.findViewById(R.id.re_unlock);
        reBackage = this.findViewById(R.id.re_backage);
        reFindCar = this.findViewById(R.id.re_findcar);
        ivStart = this.findViewById(R.id.iv_start);
        ivLock = this.findViewById(R.id.iv_lock);
        ivUnlock = this.findViewById(R.id.iv_unlock);
        ivBackage = this.findViewById(R.id.iv_backage);
        ivKeyHeat = this.findViewById(R.id.iv_key_heat);
        tvStart = this.findViewById(R.id.text_start);
        // Initialised here because invalidateUI later asks NetManager whether the network is
        // connected.
        NetManager.instance().init(GlobalContext.getContext());
        initViews();
        initEvents();
        // Three subscriptions, all handled in receiveEvent: CAR_CONTROL_RESULT carries a
        // CarControlResult, CHECK_PASSWORD_RESULTBACK a boolean and "KEY_HEATING_STATE_BACK" an
        // Integer.
        ODispatcher.addEventListener(OEventName.CAR_CONTROL_RESULT, this);
        ODispatcher.addEventListener(OEventName.CHECK_PASSWORD_RESULTBACK, this);
        ODispatcher.addEventListener("KEY_HEATING_STATE_BACK", this);
        SoundPlay.getInstance().init(getContext());
    }

    /**
     * Publishes the instance only while it is attached, matching the guard in invalidateUI.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewControlPanelControlThis = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewControlPanelControlThis = null;
    }

    /**
     * Only touches the ManagerSwitchs singleton so that it exists before the click handlers read
     * its confirm switches.
     */
    @Override
    public void initViews() {
        ManagerSwitchs.getInstance();
    }

    /**
     * Jumps straight to the demo tab by dispatching TAB_CLICK_TRUE, with no dialog.
     */
    private void showDemoModeChoose() {//跳转样式模式
        ODispatcher.dispatchEvent(OEventName.TAB_CLICK_TRUE);//直接跳转
    }

    /**
     * Offers to activate the car. Confirming dispatches a view switch to the carman_main layout;
     * cancelling does nothing.
     */
    private void showActiveCar() {//车辆激活
        new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                .withTitle("激活车辆")
                .withInfo("未激活车辆，现在就去激活么?")
                .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                    @Override
                    public void onClickConfirm(boolean isRight) {
                        // The boolean is mapped to 1 or 0 so a switch can branch on it; only the
                        // right-hand button (1) acts.
                        switch (isRight ? 1 : 0) {
                            case 1:
                                ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_GOTOVIEW, R.layout.carman_main);
                                break;
                            case 0:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * A standalone copy of the battery warning that opens each action method. It shows the dialog
     * and logs the tap, but runs no command afterwards.
     */
    private void showBatteryLowTips() {//电量弹窗提醒
        DataCarStatus dataCarStatus = ManagerCarList.getInstance().getNetCurrentCarStatus();
        if (dataCarStatus == null) return;
        // The warning appears when batteryStatus is 1 or 2 or when circuit is 1; any other
        // combination only logs.
        if (dataCarStatus.batteryStatus == 1
                || dataCarStatus.batteryStatus == 2
                || dataCarStatus.circuit == 1) {
            LogUtils.i("电量提醒", "满足条件");
            //弹窗
            String batteryInfo = "";
            // The circuit check comes first, so a status with batteryStatus 2 and circuit 1 shows
            // the power-disconnected text, not the low-battery text.
            if (dataCarStatus.circuit == 1) {
                batteryInfo = "设备电源断开，可能无法正常开关锁启动";
            } else if (dataCarStatus.batteryStatus == 1) {
                batteryInfo = "电瓶电压低，请及时启动车辆为电瓶充电";
            } else if (dataCarStatus.batteryStatus == 2) {
                batteryInfo = "电瓶电量不足，可能无法正常开关锁启动";
            }
            new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                    .withTitle("温馨提示")
                    .withInfo(batteryInfo)
                    .withButton("", "我知道了")
                    .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                        @Override
                        public void onClickConfirm(boolean isRight) {
                            LogUtils.i("电量提醒", "我知道了");
                        }
                    }).show();
        } else {
            LogUtils.i("电量提醒", "不满足条件");
        }
    }

    //抛出异常表示可以继续控车
    private void checkPressAction() throws Exception {
        // Signals through an exception: throwing means the caller may go on with the command, and
        // returning normally means a toast or dialog has already been shown and the command must
        // stop. Callers therefore put the actual command inside their catch block.
        boolean isDemoMode = DemoMode.getIsDemoMode();
        // A non-empty active list means the account has activated cars, and only then is the
        // current car's own isActive flag checked.
        List<DataCarInfo> carActiveLists = ManagerCarList.getInstance().getCarListActive();
        if (carActiveLists != null && carActiveLists.size() != 0) {
            currentCar = ManagerCarList.getInstance().getCurrentCar();
            // isActive 0 counts as not activated; any other value lets the command proceed. If
            // currentCar is null, the method falls through to the "not activated" toast instead of
            // throwing.
            if (currentCar != null && currentCar.isActive != 0)
                throw new Exception();
            new ToastTxt(GlobalContext.getCurrentActivity(), null, false)
                    .withInfo("当前车辆未激活")
                    .quicklyShow();
        } else {
            // With no activated cars, demo mode still allows control if the demo account has any
            // car info; otherwise it offers activation. Outside demo mode the tap just gets the
            // "not activated" toast.
            if (isDemoMode) {
                //根据当前Demo账号下的carInfo数量，判断是继续控车还是车辆激活
                List<DataCarInfo> carInfoList = ManagerCarList.getInstance().getCarInfoList();
                // getCarInfoList is dereferenced directly here, so this branch expects the manager
                // to return a list, even if empty.
                if (carInfoList.size() > 0)
                    throw new Exception();
                showActiveCar();
                return;
            }

            new ToastTxt(GlobalContext.getCurrentActivity(), null, false)
                    .withInfo("当前车辆未激活")
                    .quicklyShow();
        }
    }

    /**
     * Returns true when the confirm-switch list is null or empty. Every action caller returns on
     * true, so the button does nothing in that case. A non-empty list lets the caller go on and
     * read entries 0 to 3 by index.
     */
    private boolean checkSwitchesList() {
        List<DataSwitch> dataSwitchList = ManagerSwitchs.getInstance().getSwitchConfirms();//控车确认开关
        if (dataSwitchList == null || dataSwitchList.size() == 0) return true;
        return false;
    }

    /**
     * Not called from this class; it only reports whether ManagerUpLoad says an upload happened.
     */
    private boolean isUpLoadImg() {
        return ManagerUpLoad.getInstance().isUpload();
    }

    /**
     * Opens the repayment-plan activity for the current order. It does nothing if there is no
     * maintain bean or the order number is empty. The order number travels as the "orderNum"
     * extra.
     */
    private void jumpToUpRepaymentPlanPage() {
        MaintainBean maintainBean = ManagerMaintain.getInstance().getMaintainBean();
        if (maintainBean == null) return;
        if (TextUtils.isEmpty(maintainBean.getOrderNum())) return;
        Intent intent = new Intent(GlobalContext.getCurrentActivity(), ActivityRepaymentPlan.class);
        intent.putExtra("orderNum", maintainBean.getOrderNum());
        getContext().startActivity(intent);
    }

    /**
     * Shown when a self-pickup order restricts use and no photos exist. Only the right button
     * leads to the photo flow, so the pending control action is dropped either way.
     */
    private void showUpLoadTips() {
        new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                .withTitle("温馨捏示")
                .withInfo("正式开始用车前，请先仔细检查车辆并提交取车图片")
                .withButton("稍后拍照", "去拍照")
                .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                    @Override
                    public void onClickConfirm(boolean isRight) {
                        switch (isRight ? 1 : 0) {
                            case 1:
                                jumpToUpRepaymentPlanPage();
                                break;
                            case 0:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Decides whether the tapped action may run before photos of the car are uploaded. The
     * conditions are checked in order, and any missing data lets the action run. Only a
     * self-pickup order (selfTakeCar not 0) that has an order number, a SelfReturnBean with
     * restrictedUse not 0 and no locally stored upload for that order ends in showUpLoadTips
     * instead of mClickAction.execute().
     */
    private void getIsNeedUpLoadImg(ClickAction mClickAction) {
        MaintainBean maintainBean = ManagerMaintain.getInstance().getMaintainBean();
        if (maintainBean == null) {
            //全部都没有，直接控车
            LogUtils.i(TAG, "整个订单信息是空的，直接控车");
            mClickAction.execute();
        } else if (maintainBean.getSelfTakeCar() == 0) {//非自主取还
            LogUtils.i(TAG, "非自主取还，直接控车");
            mClickAction.execute();
        } else if (TextUtils.isEmpty(maintainBean.getOrderNum())) {
            //订单号还是没有获取到
            LogUtils.i(TAG, "订单号是空的，直接控车");
            mClickAction.execute();
        } else {
            // Read only once an order number exists; a null bean means the restriction status is
            // unknown, and control is allowed.
            SelfReturnBean selfReturnBean = ManagerSelfReturn.getInstance().getSelfReturnBean();
            if (selfReturnBean == null) {
                //是否限制控车信息拿不到，直接控车
                LogUtils.i(TAG, "是否限制控车信息拿不到，直接控车");
                mClickAction.execute();
                return;
            }
            if (selfReturnBean.getRestrictedUse() == 0) {//不限制，直接控车
                LogUtils.i(TAG, "自主取还，已经上传图片，直接控车");
                mClickAction.execute();
                return;
            }
            // A locally saved upload for this order number counts as enough even if it has not
            // reached the server yet.
            boolean res = ManagerSQLOrderUpLoadInfo.getInstance().checkLocalCanUpLoad(maintainBean.getOrderNum());
            if (res) {
                LogUtils.i(TAG, "自主取还，没上传成功图片，但是本地有，直接让他控车");
                mClickAction.execute();
                return;
            }
            LogUtils.i(TAG, "自主取还，没上传成功图片，本地也没有，去上传");
            showUpLoadTips();
        }
    }

    /**
     * Start/stop flow. A null network status aborts silently. A battery or circuit warning makes
     * the rest of the flow wait for the dialog button; otherwise it runs immediately in the else
     * branch. Both branches hold the same logic: the running state decides between stopping (code
     * 2) and starting (code 1).
     */
    private void start() {
        //电量监控
        DataCarStatus dataCarStatus = ManagerCarList.getInstance().getNetCurrentCarStatus();
        if (dataCarStatus == null) return;
        if (dataCarStatus.batteryStatus == 1
                || dataCarStatus.batteryStatus == 2
                || dataCarStatus.circuit == 1) {
            LogUtils.i("电量提醒", "满足条件");
            //弹窗
            String batteryInfo = "";
            if (dataCarStatus.circuit == 1) {
                batteryInfo = "设备电源断开，可能无法正常开关锁启动";
            } else if (dataCarStatus.batteryStatus == 1) {
                batteryInfo = "电瓶电压低，请及时启动车辆为电瓶充电";
            } else if (dataCarStatus.batteryStatus == 2) {
                batteryInfo = "电瓶电量不足，可能无法正常开关锁启动";
            }

            // The dialog has only the right button labelled. onClickConfirm ignores isRight, so
            // any tap on the dialog continues the start flow.
            new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                    .withTitle("温馨提示")
                    .withInfo(batteryInfo)
                    .withButton("", "我知道了")
                    .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                        @Override
                        public void onClickConfirm(boolean isRight) {
                            LogUtils.i("电量提醒", "点了我知道了");

                            //正真的启动逻辑
                            if (checkSwitchesList()) return;
                            // Bluetooth devices read the status cached over bluetooth, others the
                            // server status. The engine and theft flags below come from whichever
                            // source is picked.
                            DataCarStatus blueCarStatus;
                            if (EquipmentManager.isBlueDevice()) {
                                blueCarStatus = ManagerCarList.getInstance().getBlueCurrentCarStatus();
                            } else {
                                blueCarStatus = ManagerCarList.getInstance().getCurrentCarStatus();
                            }
                            // The control decision lives in the catch block because
                            // checkPressAction throws exactly when control is allowed; a normal
                            // return means a toast has already been shown.
                            try {
                                checkPressAction();
                            } catch (Exception e) {

                                //不支持
                                if (EquipmentManager.isMini() || EquipmentManager.isShouweiSix()) {
                                    new ToastTxt(GlobalContext.getCurrentActivity(), null, false)
                                            .withInfo("当前设备不支持")
                                            .quicklyShow();
                                    return;
                                }

                                // currentCar is only refreshed inside checkPressAction when active
                                // cars exist. In the demo branch it keeps the value set by the
                                // last invalidateUI.
                                if (currentCar == null) return;
                                if (blueCarStatus == null) return;

                                // isStart 1 leads to the stop path (code 2). Password-protected
                                // devices first ask for the login password, which is checked
                                // through ccmd1104_checkPassword; the rest get a direct stop
                                // confirmation returning "stopcar".
                                if (blueCarStatus.isStart == 1) {//正在跑
                                    preControlCmd = 2;
                                    if (EquipmentManager.isMinJiaQiang()) {
                                        //弹出 密码输入框
                                        OToastInput.getInstance().
                                                showInput(reStart, "请输入登录密码", "请输入登录密码:", new String[]{OToastInput.PASS}, "stopcheckpassword", ViewControlPanelControl.this);
                                    } else {
                                        ClipPopConfirmControl.getInstance().show(reStart, getResources().
                                                getString(R.string.title_control_toast_car_off),
                                                getResources().getString(R.string.info_control_toast_car_off),
                                                "", getResources().getString(R.string.name_car_off), "stopcar", ViewControlPanelControl.this, false);
                                    }

                                } else {//熄火
                                    // Engine not running: password-protected devices and cars with
                                    // the theft flag set pick a run time in minutes ("chooseTime"
                                    // callback); all others get a warned start confirmation that
                                    // sends a duration of 0.
                                    isShowAirCondition = true;
                                    preControlCmd = 1;
                                    if (EquipmentManager.isMinJiaQiang()) {
                                        ClipPopChooseMinutes.getInstance().show(reStart, "chooseTime", ViewControlPanelControl.this);
                                    } else if (blueCarStatus.isTheft == 1) {//防盗触发
                                        ClipPopChooseMinutes.getInstance().show(reStart, "chooseTime", ViewControlPanelControl.this);
                                    } else {
                                        // The 165 overload draws this confirmation differently
                                        // from the plain one. resetInfoWithWarningImg right after
                                        // it replaces the info text with the two warning lines, so
                                        // it must run after show.
                                        ClipPopConfirmControl.getInstance().show(165, reStart, getResources().getString(R.string.title_control_toast_car_on_unlock), "⚠警告：此次启动无预约自动熄火，\n请注意剩余油量和防盗。", "", getResources().getString(R.string.name_car_on), "startcar", ViewControlPanelControl.this, false);
                                        ClipPopConfirmControl.getInstance().resetInfoWithWarningImg("警告：此次启动无预约自动熄火，", "请注意剩余油量和防盗。");
                                    }
                                }
                            }
                        }
                    }).show();
        } else {
            // Same start logic as inside the dialog listener, run at once because no battery
            // warning applies; a change in one copy has to be mirrored in the other.
            LogUtils.i("电量提醒", "不满足条件");

            //正真的启动逻辑
            if (checkSwitchesList()) return;
            DataCarStatus blueCarStatus;
            if (EquipmentManager.isBlueDevice()) {
                blueCarStatus = ManagerCarList.getInstance().getBlueCurrentCarStatus();
            } else {
                blueCarStatus = ManagerCarList.getInstance().getCurrentCarStatus();
            }
            try {
                checkPressAction();
            } catch (Exception e) {

                //不支持
                if (EquipmentManager.isMini() || EquipmentManager.isShouweiSix()) {
                    new ToastTxt(GlobalContext.getCurrentActivity(), null, false)
                            .withInfo("当前设备不支持")
                            .quicklyShow();
                    return;
                }

                if (currentCar == null) return;
                if (blueCarStatus == null) return;

                if (blueCarStatus.isStart == 1) {//正在跑
                    preControlCmd = 2;
                    if (EquipmentManager.isMinJiaQiang()) {
                        //弹出 密码输入框
                        OToastInput.getInstance().
                                showInput(reStart, "请输入登录密码", "请输入登录密码:", new String[]{OToastInput.PASS}, "stopcheckpassword", this);
                    } else {
                        ClipPopConfirmControl.getInstance().show(reStart, getResources().
                                getString(R.string.title_control_toast_car_off),
                                getResources().getString(R.string.info_control_toast_car_off),
                                "", getResources().getString(R.string.name_car_off), "stopcar", this, false);
                    }

                } else {//熄火
                    isShowAirCondition = true;
                    preControlCmd = 1;
                    if (EquipmentManager.isMinJiaQiang()) {
                        ClipPopChooseMinutes.getInstance().show(reStart, "chooseTime", this);
                    } else if (blueCarStatus.isTheft == 1) {//防盗触发
                        ClipPopChooseMinutes.getInstance().show(reStart, "chooseTime", this);
                    } else {
                        ClipPopConfirmControl.getInstance().show(165, reStart, getResources().getString(R.string.title_control_toast_car_on_unlock), "⚠警告：此次启动无预约自动熄火，\n请注意剩余油量和防盗。", "", getResources().getString(R.string.name_car_on), "startcar", this, false);
                        ClipPopConfirmControl.getInstance().resetInfoWithWarningImg("警告：此次启动无预约自动熄火，", "请注意剩余油量和防盗。");
                    }
                }
            }
        }
    }

    /**
     * Lock flow (code 3). It shares the battery-warning wrapper with the other actions and
     * duplicates its logic in the dialog listener and the no-warning branch.
     */
    private void lock() {
        DataCarStatus dataCarStatus = ManagerCarList.getInstance().getNetCurrentCarStatus();
        if (dataCarStatus == null) return;
        if (dataCarStatus.batteryStatus == 1
                || dataCarStatus.batteryStatus == 2
                || dataCarStatus.circuit == 1) {
            LogUtils.i("电量提醒", "满足条件");
            //弹窗
            String batteryInfo = "";
            if (dataCarStatus.circuit == 1) {
                batteryInfo = "设备电源断开，可能无法正常开关锁启动";
            } else if (dataCarStatus.batteryStatus == 1) {
                batteryInfo = "电瓶电压低，请及时启动车辆为电瓶充电";
            } else if (dataCarStatus.batteryStatus == 2) {
                batteryInfo = "电瓶电量不足，可能无法正常开关锁启动";
            }

            // As in start, onClickConfirm does not look at isRight, so any dialog tap proceeds
            // with locking.
            new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                    .withTitle("温馨提示")
                    .withInfo(batteryInfo)
                    .withButton("", "我知道了")
                    .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                        @Override
                        public void onClickConfirm(boolean isRight) {
                            LogUtils.i("电量提醒", "我知道了");

                            //正真的逻辑
                            //当车辆不在线，需要去取getcarinfo 刷新下车辆在线状态
                            OCtrlCar.getInstance().ccmd1203_getcarlist(true);

                            // A Mini device (other than ShouweiSix) can only be controlled over
                            // bluetooth, so without a bluetooth link the tap ends with a toast
                            // after the car-list refresh.
                            if (EquipmentManager.isMini() && !EquipmentManager.isShouweiSix() && !BlueLinkReceiver.getIsBlueConnOK()) {
                                //弹出连接蓝牙的提示
                                new ToastTxt(GlobalContext.getCurrentActivity(), null, false).withInfo("蓝牙未连接").quicklyShow();
                                return;
                            }
                            if (checkSwitchesList()) return;
                            preControlCmd = 3;
                            try {
                                checkPressAction();
                            } catch (Exception e) {
                                // Entry 0 of the confirm switches governs locking. isOpen 1 asks
                                // first and sends from callback("lockcar"); otherwise the loading
                                // state starts and the command goes out now.
                                if (ManagerSwitchs.getInstance().getSwitchConfirms().get(0).isOpen == 1) {
                                    ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_lock), getResources().getString(R.string.info_control_toast_lock), "", getResources().getString(R.string.name_lock), "lockcar", ViewControlPanelControl.this, false);
                                } else {
                                    // checkCarIsOnLine runs before the send, so the timer and
                                    // loading popup are already up when a quick result event calls
                                    // handleStopLoading.
                                    checkCarIsOnLine();
                                    OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 3, 0);
                                }
                            }
                        }
                    }).show();
        } else {
            // The car-list refresh is requested before the bluetooth and switch checks, so it goes
            // out even when the tap is rejected afterwards.
            LogUtils.i("电量提醒", "不满足条件");

            //正真的逻辑
            //当车辆不在线，需要去取getcarinfo 刷新下车辆在线状态
            OCtrlCar.getInstance().ccmd1203_getcarlist(true);

            if (EquipmentManager.isMini() && !EquipmentManager.isShouweiSix() && !BlueLinkReceiver.getIsBlueConnOK()) {
                //弹出连接蓝牙的提示
                new ToastTxt(GlobalContext.getCurrentActivity(), null, false).withInfo("蓝牙未连接").quicklyShow();
                return;
            }
            if (checkSwitchesList()) return;
            preControlCmd = 3;
            try {
                checkPressAction();
            } catch (Exception e) {
                // Same lock decision as in the dialog listener; the two copies must stay in step.
                if (ManagerSwitchs.getInstance().getSwitchConfirms().get(0).isOpen == 1) {
                    ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_lock), getResources().getString(R.string.info_control_toast_lock), "", getResources().getString(R.string.name_lock), "lockcar", ViewControlPanelControl.this, false);
                } else {
                    checkCarIsOnLine();
                    OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 3, 0);
                }
            }
        }
    }

    /**
     * Unlock flow (code 4): the same structure as lock, with confirm-switch entry 1 and the
     * "unlockcar" callback name.
     */
    private void unlock() {
        DataCarStatus dataCarStatus = ManagerCarList.getInstance().getNetCurrentCarStatus();
        if (dataCarStatus == null) return;
        if (dataCarStatus.batteryStatus == 1
                || dataCarStatus.batteryStatus == 2
                || dataCarStatus.circuit == 1) {
            LogUtils.i("电量提醒", "满足条件");
            //弹窗
            String batteryInfo = "";
            if (dataCarStatus.circuit == 1) {
                batteryInfo = "设备电源断开，可能无法正常开关锁启动";
            } else if (dataCarStatus.batteryStatus == 1) {
                batteryInfo = "电瓶电压低，请及时启动车辆为电瓶充电";
            } else if (dataCarStatus.batteryStatus == 2) {
                batteryInfo = "电瓶电量不足，可能无法正常开关锁启动";
            }

            new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                    .withTitle("温馨提示")
                    .withInfo(batteryInfo)
                    .withButton("", "我知道了")
                    .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                        @Override
                        public void onClickConfirm(boolean isRight) {
                            LogUtils.i("电量提醒", "我知道了");

                            //正真的逻辑
                            //当车辆不在线，需要去取getcarinfo 刷新下车辆在线状态
                            OCtrlCar.getInstance().ccmd1203_getcarlist(true);

                            if (EquipmentManager.isMini() && !EquipmentManager.isShouweiSix() && !BlueLinkReceiver.getIsBlueConnOK()) {
                                //弹出连接蓝牙的提示
                                new ToastTxt(GlobalContext.getCurrentActivity(), null, false).withInfo("蓝牙未连接").quicklyShow();
                                return;
                            }
                            if (checkSwitchesList()) return;
                            preControlCmd = 4;
                            try {
                                checkPressAction();
                            } catch (Exception e) {
                                // Entry 1 of the confirm switches governs unlocking.
                                if (ManagerSwitchs.getInstance().getSwitchConfirms().get(1).isOpen == 1) {
                                    ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_unlock), getResources().getString(R.string.info_control_toast_unlock), "", getResources().getString(R.string.name_unlock), "unlockcar", ViewControlPanelControl.this, false);
                                } else {
                                    checkCarIsOnLine();
                                    OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 4, 0);
                                }
                            }
                        }
                    }).show();
        } else {
            LogUtils.i("电量提醒", "不满足条件");

            //正真的逻辑
            //当车辆不在线，需要去取getcarinfo 刷新下车辆在线状态
            OCtrlCar.getInstance().ccmd1203_getcarlist(true);

            if (EquipmentManager.isMini() && !EquipmentManager.isShouweiSix() && !BlueLinkReceiver.getIsBlueConnOK()) {
                //弹出连接蓝牙的提示
                new ToastTxt(GlobalContext.getCurrentActivity(), null, false).withInfo("蓝牙未连接").quicklyShow();
                return;
            }
            if (checkSwitchesList()) return;
            preControlCmd = 4;
            try {
                checkPressAction();
            } catch (Exception e) {
                // Same unlock decision as in the dialog listener; the two copies must stay in
                // step.
                if (ManagerSwitchs.getInstance().getSwitchConfirms().get(1).isOpen == 1) {
                    ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_unlock), getResources().getString(R.string.info_control_toast_unlock), "", getResources().getString(R.string.name_unlock), "unlockcar", ViewControlPanelControl.this, false);
                } else {
                    checkCarIsOnLine();
                    OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 4, 0);
                }
            }
        }
    }

    /**
     * Trunk flow (code 5). Unlike lock and unlock, it sends no car-list refresh. Confirm-switch
     * entry 2 governs the confirmation, and afterBehindOpen picks whether its text says open or
     * close.
     */
    private void backage() {
        DataCarStatus dataCarStatus = ManagerCarList.getInstance().getNetCurrentCarStatus();
        if (dataCarStatus == null) return;
        if (dataCarStatus.batteryStatus == 1
                || dataCarStatus.batteryStatus == 2
                || dataCarStatus.circuit == 1) {
            LogUtils.i("电量提醒", "满足条件");
            //弹窗
            String batteryInfo = "";
            if (dataCarStatus.circuit == 1) {
                batteryInfo = "设备电源断开，可能无法正常开关锁启动";
            } else if (dataCarStatus.batteryStatus == 1) {
                batteryInfo = "电瓶电压低，请及时启动车辆为电瓶充电";
            } else if (dataCarStatus.batteryStatus == 2) {
                batteryInfo = "电瓶电量不足，可能无法正常开关锁启动";
            }

            new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                    .withTitle("温馨提示")
                    .withInfo(batteryInfo)
                    .withButton("", "我知道了")
                    .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                        @Override
                        public void onClickConfirm(boolean isRight) {
                            LogUtils.i("电量提醒", "我知道了");

                            //正真的逻辑
                            if (EquipmentManager.isMini() && !EquipmentManager.isShouweiSix() && !BlueLinkReceiver.getIsBlueConnOK()) {
                                //弹出连接蓝牙的提示
                                new ToastTxt(GlobalContext.getCurrentActivity(), null, false).withInfo("蓝牙未连接").quicklyShow();
                                return;
                            }
                            if (checkSwitchesList()) return;

                            DataCarStatus blueCarStatus;
                            if (EquipmentManager.isBlueDevice()) {
                                blueCarStatus = ManagerCarList.getInstance().getBlueCurrentCarStatus();
                            } else {
                                blueCarStatus = ManagerCarList.getInstance().getCurrentCarStatus();
                            }
                            // Set before checkPressAction, so the trunk sound in receiveEvent or
                            // handleBlueCmdSended matches even when the popup delays the send.
                            preControlCmd = 5;
                            try {
                                checkPressAction();
                            } catch (Exception e) {
                                // Both texts return "openbackbag", and callback sends instruction
                                // 5 for it, so opening and closing use the same command.
                                if (ManagerSwitchs.getInstance().getSwitchConfirms().get(2).isOpen == 1) {
                                    // afterBehindOpen 0 shows the open-trunk wording, any other
                                    // value the close-trunk wording. The status was picked from
                                    // the bluetooth or server source above; without one the tap
                                    // stops, as in the start flow.
                                    if (blueCarStatus == null) return;
                                    if (blueCarStatus.afterBehindOpen == 0) {
                                        ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_open_trunk), getResources().getString(R.string.info_control_toast_open_trunk), "", getResources().getString(R.string.name_open), "openbackbag", ViewControlPanelControl.this, false);
                                    } else {
                                        ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_close_trunk), getResources().getString(R.string.info_control_toast_close_trunk), "", getResources().getString(R.string.name_close), "openbackbag", ViewControlPanelControl.this, false);
                                    }
                                } else {
                                    checkCarIsOnLine();
                                    OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 5, 0);
                                }
                            }
                        }
                    }).show();
        } else {
            LogUtils.i("电量提醒", "不满足条件");

            //正真的逻辑
            if (EquipmentManager.isMini() && !EquipmentManager.isShouweiSix() && !BlueLinkReceiver.getIsBlueConnOK()) {
                //弹出连接蓝牙的提示
                new ToastTxt(GlobalContext.getCurrentActivity(), null, false).withInfo("蓝牙未连接").quicklyShow();
                return;
            }
            if (checkSwitchesList()) return;

            DataCarStatus blueCarStatus;
            if (EquipmentManager.isBlueDevice()) {
                blueCarStatus = ManagerCarList.getInstance().getBlueCurrentCarStatus();
            } else {
                blueCarStatus = ManagerCarList.getInstance().getCurrentCarStatus();
            }
            preControlCmd = 5;
            try {
                checkPressAction();
            } catch (Exception e) {
                // Same trunk decision as in the dialog listener; the two copies must stay in step.
                if (ManagerSwitchs.getInstance().getSwitchConfirms().get(2).isOpen == 1) {
                    if (blueCarStatus == null) return;
                    if (blueCarStatus.afterBehindOpen == 0) {
                        ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_open_trunk), getResources().getString(R.string.info_control_toast_open_trunk), "", getResources().getString(R.string.name_open), "openbackbag", ViewControlPanelControl.this, false);
                    } else {
                        ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_close_trunk), getResources().getString(R.string.info_control_toast_close_trunk), "", getResources().getString(R.string.name_close), "openbackbag", ViewControlPanelControl.this, false);
                    }
                } else {
                    checkCarIsOnLine();
                    OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 5, 0);
                }
            }
        }
    }

    /**
     * Find-car flow (code 6): no car-list refresh, confirm-switch entry 3 and the "findcar"
     * callback name. A sent command also plays the find-car sound and dispatches CONTROL_FINDCAR.
     */
    private void findcar() {
        //电量监控
        DataCarStatus dataCarStatus = ManagerCarList.getInstance().getNetCurrentCarStatus();
        if (dataCarStatus == null) return;
        if (dataCarStatus.batteryStatus == 1
                || dataCarStatus.batteryStatus == 2
                || dataCarStatus.circuit == 1) {
            LogUtils.i("电量提醒", "满足条件");
            //弹窗
            String batteryInfo = "";
            if (dataCarStatus.circuit == 1) {
                batteryInfo = "设备电源断开，可能无法正常开关锁启动";
            } else if (dataCarStatus.batteryStatus == 1) {
                batteryInfo = "电瓶电压低，请及时启动车辆为电瓶充电";
            } else if (dataCarStatus.batteryStatus == 2) {
                batteryInfo = "电瓶电量不足，可能无法正常开关锁启动";
            }

            new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                    .withTitle("温馨提示")
                    .withInfo(batteryInfo)
                    .withButton("", "我知道了")
                    .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                        @Override
                        public void onClickConfirm(boolean isRight) {
                            LogUtils.i("电量提醒", "我知道了");

                            //正真的逻辑
                            if (EquipmentManager.isMini() && !EquipmentManager.isShouweiSix() && !BlueLinkReceiver.getIsBlueConnOK()) {
                                //弹出连接蓝牙的提示
                                new ToastTxt(GlobalContext.getCurrentActivity(), null, false).withInfo("蓝牙未连接").quicklyShow();
                                return;
                            }
                            if (checkSwitchesList()) return;
                            preControlCmd = 6;
                            try {
                                checkPressAction();
                            } catch (Exception e) {
                                // Entry 3 of the confirm switches governs find car.
                                if (ManagerSwitchs.getInstance().getSwitchConfirms().get(3).isOpen == 1) {
                                    ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_normal), getResources().getString(R.string.info_control_toast_find_car), "", getResources().getString(R.string.name_find_car), "findcar", ViewControlPanelControl.this, false);
                                } else {
                                    checkCarIsOnLine();
                                    OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 6, 0);
                                }
                            }
                        }
                    }).show();
        } else {
            LogUtils.i("电量提醒", "不满足条件");

            //正真的逻辑
            if (EquipmentManager.isMini() && !EquipmentManager.isShouweiSix() && !BlueLinkReceiver.getIsBlueConnOK()) {
                //弹出连接蓝牙的提示
                new ToastTxt(GlobalContext.getCurrentActivity(), null, false).withInfo("蓝牙未连接").quicklyShow();
                return;
            }
            if (checkSwitchesList()) return;
            preControlCmd = 6;
            try {
                checkPressAction();
            } catch (Exception e) {
                // Same find-car decision as in the dialog listener; the two copies must stay in
                // step.
                if (ManagerSwitchs.getInstance().getSwitchConfirms().get(3).isOpen == 1) {
                    ClipPopConfirmControl.getInstance().show(reStart, getResources().getString(R.string.title_control_toast_normal), getResources().getString(R.string.info_control_toast_find_car), "", getResources().getString(R.string.name_find_car), "findcar", ViewControlPanelControl.this, false);
                } else {
                    checkCarIsOnLine();
                    OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 6, 0);
                }
            }
        }
    }

    /**
     * Wires the key-heat icon and the five buttons. Each button routes through getIsNeedUpLoadImg,
     * so the photo gate runs before any battery, bluetooth or activation check. OnClickListenerMy
     * and OnClickListenerControl deliver taps through onClickNoFast.
     */
    @Override
    public void initEvents() {
        ivKeyHeat.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                // The cached state decides the tap. 0 offers to start heating; any other value
                // only shows a toast that heating is already running.
                if (cacheKeyHeatState == 0) {
                    new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                            .withTitle("钥匙加热")
                            .withInfo("仅适用于带加热功能的设备，当气温低于零下无法开锁时，可开启加热至零上再尝试操作开锁，每次加热时间为10分钟。")
                            .withButton("取消", "去开启")
                            .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                                @Override
                                public void onClickConfirm(boolean isRight) {
                                    if (isRight) {
                                        DataCarInfo carInfo = ManagerCarList.getInstance().getCurrentCar();
                                        // Sends instruction 16 for the current car with no
                                        // confirm-switch, activation or loading checks. The icon
                                        // changes only once a status update or
                                        // KEY_HEATING_STATE_BACK arrives.
                                        OCtrlCar.getInstance().ccmd1233_controlCar(carInfo, 16, 0);
                                    }
                                }
                            }).show();
                } else {
                    new ToastTxt(GlobalContext.getCurrentActivity(), null)
                            .withInfo("当前正在加热中")
                            .show();
                }
            }
        });
        // The start button uses OnClickListenerControl, while the other buttons use
        // OnClickListenerMy.
        reStart.setOnClickListener(new OnClickListenerControl() {
            @Override
            public void onClickNoFast(View v) {
                getIsNeedUpLoadImg(new ClickAction() {
                    @Override
                    public void execute() {
                        start();
                    }
                });
            }
        });
        reLock.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                getIsNeedUpLoadImg(new ClickAction() {
                    @Override
                    public void execute() {
                        lock();
                    }
                });
            }
        });
        reUnlock.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                getIsNeedUpLoadImg(new ClickAction() {
                    @Override
                    public void execute() {
                        unlock();
                    }
                });
            }
        });
        reBackage.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                getIsNeedUpLoadImg(new ClickAction() {
                    @Override
                    public void execute() {
                        backage();
                    }
                });
            }
        });
        reFindCar.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                getIsNeedUpLoadImg(new ClickAction() {
                    @Override
                    public void execute() {
                        findcar();
                    }
                });
            }
        });
    }

    //控车，校验车辆在线状况，决定逻辑处理
    private void checkCarIsOnLine() {
        // Always reads the server-side status, even on bluetooth devices. isOnline 1 starts the
        // loading popup and timer; anything else, including a null status, starts only the timer.
        DataCarStatus dataCarStatus = ManagerCarList.getInstance().getCurrentCarStatus();
        if (dataCarStatus != null && dataCarStatus.isOnline == 1) {
            handleStartLoading();
        } else {
            handleStartLoadingNotCount();
        }
    }

    /**
     * Maps an instruction code to the action name used in result toasts. An unknown code yields
     * "", so the toast is just the suffix, such as "指令发送成功!".
     */
    private String getControlString(int instruction) {
        String controlString = "";
        switch (instruction) {
            case 1:
                controlString = getResources().getString(R.string.open_vehicle);
                break;
            case 2:
                controlString = getResources().getString(R.string.vehicle_flameout);
                break;
            case 3:
                controlString = getResources().getString(R.string.title_control_toast_lock);
                break;
            case 4:
                controlString = getResources().getString(R.string.title_control_toast_unlock);
                break;
            case 5:
                controlString = getResources().getString(R.string.open_the_trunk);
                break;
            case 6:
                controlString = getResources().getString(R.string.vehicle_for_car);
                break;
        }
        return controlString;
    }

    /**
     * Handles the three subscriptions made in the constructor.
     */
    @Override
    public void receiveEvent(String eventName, Object object) {
        // Results are shown only for the current car; results for another car id are dropped
        // before anything changes.
        if (eventName.equals(OEventName.CAR_CONTROL_RESULT)) {
            CarControlResult carControlResult = (CarControlResult) object;
            if (carControlResult == null) return;
            //转化成字符串 分别显示
            DataCarInfo currentCar = ManagerCarList.getInstance().getCurrentCar();
            if (currentCar == null) return;
            //过滤 非当前车辆的结果
            if (carControlResult.carId != currentCar.ide)
                return;
            // currentProcess chooses the wording: CARCONTROL_SENDED reports whether sending
            // succeeded, CARCONTROL_SUCESS reports whether execution succeeded, and any other
            // stage says the command reached the module.
            String msg = "";
            String controlString = getControlString(carControlResult.instruction);
            // Only the "sent" stage closes the loading popup and plays a sound, and the sound only
            // follows a successful send.
            if (carControlResult.currentProcess == CarControlResult.CARCONTROL_SENDED) {//已发送
                handleStopLoading();
                if (carControlResult.status == 1) {
                    msg = controlString + "指令发送成功!";

                    //控车声音
                    if (preControlCmd == 1) {
                        // The sound comes from preControlCmd, the last tapped flow, not from the
                        // result's own instruction code.
                        SoundPlay.getInstance().play_start(getContext());
                    } else if (preControlCmd == 5) {
                        SoundPlay.getInstance().play_backpag(getContext());
                    } else if (preControlCmd == 6) {
                        SoundPlay.getInstance().play_findcar(getContext());
                        ODispatcher.dispatchEvent(OEventName.CONTROL_FINDCAR);
                    }
                } else {
                    msg = controlString + "指令发送失败!";
                }
            } else if (carControlResult.currentProcess == CarControlResult.CARCONTROL_SUCESS) {//已接受
                // Example: instruction 3 with status 1 at this stage first builds the lock string
                // plus "指令执行成功!", then replaces it with "设防成功"; instruction 4 becomes "撤防成功".
                if (carControlResult.status == 1) {
                    msg = controlString + "指令执行成功!";
                    if (carControlResult.instruction == 3) {//锁车
                        msg = "设防成功";
                    } else if (carControlResult.instruction == 4) {//解锁
                        msg = "撤防成功";
                    }

                } else
                    msg = controlString + "指令执行失败!";
            } else {
                msg = controlString + "指令已发送模组!";
            }
            // An instruction of 0 or below gets no toast, although the loading popup may already
            // have been closed above.
            if (carControlResult.instruction >= 1)
                ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_TOAST_SCALE, msg);
        } else if (eventName.equals(OEventName.CHECK_PASSWORD_RESULTBACK)) {
            // Unboxing the payload assumes a Boolean is dispatched with this event.
            boolean msg = (boolean) object;
            // isFindMain 8 is set in callback("stopcheckpassword"), so only a check started by
            // this panel's stop flow goes on to the stop confirmation; other pages' checks are
            // ignored.
            if (msg && BasicParamCheckPassWord.isFindMain == 8) {//密码正确
                xihuo();
            }
        } else if (eventName.equals("KEY_HEATING_STATE_BACK")) {
            // Non-Integer payloads are ignored.
            if (object instanceof Integer) {
                handleKeyHeatState((Integer) object);
            }
        }
    }

    /**
     * 刷新ui
     */
    private void handleKeyHeatState(int keyHeatState) {
        // The state is posted to the main-looper handler instead of applied directly, because this
        // can run off the UI thread.
        Message message = Message.obtain();
        message.what = 115;
        message.arg1 = keyHeatState;
        handler.sendMessage(message);
    }

    /**
     * Static, so the four-second repeat guard for start and stop is shared by every instance of
     * the panel.
     */
    private static long preStartClickTime;
    /**
     * Per-instance stamp for the ten-second guard that applies only to the "chooseTime" path.
     */
    private long lastStartCarTime = 0;

    /**
     * Receives popup results by name and sends the matching instruction for currentCar. A "break"
     * still reaches super.callback at the end; the "return" statements in the repeat guards skip
     * it.
     */
    @Override
    public void callback(String cbName, final Object object) {
        // One timestamp per call is shared by both throttles below.
        long curClickTime = System.currentTimeMillis();
        switch (cbName) {
            // Two guards apply in order. Example: a first choice at t and a second at t+5000 ms is
            // refused with a toast, since 5000 is not over 10000. A choice that passes the
            // ten-second guard is still dropped silently if a start or stop was sent less than
            // 4000 ms earlier.
            case "chooseTime": {
                //频繁点击判断
                if ((curClickTime - lastStartCarTime) > 10000) {
                    // The ten-second stamp is updated before the four-second check, so a choice
                    // dropped by that check still starts a new ten-second window.
                    lastStartCarTime = curClickTime;
                } else {
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, getResources().getString(R.string.please_do_not_click_frequently));
                    break;
                }
                //选择时间
                int time = (Integer) object;
                if ((curClickTime - preStartClickTime) < 4000) {
                    return;
                }
                preStartClickTime = curClickTime;
                checkCarIsOnLine();
                OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 1, time);
            }
            break;
            case "startcar": {
                // Start and stop share preStartClickTime, so a stop within four seconds of a start
                // is dropped too.
                if ((curClickTime - preStartClickTime) < 4000) {
                    return;
                }
                preStartClickTime = curClickTime;
                checkCarIsOnLine();
                OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 1, 0);
            }
            break;
            case "stopcar": {
                if ((curClickTime - preStartClickTime) < 4000) {
                    return;
                }
                preStartClickTime = curClickTime;
                checkCarIsOnLine();
                OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 2, 0);
            }
            break;
            // Lock, unlock, trunk and find car carry no repeat guard here; they rely on the click
            // listeners' own debounce.
            case "lockcar": {
                checkCarIsOnLine();
                OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 3, 0);
            }
            break;
            case "unlockcar": {
                checkCarIsOnLine();
                OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 4, 0);
            }
            break;
            case "openbackbag": {
                checkCarIsOnLine();
                OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 5, 0);
            }
            break;
            case "findcar": {
                checkCarIsOnLine();
                OCtrlCar.getInstance().ccmd1233_controlCar(currentCar, 6, 0);
            }
            break;
            // Reads the password field of the input dialog's JSON and starts a server check. Its
            // answer arrives as CHECK_PASSWORD_RESULTBACK in receiveEvent, which then calls xihuo.
            case "stopcheckpassword": {
                String password = OJsonGet.getString((JsonObject) object, OToastInput.PASS);
                // Tags the pending check with 8 so receiveEvent can tell this panel's check from
                // others; it must be set before the request goes out.
                BasicParamCheckPassWord.isFindMain = 8;
                OCtrlRegLogin.getInstance().ccmd1104_checkPassword(password);
            }
            break;
        }
        super.callback(cbName, object);
    }

    /**
     * Repaints the buttons. false, or a status not yet known, gives a fixed offline look: the
     * start, lock and trunk buttons look on, unlock looks off, and key heat looks off. true derives
     * each button from the status flags, and only in that case is dataCarStatus read.
     */
    private void setUI(boolean isConnOrOnline, DataCarStatus dataCarStatus) {
        if (isConnOrOnline == false || dataCarStatus == null) {
            tvStart.setText("启动");
            reStart.setBackgroundResource(R.drawable.newapp_radius30_blue);
            reLock.setBackgroundResource(R.drawable.newapp_radius30_blue);
            reUnlock.setBackgroundResource(R.drawable.newapp_radius30_white);
            reBackage.setBackgroundResource(R.drawable.newapp_radius30_blue);

            ivStart.setImageResource(R.drawable.newapp_icon_start_on);
            ivLock.setImageResource(R.drawable.newapp_icon_lock_on);
            ivUnlock.setImageResource(R.drawable.newapp_icon_unlock_off);
            ivBackage.setImageResource(R.drawable.newapp_icon_backage_on);

            ivKeyHeat.setImageResource(R.drawable.icon_key_heat_no);

            return;
        }
        // isON 1 turns the start button into a stop button with the white background; otherwise it
        // reads "启动" on blue.
        if (dataCarStatus.isON == 1) {//是否启动
            tvStart.setText("熄火");
            reStart.setBackgroundResource(R.drawable.newapp_radius30_white);
            ivStart.setImageResource(R.drawable.newapp_icon_start_off);
        } else {//未启动
            tvStart.setText("启动");
            reStart.setBackgroundResource(R.drawable.newapp_radius30_blue);
            ivStart.setImageResource(R.drawable.newapp_icon_start_on);
        }

        // Lock and unlock always show opposite looks, so exactly one of them is highlighted blue.
        if (dataCarStatus.isLock == 1) {//锁
            reLock.setBackgroundResource(R.drawable.newapp_radius30_blue);
            ivLock.setImageResource(R.drawable.newapp_icon_lock_on);
            reUnlock.setBackgroundResource(R.drawable.newapp_radius30_white);
            ivUnlock.setImageResource(R.drawable.newapp_icon_unlock_off);
        } else {
            reLock.setBackgroundResource(R.drawable.newapp_radius30_white);
            ivLock.setImageResource(R.drawable.newapp_icon_lock_off);
            reUnlock.setBackgroundResource(R.drawable.newapp_radius30_blue);
            ivUnlock.setImageResource(R.drawable.newapp_icon_unlock_on);
        }

        // afterBehindOpen 1 highlights the trunk button in blue; any other value shows it white.
        if (dataCarStatus.afterBehindOpen == 1) {
            reBackage.setBackgroundResource(R.drawable.newapp_radius30_blue);
            ivBackage.setImageResource(R.drawable.newapp_icon_backage_on);
        } else {
            reBackage.setBackgroundResource(R.drawable.newapp_radius30_white);
            ivBackage.setImageResource(R.drawable.newapp_icon_backage_off);
        }
    }

    /**
     * Refreshes currentCar and repaints from the bluetooth or server status. Detached panels are
     * skipped so off-screen instances do no work.
     */
    @Override
    public void invalidateUI() {
        Log.e("TAG", "invalidateUI: ");
        if (isAttachedToWindow() == false) return;
        currentCar = ManagerCarList.getInstance().getCurrentCar();
        DataCarStatus dataCarStatus;
        if (EquipmentManager.isBlueDevice()) {
            dataCarStatus = ManagerCarList.getInstance().getBlueCurrentCarStatus();
        } else {
            dataCarStatus = ManagerCarList.getInstance().getCurrentCarStatus();
        }

        // Inactive or missing cars always get the offline look. Active cars get it only when
        // neither the network nor bluetooth is connected.
        if (currentCar != null && currentCar.isActive != 0) {//已激活
            if (NetManager.instance().isNetworkConnected() == false && BlueLinkReceiver.getIsBlueConnOK() == false) {
                setUI(false, dataCarStatus);//网络未连接 蓝牙未连接显示
            } else {
                setUI(true, dataCarStatus);
                //判断是否是蓝牙通道
                if (!BlueLinkReceiver.getIsBlueConnOK()) {
                    // Over bluetooth the key-heat icon is driven by KEY_HEATING_STATE_BACK through
                    // the handler, so the status flag is applied only when bluetooth is not
                    // connected.
                    setKeyHeat(dataCarStatus);
                }
            }
        } else {
            setUI(false, dataCarStatus);//未激活的车辆
        }
    }

    /**
     * keyHeat 1 shows the heating icon and caches 1; a null status or any other value shows the
     * idle icon and caches 0.
     */
    private void setKeyHeat(DataCarStatus dataCarStatus) {
        if (dataCarStatus != null && dataCarStatus.keyHeat == 1) {
            ivKeyHeat.setImageResource(R.drawable.icon_key_heat_yes);
            cacheKeyHeatState = 1;
        } else {
            ivKeyHeat.setImageResource(R.drawable.icon_key_heat_no);
            cacheKeyHeatState = 0;
        }
    }

    //蓝牙通道下的钥匙加热图标
    private void setImgKeyHeatBlueTooth(int keyHeatState) {
        // Unlike setKeyHeat this only sets the icon; the handler updates cacheKeyHeatState just
        // before calling it.
        if (keyHeatState == 1) {
            ivKeyHeat.setImageResource(R.drawable.icon_key_heat_yes);
        } else {
            ivKeyHeat.setImageResource(R.drawable.icon_key_heat_no);
        }
    }

    /**
     * Restarts the shared six-second timer and shows the loading popup through the handler. If
     * this method created the timer, its onFinish closes a still-visible popup and, when bluetooth
     * is not connected, shows the send-timeout toast.
     */
    private void handleStartLoading() {
        if (countControlTimer == null) {
            // Six seconds total with one-second ticks; onTick does nothing, so only onFinish
            // matters.
            countControlTimer = new CountDownTimerMy(6 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The popup check means a result that already closed the loading popup leaves
                    // the timeout silent.
                    if (ClipPopLoading.getInstance().getIsShowing()) {
                        handleStopLoading();
                        if (!BlueLinkReceiver.getIsBlueConnOK())
                            ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, getResources().getString(R.string.send_the_timeout));
                    }
                }
            };
        }
        // cancel before start makes a repeated tap restart the full six seconds instead of running
        // two countdowns.
        countControlTimer.cancel();
        countControlTimer.start();
        Message message = new Message();
        message.what = 18650;
        handler.sendMessage(message);
    }

    //车辆不在线时只计时，不显示加载框
    private void handleStartLoadingNotCount() {
        // Same timer as handleStartLoading but without posting the loading popup. If this method
        // created the shared timer, its onFinish closes the popup without a timeout toast for
        // every later use.
        if (countControlTimer == null) {
            countControlTimer = new CountDownTimerMy(6 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (ClipPopLoading.getInstance().getIsShowing()) {
                        handleStopLoading();
                    }
                }
            };
        }
        // Restarting the timer lets a loading popup left over from an earlier command still be
        // closed at the new timeout.
        countControlTimer.cancel();
        countControlTimer.start();
    }

    /**
     * Posts through the handler so callers on any thread, including the timer and bluetooth
     * callbacks, can close the popup.
     */
    public void handleStopLoading() {
        Message message = new Message();
        message.what = 18651;
        handler.sendMessage(message);
    }

    /**
     * Bluetooth counterpart of the "sent" stage in receiveEvent. It runs for 5-byte frames only,
     * and any other length is ignored.
     */
    public void handleBlueCmdSended(byte[] data) {//蓝牙命令已发送
        if (data == null) return;
        // The loading popup closes for any 5-byte frame, even one that later fails the command
        // match.
        if (data.length == 5) {
            //关闭加载框
            handleStopLoading();
            // preControlCmd is converted to the bluetooth command id, and isControlCmd compares
            // the frame against it; a frame for a different command stops here, so no sound plays.
            int controlState = BlueStaticValue.getControlCmdByID(preControlCmd);//蓝牙字段转化
            if (!BlueStaticValue.isControlCmd(data, controlState)) return;//看是否是同一个
            //控车声音
            if (preControlCmd == 1) {
                // Same sound mapping as receiveEvent: 1 start, 5 trunk, 6 find car with a
                // CONTROL_FINDCAR dispatch; lock, unlock and stop are silent.
                SoundPlay.getInstance().play_start(getContext());
            } else if (preControlCmd == 5) {
                SoundPlay.getInstance().play_backpag(getContext());
            } else if (preControlCmd == 6) {
                SoundPlay.getInstance().play_findcar(getContext());
                ODispatcher.dispatchEvent(OEventName.CONTROL_FINDCAR);
            }
        }
    }

    /**
     * Posts to the handler, which calls ChangeStyle on the main thread.
     */
    public void handleChangeStyle() {
        Message message = new Message();
        message.what = 18652;
        handler.sendMessage(message);
    }

    /**
     * Posted through the handler so that the stop confirmation, opened after the password check,
     * is shown on the main thread.
     */
    public void xihuo() {
        Message message = new Message();
        message.what = 18653;
        handler.sendMessage(message);
    }

    /**
     * Looks up a skin image. "TRANSPARENT" bypasses the cache-key scheme; otherwise the key is
     * combined with the setup key through ManagerSkins.getCacheKey.
     */
    private Drawable getImage(String setupCacheKey, String key) {
        if ("TRANSPARENT".equals(key))
            return ManagerSkins.getInstance().getPngImage("TRANSPARENT");
        // An empty or null setup key falls back to "controlskin_default", so a missing skin still
        // yields a cache key.
        if (TextUtils.isEmpty(setupCacheKey))//没有皮肤的情况下 采用默认资源
            setupCacheKey = "controlskin_default";
        String cacheKey = ManagerSkins.getCacheKey(false, setupCacheKey, key);
        return ManagerSkins.getInstance().getPngImage(cacheKey);
    }

    private void ChangeStyle() {
    }

    public void setStartButtonLocation(DataTempSetup dataTempSetup) {
    }

}
