/*
 * Shows the repayment bills of one order and lets the user pay a chosen bill. loadData fetches the
 * bills for the order and tab into cacheList, and invalidateUI pushes that list into the adapter.
 * Tapping a bill stores it in cacheRePayBean and clickBillType. getPayWay then offers the payment
 * channels, and the choice comes back through callback under the tag "zhangdanzhifu". From there
 * the code opens an amount dialog (answered under "amountSelection"), a scan-to-pay page or a mini
 * program. A QR overlay (cons) has its own flow: pick a screenshot, compress it, upload it into
 * cacheUpImg, then submit.
 */
package view.basicview.fragment;

import adapter.RecycleViewDivider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.client.proj.dixun.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsfunc.static_view_change.ODipToPx;
import com.kulala.staticsview.ActivityBase;
import com.kulala.staticsview.toast.DecimalDigitsInputFilter;
import com.kulala.staticsview.toast.OToastInput;
import com.kulala.staticsview.toast.ToastTxt;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.GlobalContext;
import common.LogUtils;
import common.PhotoPickUtil;
import common.global.OWXShare;

import ctrl.http.Netpram;
import ctrl.http.OkHttpCallBack;
import ctrl.http.OkHttpCallBackForProcessingAll;
import ctrl.http.OkHttpUtil;
import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RetrofitClient;
import ctrl.http.retrofit.RxJavaUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import view.find.OToastButtonBlackStyle;
import view.view4control.BrowsingImagesActivity;
import view.view4control.MaintainBean;
import view.view4control.ManagerMaintain;
import view.view4control.ManagerSQLOrderUpLoadInfo;
import view.view4control.UpLoadActivityBrother;
import view.view4me.set.ClipTitleMeSet;

/**
 * 还款计划详情页
 */
public class ActivityRepaymentPlan extends ActivityBase {


    private View bg_view;
    private PhotoView photoview;
    private EditText et_pay_money;
    /**
     * Overlay holding the payment QR code, the amount field and the screenshot upload. getQRcODE
     * shows it. code_layout, txt_cancle and setSuccessUI hide it and clear the screenshot.
     */
    private ConstraintLayout cons;
    private Button txt_save;
    private ImageView iv_code;
    private ImageView code_layout;
    private ClipTitleMeSet title_head;
    private TextView tv_top;
    private RelativeLayout loading_view_layout;
    /**
     * Matched in onActivityResult so that only the gallery pick started by pickImageFromGallery is
     * handled there.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private RecyclerView recyclerView;
    private RepaymentAdapter mAdapter;
    /**
     * Empty list given to the adapter at creation; later bill data reaches the adapter through
     * setNewInstance(cacheList) in invalidateUI.
     */
    private List<RePayBean> list;
    private RecycleViewDivider divider;
    //上传图片
    private ImageView iv_upload;
    /**
     * Order number from the launching intent. Each bill reload, pick-up photo query, payment-way
     * query and navigation uses it, and most of them do nothing when it is empty.
     */
    private String cacheOrderNum;
    /**
     * Bills from the last loadData response, kept in server order. The item click check treats the
     * first non-"other" entry in this list as the earliest rent bill that must be paid first.
     */
    private List<RePayBean> cacheList;
    //取消上传
    private Button txt_cancle;
    //提交上传
    private Button txt_tijiao;

    private TextView all_bill;
    private TextView rent_bill;
    private TextView else_bill;


    private int qrType;//0：无效扫码支付方式 1：支付宝扫码支付 2：微信扫码支付

    /**
     * The submit button refuses to send while this is 0.
     */
    private int myQrType = 0;


    /**
     * Set in callback when the user picks plain "支付宝" (false) or "微信" (true). It is read when the
     * amount dialog returns, to choose between request 1104 (WeChat) and 1103 (Alipay).
     */
    private boolean isSelectWx;

    /**
     * URL of the uploaded payment screenshot, taken from the upload response's msg. Empty means
     * nothing has been uploaded yet. Each path that closes the overlay or finishes a submit resets
     * it to "".
     */
    private String cacheUpImg;

    /**
     * Upper bound for the amount field, set by getQRcODE from the bill's unpaid total. A value of
     * 0.00 means it has not been set, and the amount watcher then skips clamping.
     */
    private double maxLimit;


    /**
     * The bill last tapped that passed the status and ordering checks. Every payment path reads
     * its ide, billNum, billType and unpaid amounts, and several paths stop when it is null.
     */
    private RePayBean cacheRePayBean;


    /**
     * Order string returned by the server for the Alipay SDK. It is stored in a field because the
     * payment runnable reads it on a background thread.
     */
    private String cacheAliStr;

    /**
     * 当前账单显示的类型，0：全部 1：租金 2：其他
     */
    private int currentBillType=1;

