/*
 * Certificate screen for the current car. It shows the car number and six tiles: driving license,
 * registration, operation, and compulsory, commercial and carrier insurance. Every resume
 * refetches the certificate record, throttled to one request per two seconds, and stores it in
 * certCateData. All six tiles share one click listener, which routes each tap to its own handler.
 * A handler toasts when the record or its fields are empty. Otherwise it opens the in-app
 * certificate page with a page index, the driver plate page, or a dialog that leads to opening a
 * web link. A link opens in an external viewer when one exists, otherwise in the in-app PDF page.
 */
package view.z_newapp;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.client.proj.dixun.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsview.ActivityBase;
import com.kulala.staticsview.toast.ToastConfirmNormal;

import ctrl.http.Netpram;
import ctrl.http.OkHttpCallBack;
import ctrl.http.OkHttpUtil;

import model.CertCateData;
import model.ManagerCarList;

import view.basicview.NetworkPDFActivity;
import view.basicview.fragment.certificate.ActivityCertifiCate;
import view.basicview.fragment.certificate.ActivityDriverPlate;
import view.component.CertificateComp;
import view.component.LeftImgEndVerticalTwoTxtComp;
import view.view4me.set.ClipTitleMeSet;

public class CertificateActivity extends ActivityBase {
    private ClipTitleMeSet title_head;
    private LeftImgEndVerticalTwoTxtComp car_info_view;
    private CertificateComp driving_license;
    private CertificateComp check_in;
    private CertificateComp operation;
    private CertificateComp insurance;
    private CertificateComp commercial;
    private CertificateComp carrierInsurance;
    /**
     * Null until the first successful fetch. Every handler checks it first, so taps made before
     * the response arrives only show a no-data toast.
     */
    private CertCateData certCateData;

    /**
     * Start time in ms of the last fetch. The initial 0 lets the first onResume fetch immediately.
     */
    private long takeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colouring the status bar needs API 21; older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#eeeeee"));
        }

        setContentView(R.layout.view_certificate);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        car_info_view = findViewById(R.id.car_info_view);
        driving_license = findViewById(R.id.driving_license);
        check_in = findViewById(R.id.check_in);
        operation = findViewById(R.id.operation);
        insurance = findViewById(R.id.insurance);
        commercial = findViewById(R.id.commercial);
        carrierInsurance = findViewById(R.id.carrierInsurance);

        // Precondition: a current car must be selected, because its num is read without any check.
        String carNum = ManagerCarList.getInstance().getCurrentCar().num;
        car_info_view.setText(carNum);
    }

    @Override
    protected void invalidateUI() {

    }

    @Override
    protected void popView(int page) {
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 统一点击事件处理
        View.OnClickListener certificateClickListener = v -> {
            // Routes by the clicked view's id. The default branch is reached only if this listener
            // is set on some other view, and it opens certificate page 1.
            switch (v.getId()) {
                case R.id.driving_license:
                    handleDrivingLicenseClick();
                    break;
                case R.id.check_in:
                    handleCheckInClick();
                    break;
                case R.id.operation:
                    handleOperationClick();
                    break;
                case R.id.insurance:
                    handleInsuranceClick();
                    break;
                case R.id.commercial:
                    handleCommercialClick();
                    break;
                case R.id.carrierInsurance:
                    handleCarrierInsuranceClick();
                    break;
                default:
                    toActivityCertificate(1);
            }
        };

        // 为所有证件控件设置统一的点击事件
        driving_license.setOnClickListener(certificateClickListener);
        check_in.setOnClickListener(certificateClickListener);
        operation.setOnClickListener(certificateClickListener);
        insurance.setOnClickListener(certificateClickListener);
        commercial.setOnClickListener(certificateClickListener);
        carrierInsurance.setOnClickListener(certificateClickListener);
    }

    // 事件处理函数
    private void handleDrivingLicenseClick() {
        if (certCateData == null) {
            Toast.makeText(this, "当前车辆暂无行驶证信息", Toast.LENGTH_SHORT).show();
            return;
        }
        String frontUrl = certCateData.getDrivingLicenseFrontImg();
        String backUrl = certCateData.getDrivingLicenseBackImg();
        String frontPdf = certCateData.getDrivingLicenseFrontPdfName();
        String backPdf = certCateData.getDrivingLicenseBackPdfName();
        // All four fields empty means there is no license data at all, so only the toast is shown.
        if (TextUtils.isEmpty(frontUrl) && TextUtils.isEmpty(backUrl) &&
                TextUtils.isEmpty(frontPdf) && TextUtils.isEmpty(backPdf)) {
            Toast.makeText(this, "当前车辆暂无行驶证信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // 只要有一项不为空就走逻辑
        if (TextUtils.isEmpty(frontPdf) && TextUtils.isEmpty(backPdf)) {
            toActivityCertificate(1);
        } else {
            toActivityDriverPlate();
        }
    }

    private void toActivityDriverPlate() {
        Intent intent = new Intent();
        intent.setClass(this, ActivityDriverPlate.class);
        startActivity(intent);
    }

    private void handleCheckInClick() {
        if (certCateData == null) {
            Toast.makeText(this, "当前车辆暂无登记证信息", Toast.LENGTH_SHORT).show();
            return;
        }
        String imgUrl = certCateData.getRegistrationLicenseImg();
        String pdfName = certCateData.getRegistrationLicensePdfName();
        // The registration and operation handlers accept a record that has either an image or a
        // PDF name.
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(pdfName)) {
            Toast.makeText(this, "当前车辆暂无登记证信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pdfName)) {
            toActivityCertificate(2);
        } else {
            // When a PDF name exists, the image URL, not the name, is what gets passed on as the
            // link to open.
            showPdfConfirmation(imgUrl, "登记证");
        }
    }

    private void handleOperationClick() {
        if (certCateData == null) {
            Toast.makeText(this, "当前车辆暂无运营证信息", Toast.LENGTH_SHORT).show();
            return;
        }
        String imgUrl = certCateData.getOperationCertificate();
        String pdfName = certCateData.getOperationCertificatePdfName();
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(pdfName)) {
            Toast.makeText(this, "当前车辆暂无运营证信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pdfName)) {
            toActivityCertificate(3);
        } else {
            showPdfConfirmation(imgUrl, "运营证");
        }
    }

    private void handleInsuranceClick() {
        if (certCateData == null) {
            Toast.makeText(this, "当前车辆暂无交强险", Toast.LENGTH_SHORT).show();
            return;
        }
        String imgUrl = certCateData.getCompulsoryInsuranceUrl();
        String pdfName = certCateData.getCompulsoryInsurancePdfName();
        // Unlike registration and operation, the three insurance handlers require the URL itself.
        // A PDF name with no URL still produces the no-data toast.
        if (TextUtils.isEmpty(imgUrl)) {
            Toast.makeText(this, "当前车辆暂无交强险", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pdfName)) {
            toActivityCertificate(4);
        } else {
            showPdfConfirmation(imgUrl, "交强险信息");
        }
    }

    private void handleCommercialClick() {
        if (certCateData == null) {
            Toast.makeText(this, "当前车辆暂无商业险", Toast.LENGTH_SHORT).show();
            return;
        }
        String imgUrl = certCateData.getCommercialInsuranceUrl();
        String pdfName = certCateData.getCommercialInsurancePdfName();
        if (TextUtils.isEmpty(imgUrl)) {
            Toast.makeText(this, "当前车辆暂无商业险", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pdfName)) {
            toActivityCertificate(5);
        } else {
            showPdfConfirmation(imgUrl, "商业险信息");
        }
    }

    private void handleCarrierInsuranceClick() {
        if (certCateData == null) {
            Toast.makeText(this, "当前车辆暂无承运险", Toast.LENGTH_SHORT).show();
            return;
        }
        String imgUrl = certCateData.getCarrierInsuranceUrl();
        String pdfName = certCateData.getCarrierInsurancePdfName();
        if (TextUtils.isEmpty(imgUrl)) {
            Toast.makeText(this, "当前车辆暂无承运险", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pdfName)) {
            toActivityCertificate(6);
        } else {
            showPdfConfirmation(imgUrl, "承运险信息");
        }
    }

    // PDF确认对话框
    private void showPdfConfirmation(String pdfUrl, String certificateName) {
        // The dialog is not cancelable by the false flag only as far as ToastConfirmNormal defines
        // it; here the only effect of confirm is opening the link, and cancel does nothing.
        new ToastConfirmNormal(this, null, false)
                .withTitle("提示")
                .withInfo("即将前往系统浏览器中查看" + certificateName + "，确定吗?")
                .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                    @Override
                    public void onClickConfirm(boolean confirmed) {
                        if (confirmed) {
                            // The listener captures pdfUrl and certificateName, so it opens the
                            // values passed in when the dialog was built.
                            toHandlePdf(pdfUrl, certificateName);
                        }
                    }
                })
                .show();
    }

    /**
     * The page index follows the handler order: 1 driving license, 2 registration, 3 operation, 4
     * compulsory, 5 commercial, 6 carrier insurance. It is sent under the key pageId.
     */
    private void toActivityCertificate(int position) {
        Intent intent = new Intent();
        intent.setClass(this, ActivityCertifiCate.class);
        intent.putExtra("pageId", position);
        startActivity(intent);
    }

    private void toHandlePdf(String pdfUrl, String certificateName) {
        // An empty link shows a data-error toast and stops here.
        if (TextUtils.isEmpty(pdfUrl)) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only http and https links pass. For example, a bare name such as "reg.pdf" is rejected
        // with a toast before any intent is built.
        if (!pdfUrl.startsWith("http://") && !pdfUrl.startsWith("https://")) {
            Toast.makeText(this, "仅支持网络文件链接", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(pdfUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // resolveActivity returns null when no installed app handles ACTION_VIEW for this URI.
            // In that case the link and title go to the in-app PDF page under the keys pdf_url and
            // title.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // 没有系统应用可处理，跳转到内置PDF页面
                Intent pdfIntent = new Intent(CertificateActivity.this, NetworkPDFActivity.class);
                pdfIntent.putExtra("pdf_url", pdfUrl);
                pdfIntent.putExtra("title", certificateName);
                startActivity(pdfIntent);
            }
        } catch (Exception e) {
            // If starting either activity throws, the exception message is shown in a toast
            // instead of the app crashing.
            Toast.makeText(this, "打开失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("在远方","onresume");
        // Runs on every resume, including the first one after onCreate; takeData throttles
        // repeated calls.
        takeData();
    }

    private void takeData() {
        long time = System.currentTimeMillis();
        // A fetch starts only if more than 2000 ms have passed since the last start. For example,
        // with takeTime 10000, a resume at 11500 gives 1500 and is skipped. The stamp is set
        // before the request goes out, so a failed request also blocks another try for 2 s.
        if(time - takeTime > 2000){
            takeTime = time;
            // The current car id is narrowed from long to int before being put into the request
            // parameters.
            int carID = (int) ManagerCarList.getInstance().getCurrentCarID();
            OkHttpUtil.get(1118, Netpram.getCerterficByCarId(carID), new OkHttpCallBack() {
                @Override
                public void onSuccess(JsonObject jo) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = OJsonGet.getJsonObject(jo,"data");
                    // Gson maps the nested data object into CertCateData. Only a success callback
                    // is given, so after a failed request certCateData keeps its previous value.
                    certCateData = gson.fromJson(jsonObject, CertCateData.class);
                }
            });
        }
    }
}