    /**
     * 点击事件的账单类型 1：租金 2 其他
     */
    private int clickBillType=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_plan);
        title_head = findViewById(R.id.title_head);
        code_layout =  findViewById(R.id.code_layout);
        iv_code = findViewById(R.id.iv_code);
        txt_save = findViewById(R.id.txt_save);
        cons = findViewById(R.id.cons);
        et_pay_money = findViewById(R.id.et_pay_money);
        iv_upload = findViewById(R.id.iv_upload);
        String orderNum = getIntent().getStringExtra("orderNum");
        // The intent's "billType" decides which tab loadData requests first; when the extra is
        // absent it is 1 (rent). It is read before loadData because the request is built from
        // currentBillType.
        currentBillType = getIntent().getIntExtra("billType", 1);
        cacheOrderNum = orderNum;
        tv_top = findViewById(R.id.tv_top);
        loading_view_layout = findViewById(R.id.loading_view_layout);
        photoview = findViewById(R.id.photoview);
        bg_view = findViewById(R.id.bg_view);
        //取消上传
        txt_cancle = findViewById(R.id.txt_cancle);
        //提交上传
        txt_tijiao = findViewById(R.id.txt_tijiao);
        //账单-全部
        all_bill = findViewById(R.id.all_bill);
        //账单-租金
        rent_bill = findViewById(R.id.rent_bill);
        //账单-其他
        else_bill = findViewById(R.id.else_bill);
        // Limits the amount field to two decimal places.
        et_pay_money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        setTakePicIsVisible();
        // Runs before initViews creates mAdapter; invalidateUI returns early while mAdapter is
        // null, so this first load tolerates that order.
        loadData(orderNum, 1102);
        initViews();
        initEvents();
        // Subscribes to WeChat payment results, which arrive in receiveEvent as integer codes.
        ODispatcher.addEventListener(OEventName.PAY_WX_SUCESS, this);
    }

    /**
     * Sets the first state of the top pick-up button from the cached maintain bean: hidden when
     * there is no bean or selfTakeCar is 0, shown otherwise. showIsUpLoadByOrderNum later changes
     * its text and visibility from the server response.
     */
    private void setTakePicIsVisible() {
        MaintainBean maintainBean = ManagerMaintain.getInstance().getMaintainBean();
        if(maintainBean==null){
            tv_top.setVisibility(View.GONE);
            return;
        }
        int selfTakeCar = maintainBean.getSelfTakeCar();
        if(selfTakeCar!=0){
            tv_top.setVisibility(View.VISIBLE);
        }else{
            tv_top.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the bills for orderNum and the tab in currentBillType. Every call here passes 1102
     * as the request id. The response's "data" array is parsed with a Gson TypeToken into a new
     * list that replaces cacheList, and then handleChangeData is called. An empty orderNum sends
     * nothing.
     */
    private void loadData(String orderNum, int type) {
        if (TextUtils.isEmpty(orderNum)) return;
        OkHttpUtil.get(type, Netpram.getBillByOrderForm(orderNum,currentBillType), new OkHttpCallBack() {
            @Override
            public void onSuccess(JsonObject responseJson) {
                final Gson gson = new Gson();
                JsonArray data = OJsonGet.getJsonArray(responseJson, "data");
                cacheList = gson.fromJson(data, new TypeToken<List<RePayBean>>() {
                }.getType());
                handleChangeData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, for example after the upload or scan-pay pages, so the
        // pick-up button state and the bill list are refreshed each time.
        showIsUpLoadByOrderNum();
    }


    /**
     * 根据提车状态判断是否显示顶部提车状态
     */
    private void showIsUpLoadByOrderNum() {
        // Three outcomes: restrictedUse 0 labels the button "查取车照", which jumpToPage maps to the
        // image browser. Otherwise the button is hidden when checkLocalCanUpLoad returns true for
        // the order, or labelled "取车拍照" and shown. Only that last branch updates canUseAlbum (true
        // when photoUpload is 1). Request errors appear as a toast.
        if (TextUtils.isEmpty(cacheOrderNum)) return;
        //1、请求提车信息
        RetrofitClient.getApiService()
                .getSelfTakeInfo(cacheOrderNum)
                .compose(RxJavaUtils::applyIoMainScheduler)
                .subscribe(new ApiResponseObserver<>(bean -> {
                    int restrictedUse = bean.getRestrictedUse();
                    //0:查车照,1拍照
                    if (restrictedUse == 0) {
                        LogUtils.i(TAG,"查取车照");
                        tv_top.setText("查取车照");
                    } else {
                        boolean isUpload = ManagerSQLOrderUpLoadInfo.getInstance().checkLocalCanUpLoad(cacheOrderNum);
                        if(isUpload){
                            LogUtils.i(TAG,"取车拍照,已经上传过，先让取车拍照按钮消失");
                            tv_top.setVisibility(View.GONE);
                        }else{
                            LogUtils.i(TAG,"取车拍照");
                            tv_top.setText("取车拍照");
                            tv_top.setVisibility(View.VISIBLE);
                            canUseAlbum = bean.getPhotoUpload() == 1;
                        }
                    }
                }, message -> Toast.makeText(GlobalContext.getContext(), message, Toast.LENGTH_SHORT).show()));
        // The bill reload is issued here straight after subscribing, independent of how the
        // pick-up info request turns out.
        loadData(cacheOrderNum, 1102);
    }

    /**
     * Asks the server (request 1109) which channels are enabled for the order. Each flag equal to
     * 1 adds a label in a fixed order: scan-to-pay first, then direct SDK, then mini-program
     * channels. These labels are the exact strings callback compares against. With no enabled
     * channel a toast is shown and no chooser opens; otherwise the chooser is shown on the UI
     * thread, anchored to recyclerView.
     */
    private void getPayWay(String orderNum) {
        if (TextUtils.isEmpty(orderNum)) return;
        OkHttpUtil.get(1109, Netpram.getPayWayByOrderForm(orderNum), new OkHttpCallBack() {
            @Override
            public void onSuccess(JsonObject responseJson) {
                JsonObject data = OJsonGet.getJsonObject(responseJson, "data");
                int aliDirectPay = OJsonGet.getInteger(data, "aliDirectPay");
                int aliQrDirectPay = OJsonGet.getInteger(data, "aliQrDirectPay");
                int wxQrDirectPay = OJsonGet.getInteger(data, "wxQrDirectPay");
                int wxDirectPay = OJsonGet.getInteger(data, "wxDirectPay");
                int wxAllinPay = OJsonGet.getInteger(data, "wxAllinPay");
                int wxHeePay = OJsonGet.getInteger(data, "wxHeePay");
                int plutusPay = OJsonGet.getInteger(data, "plutusPay");
                int plutusAliPay = OJsonGet.getInteger(data, "plutusAliPay");
                List<String> arrList = new ArrayList<>();
                if (aliQrDirectPay == 1) {
                    arrList.add("支付宝扫码支付");
                }
                if (wxQrDirectPay == 1) {
                    arrList.add("微信扫码支付");
                }
                if (aliDirectPay == 1) {
                    arrList.add("支付宝");
                }
                if (wxDirectPay == 1) {
                    arrList.add("微信");
                }
                if (wxAllinPay == 1) {
                    arrList.add("微信 (通联)");
                }
                if (wxHeePay == 1) {
                    arrList.add("微信 (汇元)");
                }
                if (plutusPay == 1) {
                    arrList.add("微信 (云景)");
                }
                if (plutusAliPay == 1) {
                    arrList.add("支付宝 (云景)");
                }
                String[] strArray = arrList.toArray(new String[arrList.size()]);
                if (strArray.length == 0) {
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "没有可用的支付方式");
                    return;
                }
                ActivityRepaymentPlan.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OToastButtonBlackStyle.getInstance().show(recyclerView,strArray, "zhangdanzhifu", ActivityRepaymentPlan.this, "选择支付方式");
                    }
                });
            }
        });
    }


    /**
     * Fetches a fixed QR image (request 1115) for the bill in orderNum. type 1 reads "aliDirectQr"
     * and type 2 reads "wxDirectQr"; any other type leaves the address empty and ends in the
     * failure toast.
     */
    private void getQRcODE(String orderNum, final int type) {
        if (TextUtils.isEmpty(orderNum)) return;
        OkHttpUtil.get(1115, Netpram.getQrCodeByBillNumNoAmount(orderNum, type,clickBillType), new OkHttpCallBack() {
            @Override
            public void onSuccess(JsonObject responseJson) {
                JsonObject data = OJsonGet.getJsonObject(responseJson, "data");
                String qrPngAderess = "";
                if (type == 1) {
                    qrPngAderess = OJsonGet.getString(data, "aliDirectQr");
                } else if (type == 2) {
                    qrPngAderess = OJsonGet.getString(data, "wxDirectQr");
                }
                if (!TextUtils.isEmpty(qrPngAderess)) {
                    String finalQrPngAderess = qrPngAderess;
                    ActivityRepaymentPlan.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cons.setVisibility(View.VISIBLE);
                            ActivityRepaymentPlan.this.getWindow().setStatusBarColor(Color.parseColor("#000000"));
                            Glide.with(GlobalContext.getContext()).load(finalQrPngAderess).into(iv_code);
                            // The QR still shows when no bill is cached; only the default amount
                            // and maxLimit are skipped.
                            if (cacheRePayBean == null) return;
                            // "Other" bills (billType 2) use unpaidAmount; every other type sums
                            // unpaid rent, late fee and deposit installment. Example: 1000 + 20.5
                            // + 0.333 = 1020.833, formatted with "0.00" to "1020.83", which
                            // becomes both maxLimit and the field text.
                            double money = 0.00;
                            int billType = cacheRePayBean.getBillType();
                            if(2 == billType){
                                money = cacheRePayBean.getUnpaidAmount();
                            }else{
                                money = cacheRePayBean.getUnpaidRent()+cacheRePayBean.getUnpaidLateFee()+cacheRePayBean.getUnpaidOnlineDepositInstallmentAmount();
                            }
                            DecimalFormat df = new DecimalFormat("0.00");
                            String result = df.format(money);
                            double tempLimit = Double.parseDouble(result);
                            // maxLimit is assigned before setText because setText triggers the
                            // amount watcher, which compares the new text against maxLimit.
                            maxLimit = tempLimit;
                            et_pay_money.setText(result);
                        }
                    });
                } else {
                    ActivityRepaymentPlan.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityRepaymentPlan.this, "获取二维码失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }


    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recycleview);
        list = new ArrayList<>();
        mAdapter = new RepaymentAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds the divider only when the RecyclerView has no decorations yet, so calling initViews
        // again does not stack several dividers.
        divider = new RecycleViewDivider(
                this, LinearLayout.HORIZONTAL, ODipToPx.dipToPx(this, 13), Color.parseColor("#ececec"));
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        if (itemDecorationCount == 0) {
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(mAdapter);
        // Highlights the rent tab, matching the default value of currentBillType.
        changeBgTextColor(1);
    }


    private boolean canUseAlbum;

    //跳转到拍照或者是点击缩略图
    private void jumpToPage(String stringText) {

        Intent intent = null;
        if (stringText.equals("取车拍照")) {
            intent = new Intent(ActivityRepaymentPlan.this, UpLoadActivityBrother.class);
            intent.putExtra("canUseAlbum", canUseAlbum);
        } else {
            intent = new Intent(ActivityRepaymentPlan.this, BrowsingImagesActivity.class);
        }
        intent.putExtra("orderNum", cacheOrderNum);
        startActivity(intent);
    }

    /**
     * @param index 0：全部点亮 1：租金点亮 2：其他点亮
     */
    private void changeBgTextColor(int index) {
        all_bill.setTextColor(Color.parseColor("#79A6FF"));
        rent_bill.setTextColor(Color.parseColor("#79A6FF"));
        else_bill.setTextColor(Color.parseColor("#79A6FF"));

        all_bill.setBackgroundResource(R.drawable.bill_bg_white);
        rent_bill.setBackgroundResource(R.drawable.bill_bg_white);
        else_bill.setBackgroundResource(R.drawable.bill_bg_white);

        switch (index) {
            case 0:
                all_bill.setTextColor(Color.parseColor("#ffffff"));
                all_bill.setBackgroundResource(R.drawable.bill_bg_blue);
                break;
            case 1:
                rent_bill.setTextColor(Color.parseColor("#ffffff"));
                rent_bill.setBackgroundResource(R.drawable.bill_bg_blue);
                break;
            case 2:
                else_bill.setTextColor(Color.parseColor("#ffffff"));
                else_bill.setBackgroundResource(R.drawable.bill_bg_blue);
                break;
        }
    }

    @Override
    protected void initEvents() {

        //账单-全部
        all_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentBillType is set before loadData because the request reads it; the tab
                // highlight follows the same index.
                currentBillType = 0;
                changeBgTextColor(0);
                loadData(cacheOrderNum, 1102);
            }
        });

        //账单-租金
        rent_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentBillType = 1;
                changeBgTextColor(1);
                loadData(cacheOrderNum, 1102);
            }
        });

        //账单-其他
        else_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentBillType = 2;
                changeBgTextColor(2);
                loadData(cacheOrderNum, 1102);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Status "3" and "5" bills are refused with a toast and do not become
                // cacheRePayBean.
                RePayBean item = ActivityRepaymentPlan.this.mAdapter.getItem(position);
                //3：提前还款，还款完成
                String repaymentStatus = item.getRepaymentStatus();
                if (repaymentStatus.equals("3")) {
                    new ToastTxt(GlobalContext.getCurrentActivity(), null)
                            .withInfo("当前账单已还款")
                            .show();
                    return;
                }

                //5:租约中止
                if (repaymentStatus.equals("5")) {
                    new ToastTxt(GlobalContext.getCurrentActivity(), null)
                            .withInfo("当前账单已中止")
                            .show();
                    return;
                }
                // clickBillType is derived from the tapped bill: 2 for an "other" bill, 1 for
                // every other type. Payment requests, QR requests and the amount preset all read
                // it.
                cacheRePayBean = item;
                if(2 != item.getBillType()){
                    clickBillType = 1;
                }else{
                    clickBillType = 2;
                }
                //1、需要判断全部页面是否可以点击
                if (currentBillType == 2) {
                    //如果是其他，那么点什么都可以
                    getPayWay(cacheOrderNum);
                    return;
                }

                //2、租金文件，进来看点的是不是第一个逾期的账单，也就是顺序也要遵循后端接口返回的顺序
                if(2!=clickBillType){
                    // Rent bills must be paid oldest first: the tapped bill must equal the first
                    // non-"other" bill in cacheList. Example: for [rent A, other X, rent B],
                    // tapping A proceeds and tapping B shows "请先选择最早期的账单".
                    List<RePayBean> rentBills = cacheList.stream().filter(bean -> bean.getBillType() != 2).collect(Collectors.toList());
                    RePayBean rePayBean = rentBills.get(0);
                    if (rePayBean != null && rePayBean.equals(item)) {
                        Log.d(TAG, "点击的是第一个逾期的账单");
                        getPayWay(cacheOrderNum);
                    } else {
                        Log.d(TAG, "点击的不是第一个逾期的账单");
                        new ToastTxt(GlobalContext.getCurrentActivity(), null)
                                .withInfo("请先选择最早期的账单")
                                .show();
                    }
                }else{
                    getPayWay(cacheOrderNum);
                }
            }
        });


        /**
         * 保存图片
         */

        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button and a long press on the QR image both save the currently
                // displayed QR bitmap.
                checkPermisionAndSavePic(iv_code);
            }
        });

        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPage(tv_top.getText().toString());
            }
        });

        iv_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                checkPermisionAndSavePic(iv_code);
                return true;
            }
        });

        title_head.img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRepaymentPlan.this.finish();
            }
        });

        code_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the overlay restores the light status bar colour and discards any
                // uploaded screenshot, so the next overlay starts empty.
                cons.setVisibility(View.INVISIBLE);
                ActivityRepaymentPlan.this.getWindow().setStatusBarColor(Color.parseColor("#eaeaea"));

                cacheUpImg = "";
                iv_upload.setImageResource(R.drawable.icon_car_photo_add);
            }
        });

        et_pay_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //在文本改变之前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //在文本改变的过程中调用
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left alone. A value above maxLimit or at most 0.01 is replaced
                // with maxLimit and the cursor moved to the end. Example: with maxLimit 1020.83,
                // typing 2000 gives "1020.83". Replacing the text calls this watcher again, and
                // that value passes the check. Text that does not parse, such as ".", is also
                // replaced.
                String input = s.toString();
                if (!input.isEmpty()) {
                    try {
                        double value = Double.parseDouble(input);
                        if (value > maxLimit || value <= 0.01) {
                            //最大金额尚未设置时不做限制
                            if(maxLimit==0.00d) return;
                            et_pay_money.setText(String.valueOf(maxLimit));
                            et_pay_money.setSelection(et_pay_money.getText().length());
                        }
                    } catch (NumberFormatException e) {
                        // 处理非数字输入的异常
                        et_pay_money.setText(String.valueOf(maxLimit));
                    }
                }
            }
        });

        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调起相册选择图片
                pickImageFromGallery();
            }
        });
        //给loading的遮罩层也拦截一下点击事件
        loading_view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        iv_upload.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press previews the uploaded screenshot in the full-screen PhotoView;
                // before any upload it only shows a toast.
                if (TextUtils.isEmpty(cacheUpImg)) {
                    Toast.makeText(ActivityRepaymentPlan.this, "请先点击上传完成后再来长按查看", Toast.LENGTH_SHORT).show();
                } else {
                    isShowPhotoView(true);
                    Glide.with(ActivityRepaymentPlan.this).load(cacheUpImg).into(photoview);
                }
                return true;
            }
        });

        // Tapping either the dim background or the image closes the preview.
        bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPhotoView(false);
            }
        });

        photoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPhotoView(false);
            }
        });


        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same reset as tapping code_layout.
                cons.setVisibility(View.INVISIBLE);
                ActivityRepaymentPlan.this.getWindow().setStatusBarColor(Color.parseColor("#eaeaea"));
                cacheUpImg = "";
                iv_upload.setImageResource(R.drawable.icon_car_photo_add);
            }
        });

        txt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (cached bill, bill number, QR type, positive amount,
                // uploaded screenshot), and the first failing check shows its own toast and stops
                // the submit.
                if (cacheRePayBean == null) return;
                String billNum = cacheRePayBean.getBillNum();
                //1、判断一下单号是否为空
                if (TextUtils.isEmpty(billNum)) {
                    Toast.makeText(ActivityRepaymentPlan.this, "账单号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (myQrType == 0) {
                    Toast.makeText(ActivityRepaymentPlan.this, "您尚未选择支付宝或者微信扫码支付当中的任意一种方式", Toast.LENGTH_SHORT).show();
                    return;
                }

                String myInputMoneyStr = et_pay_money.getText().toString();
                if (TextUtils.isEmpty(myInputMoneyStr) || Double.parseDouble(myInputMoneyStr) <= 0.00) {
                    Toast.makeText(ActivityRepaymentPlan.this, "提交的金额不支持负数和零", Toast.LENGTH_SHORT).show();
                    return;
                }
                double myMoney = Double.parseDouble(myInputMoneyStr);

                if (TextUtils.isEmpty(cacheUpImg)) {
                    Toast.makeText(ActivityRepaymentPlan.this, "您还未上传扫码支付成功的截图，请上传后再提交", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Submits with the bill number, not the order number, together with the selected
                // QR type, entered amount and screenshot URL.
                tijiaoRequest(billNum, myQrType, myMoney, cacheUpImg);
            }
        });


    }

    /**
     * Sends the scan-payment proof as request 1116, with the bill number in the first argument.
     * Only a response code of 0 resets the overlay through setSuccessUI; any other code leaves the
     * page unchanged here.
     */
    private void tijiaoRequest(String orderNum, int type, double payMoney, String cacheUpImg) {
        OkHttpUtil.get(1116, Netpram.tijiaoRequstParam(orderNum, type, payMoney, cacheUpImg,clickBillType), new OkHttpCallBack() {
            @Override
            public void onSuccess(JsonObject responseJson) {
                if (responseJson == null || responseJson.isJsonNull()) return;
                int code = OJsonGet.getInteger(responseJson, "code");
                if (code == 0) {
                    setSuccessUI();
                }
            }
        });
    }

    /**
     * Posted to the UI thread because it is called from the network callback; it shows a toast and
     * then does the same overlay reset as the cancel button.
     */
    private void setSuccessUI() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityRepaymentPlan.this, "提交成功", Toast.LENGTH_SHORT).show();
                cons.setVisibility(View.INVISIBLE);
                ActivityRepaymentPlan.this.getWindow().setStatusBarColor(Color.parseColor("#eaeaea"));
                cacheUpImg = "";
                iv_upload.setImageResource(R.drawable.icon_car_photo_add);
            }
        });
    }

    /**
     * Wraps setLoadingView in runOnUiThread so compression and upload callbacks can toggle the
     * mask.
     */
    private void setLoadingUIthread(int isShow) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingView(isShow);
            }
        });
    }

    /**
     * 1 shows the loading mask; any other value hides it.
     */
    private void setLoadingView(int isShow) {
        loading_view_layout.setVisibility(isShow == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The image and its dim background are always shown or hidden together.
     */
    private void isShowPhotoView(boolean isShow) {
        photoview.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        bg_view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The picked image is delivered to onActivityResult under REQUEST_CODE_PICK_IMAGE.
     */
    private void pickImageFromGallery() {
        Intent pickIntent = PhotoPickUtil.createPickImageIntent();
        startActivityForResult(pickIntent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Saves the QR image currently shown in the ImageView to the album. A missing drawable or
     * bitmap means the QR has not loaded yet, and both cases show the same toast.
     */
    private void checkPermisionAndSavePic(ImageView iv_code) {
        Drawable drawable = iv_code.getDrawable();
        if (drawable == null) {
            Toast.makeText(GlobalContext.getContext(), "请等待图片加载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            Toast.makeText(GlobalContext.getContext(), "请等待图片加载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isSuccess = SaveUtils.saveBitmapToAlbum(GlobalContext.getContext(), bitmap);
        if (isSuccess) {
            Toast.makeText(GlobalContext.getContext(), "图片保存成功请前往相册查看", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(GlobalContext.getContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the gallery picker directly.
     */
    private void requestPermisonaExternalStorage() {
        //不再检查读取，直接放行然后掉起相册
        pickImageFromGallery();
    }

    /**
     * Forwards to checkPermisionAndSavePic.
     */
    private void requestPermisonXX(ImageView iv_code) {
        checkPermisionAndSavePic(iv_code);
    }

    @Override
    protected void popView(int type) {

    }

    @Override
    protected void invalidateUI() {
        // Replaces the adapter's data with cacheList; before initViews has created the adapter it
        // does nothing.
        if (mAdapter == null) return;
        mAdapter.setNewInstance(cacheList);
    }

    @Override
    public void receiveEvent(String name, Object value) {
        // value must be an Integer for the cast. 0 reports success and reloads the bills for the
        // cached order, -2 reports a cancel, -4 reports a refusal, and other codes are ignored.
        super.receiveEvent(name, value);
        if (name.equals(OEventName.PAY_WX_SUCESS)) {
            switch ((int) value) {
                case 0:
                    //支付成功
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "微信支付成功!");
                    if (TextUtils.isEmpty(cacheOrderNum)) return;
                    loadData(cacheOrderNum, 1102);
                    break;
                case -2:
                    //用户取消
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "微信取消支付!");
                    break;
                case -4:
                    //授权失败
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "微信拒绝支付!");
                    break;
            }
        }
    }

    @Override
    public void callback(String type, Object value) {
        // Handles two tags. "zhangdanzhifu" carries the channel label chosen in the getPayWay
        // chooser, and "amountSelection" carries the JSON result of the amount dialog opened by
        // showPayCanChangeDialog.
        super.callback(type, value);
        if (type.equals("zhangdanzhifu")) {
            // Plain Alipay and WeChat go through the amount dialog first; WeChat is offered only
            // if its app is installed. Scan-to-pay labels open ActivityScanPay with QR type 1 or
            // 2.
            if (value.equals("支付宝")) {
                isSelectWx = false;
                showPayCanChangeDialog();
            } else if (value.equals("微信")) {
                isSelectWx = true;
                //提前检测一下微信有没有安装好
                if (isWeixinAvilible(ActivityRepaymentPlan.this) == false) {
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, getResources().getString(R.string.please_install_wechat_software));
                } else {
                    showPayCanChangeDialog();
                }
            } else if (value.equals("云闪付")) {

            } else if (value.equals("支付宝扫码支付")) {
                jumpToScanPayPage(1);
            } else if (value.equals("微信扫码支付")) {
                jumpToScanPayPage(2);
            } else if (value.equals("支付宝 (通联)")) {
                // Mini-program channels need a cached bill with a non-zero ide. They pass it with
                // a channel key ("", "allin", "heePay" or "plutusPay") and clickBillType.
                if (cacheRePayBean == null || cacheRePayBean.getIde() == 0) return;
                OWXShare.toMiniAppTakeBill(cacheRePayBean.getIde(), "",clickBillType);
            } else if (value.equals("微信 (通联)")) {
                if (cacheRePayBean == null || cacheRePayBean.getIde() == 0) return;
                OWXShare.toMiniAppTakeBill(cacheRePayBean.getIde(), "allin",clickBillType);
            } else if (value.equals("微信 (汇元)")) {
                if (cacheRePayBean == null || cacheRePayBean.getIde() == 0) return;
                OWXShare.toMiniAppTakeBill(cacheRePayBean.getIde(), "heePay",clickBillType);
            } else if (value.equals("微信 (云景)")) {
                if (cacheRePayBean == null || cacheRePayBean.getIde() == 0) return;
                OWXShare.toMiniAppTakeBill(cacheRePayBean.getIde(), "plutusPay",clickBillType);
            } else if (value.equals("支付宝 (云景)")) {
                if (cacheRePayBean == null || cacheRePayBean.getIde() == 0) return;
                PayUtils.toAlipayMiniAppTakeBill(cacheRePayBean.getIde(), "plutusPay",clickBillType);
            }
        } else if (type.equals("amountSelection")) {
            // The amount is read from the dialog's NEW_IDCARD field and parsed through BigDecimal;
            // text that is not a number throws NumberFormatException here.
            JsonObject amountSelections = (JsonObject) value;
            String amount = OJsonGet.getString(amountSelections, OToastInput.NEW_IDCARD);
            BigDecimal bigDecimal = new BigDecimal(amount);
            double money = bigDecimal.doubleValue();
            if (cacheRePayBean == null) return;
            int ide = cacheRePayBean.getIde();
            if (isSelectWx == true) {
                //微信支付
                OkHttpUtil.get(1104, Netpram.getBillPaypram(ide, money,clickBillType), new OkHttpCallBack() {
                    @Override
                    public void onSuccess(JsonObject responseJson) {
                        String msg = OJsonGet.getString(responseJson, "msg");
                        int code = OJsonGet.getInteger(responseJson, "code");
                        // The WeChat order is used only when msg is "OK", code is 0 and data is
                        // present; the PayReq fields are copied one by one from the parsed
                        // WxPayBean. The result arrives later through receiveEvent.
                        if (!TextUtils.isEmpty(msg) && msg.equals("OK") && code == 0) {
                            JsonElement data = responseJson.get("data");
                            if (data == null || data.isJsonNull()) {
                                return;
                            }
                            JsonObject dataAll = data.getAsJsonObject();
                            //获取了数据，然后去掉用微信支付接口
                            WxPayBean wxPayVo = new Gson().fromJson(dataAll, WxPayBean.class);
                            if (wxPayVo == null) return;
                            try {
                                IWXAPI api = null;
                                api = WXAPIFactory.createWXAPI(ActivityRepaymentPlan.this, OWXShare.getAppIdWX());
                                api.registerApp(OWXShare.getAppIdWX());
                                //发送调起微信的请求
                                PayReq request = new PayReq();
                                request.appId = wxPayVo.getAppid();
                                request.partnerId = wxPayVo.getPartnerid();
                                request.prepayId = wxPayVo.getPrepayid();
                                request.packageValue = wxPayVo.getPackageX();
                                request.nonceStr = wxPayVo.getNoncestr();
                                request.timeStamp = wxPayVo.getTimestamp();
                                request.sign = wxPayVo.getSign();
                                api.sendReq(request);
                            } catch (PackageManager.NameNotFoundException e) {
                                ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, getResources().getString(R.string.pay_not_success));
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                //支付宝支付
                OkHttpUtil.get(1103, Netpram.getBillPaypram(ide, money,clickBillType), new OkHttpCallBack() {
                    @Override
                    public void onSuccess(JsonObject responseJson) {
                        final Gson gson = new Gson();
                        JsonObject data = OJsonGet.getJsonObject(responseJson, "data");
                        // An empty "body" means no order string was returned, and nothing is
                        // started.
                        cacheAliStr = OJsonGet.getString(data, "body");
                        if (!TextUtils.isEmpty(cacheAliStr)) {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // PayTask.pay blocks until the Alipay flow ends, so it runs on
                                    // the new thread started below. The result string is split on
                                    // ";" and its first part is compared: "{9000}" means success
                                    // and reloads the bills, "{4000}" shows the not-installed or
                                    // cancelled message, and anything else shows a failure toast.
                                    PayTask alipay = new PayTask(GlobalContext.getCurrentActivity());
                                    String temp = alipay.pay(cacheAliStr, true);
                                    String[] arr = temp.split(";");
                                    if (arr != null && arr.length > 1 && "resultStatus={9000}".equals(arr[0])) {
                                        ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST,"支付宝支付成功!");
                                        if (TextUtils.isEmpty(cacheOrderNum)) return;
                                        loadData(cacheOrderNum, 1102);
                                    } else if ("resultStatus={4000}".equals(arr[0])) {
                                        ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST,getResources().getString(R.string.you_do_not_install_pay_treasure_or_cancelled_payment));
                                    }else{
                                        ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST,"支付宝支付失败!");
                                    }
                                }
                            };
                            new Thread(payRunnable).start();
                        }
                    }
                });
            }
        }
    }

    /**
     * Requires a cached bill with a bill number. It computes the amount the same way as getQRcODE,
     * for example 800 + 15 + 0 → "815.00", and passes bill number, amount string, QR type and
     * clickBillType to ActivityScanPay in a ScanPayBean.
     */
    private void jumpToScanPayPage(int type) {

        if (cacheRePayBean == null || TextUtils.isEmpty(cacheRePayBean.getBillNum())) {
            Toast.makeText(ActivityRepaymentPlan.this, "账单号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String billNum = cacheRePayBean.getBillNum();
        double money = 0.00;
        int billType = cacheRePayBean.getBillType();
        if(2== billType){
            money = cacheRePayBean.getUnpaidAmount();
        }else{
            money = cacheRePayBean.getUnpaidRent()+cacheRePayBean.getUnpaidLateFee()+cacheRePayBean.getUnpaidOnlineDepositInstallmentAmount();
        }
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format(money);
        Intent intent = new Intent();
        ScanPayBean scanPayBean = new ScanPayBean(billNum, result);
        scanPayBean.setQrType(type);
        scanPayBean.setBillType(clickBillType);
        intent.putExtra("scanPayBean",scanPayBean);
        intent.setClass(ActivityRepaymentPlan.this, ActivityScanPay.class);
        startActivity(intent);
    }

    /**
     * 接收的图片回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with a non-null URI is handled; the loading mask is hidden before
        // the URI is turned into a file, and a null file ends with a toast.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    setLoadingUIthread(0);
                    // 根据Uri获取文件路径的逻辑
                    File imgeFile = getFileFromURI(ActivityRepaymentPlan.this, uri);
                    if (imgeFile == null) {
                        Toast.makeText(ActivityRepaymentPlan.this, "图片获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        comPress(imgeFile);
                    }
                }
            }
        }
    }

    /**
     * Compresses the picked image with Luban into the app's private Pictures directory, then shows
     * the loading mask and uploads the compressed file. A compression error is toasted.
     */
    private void comPress(File imgeFile) {
        // 获取应用的私有存储目录路径
        String targetDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
        Luban.with(this)
                .load(imgeFile)
                .setTargetDir(targetDir)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.i(TAG, "开始上传=");
                        setLoadingUIthread(1);
                        upLoadImageMy(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(ActivityRepaymentPlan.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .launch(); // 启动压缩任务
    }

    /**
     * TAG is an instance field, so it is set when the object is constructed, before any method
     * here uses it.
     */
    private String TAG = "ActivityRepaymentPlan";

    /**
     * A response code of 0 with a non-empty msg means msg is the uploaded image URL; it becomes
     * cacheUpImg and is shown in the upload slot. The mask is hidden on every response and in
     * onFail.
     */
    private void upLoadImageMy(File file) {
        OkHttpUtil.uploadImage(file, new OkHttpCallBackForProcessingAll() {
            @Override
            public void onSuccess(JsonObject responseBody) {
                setLoadingUIthread(0);
                int code = responseBody.get("code").getAsInt();
                String msg = responseBody.get("msg").getAsString();
                if (code == 0) {
                    LogUtils.i(TAG, "上传图片成功=" + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        cacheUpImg = msg;
                        setImgOnUiThread(cacheUpImg);

                    }
                }

            }

            @Override
            public void onFail() {
                setLoadingUIthread(0);
                // 处理上传失败的逻辑
            }
        });
    }

    /**
     * Glide loading is posted to the UI thread because this is called from the upload callback.
     */
    private void setImgOnUiThread(String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(ActivityRepaymentPlan.this).load(msg).into(iv_upload);
            }
        });
    }


    /**
     * Delegates URI-to-file conversion to PhotoPickUtil; a null result is handled by the caller.
     */
    private File getFileFromURI(Context context, Uri uri) {
        return PhotoPickUtil.uriToFile(context, uri);
    }


    /**
     * Opens the amount dialog, which answers under the tag "amountSelection". If a bill is cached,
     * the dialog is then prefilled: the rent sum when clickBillType is 1, otherwise unpaidAmount,
     * formatted with "0.00" (e.g. 1200 + 0 + 50 → "1250.00"), together with a tip text.
     */
    private void showPayCanChangeDialog() {
        OToastInput.getInstance().showInput(title_head, "请输入还款金额", "请输入还款金额", new String[]{OToastInput.NEW_IDCARD}, "amountSelection", this);

        if(cacheRePayBean==null) return;
        double money = 0.00;
        if(clickBillType ==1){
            money = cacheRePayBean.getUnpaidRent()+cacheRePayBean.getUnpaidLateFee()+cacheRePayBean.getUnpaidOnlineDepositInstallmentAmount();
        }else{
            money = cacheRePayBean.getUnpaidAmount();
        }
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format(money);
        OToastInput.getInstance().handleSetPresetAmount(result);
        OToastInput.getInstance().handleSetTipInfo("您可以点击下方的数字输入您要还款的金额进行支付，不能大于未还租金与滞纳金和剩余未还押金分期金额的和");
    }


    /**
     * Returns true when the WeChat package is installed. The package manager throws
     * NameNotFoundException when it is absent, and that is turned into false.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Registers a load-more listener on the adapter that only logs.
     */
    private void initUpLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.d("onLoadMore", "loadmore");
            }
        });
    }



    /**
     * Returns true for any arguments.
     */
    private boolean verify(String key, String str1, String str2) {
        return true;
    }
}
