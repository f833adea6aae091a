/*
 * Shows the front and back driving-licence images for the current car and lets the user open
 * either one as a web link. When the view is built, it requests the car's certificate data and
 * keeps the two image URLs. Tapping a component asks for confirmation, then opens the URL in any
 * app that can view it, or else in NetworkPDFActivity. The URLs stay null until the request
 * succeeds, so an early tap ends at the empty-data toast.
 */
package view.basicview.fragment.certificate;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import view.component.CertificateComp;

public class ActivityDriverPlate extends ActivityBase {

    private ImageView img_left;
    private CertificateComp driFront, driBack;
    private CertCateData certCateData;
    /**
     * Filled only in the success callback of getData. They stay null if the request fails or has
     * not returned yet.
     */
    private String urlOne, urlTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.parseColor("#efefef"));
        setContentView(R.layout.activity_driver_plate);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        img_left = findViewById(R.id.img_left);
        driFront = findViewById(R.id.driving_license_front);
        driBack = findViewById(R.id.driving_license_back);
        // The request is sent before initEvents attaches the listeners, but its result arrives
        // asynchronously.
        getData();
    }

    private void getData() {
        // The current car ID is cast to int before the request parameters are built. Only a
        // success callback is supplied, so a failed request leaves certCateData and both URLs
        // unset.
        OkHttpUtil.get(1118, Netpram.getCerterficByCarId((int) ManagerCarList.getInstance().getCurrentCarID()), new OkHttpCallBack() {
            @Override
            public void onSuccess(JsonObject json) {
                Gson gson = new Gson();
                JsonObject jsonObject = OJsonGet.getJsonObject(json, "data");

                certCateData = gson.fromJson(jsonObject, CertCateData.class);
                urlOne = certCateData.getDrivingLicenseFrontImg();
                urlTwo = certCateData.getDrivingLicenseBackImg();
            }
        });
    }

    @Override
    protected void invalidateUI() {

    }

    @Override
    protected void initEvents() {
        img_left.setOnClickListener(view -> finish());
        driFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is shown in the confirmation message and is later passed to the
                // fallback page.
                showPdfConfirmation(urlOne, "行驶证正面照");
            }
        });
        driBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPdfConfirmation(urlTwo, "行驶证背面照");
            }
        });
    }

    /**
     * 显示确认对话框
     */
    private void showPdfConfirmation(String Url, String title) {
        ToastConfirmNormal toastConfirm = new ToastConfirmNormal(this, null, false);
        toastConfirm.withTitle("提示")
                .withInfo(
                        "即将前往系统浏览器中查看" + title + "，确定吗?"
                )
                .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                    @Override
                    public void onClickConfirm(boolean isTopButton) {
                        // Only the top button goes on to open the link. Any other choice does
                        // nothing here.
                        if (isTopButton) {
                            toHandlePdf(Url, title);
                        }
                    }
                }).show();
    }

    private void toHandlePdf(String Url, String title) {
        // Catches a null URL, for example a tap before getData has finished, as well as an empty
        // string from the server.
        if (TextUtils.isEmpty(Url)) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Url.startsWith("http://") && !Url.startsWith("https://")) {
            Toast.makeText(this, "仅支持网络文件链接", Toast.LENGTH_SHORT).show();
            return;
        }
        // 通过Uri打开PDF
        Uri uri = Uri.parse(Url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // 检查是否有应用可以处理这个Intent
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // 没有可处理的应用时，改用内置页面打开
                Intent webViewIntent = new Intent(this, NetworkPDFActivity.class);
                webViewIntent.putExtra("pdf_url", Url);
                webViewIntent.putExtra("title", title);
                startActivity(webViewIntent);
            }
        } catch (Exception e) {
            // Any exception thrown while launching, such as a missing activity, is shown as a
            // toast instead of crashing the screen.
            Toast.makeText(this, "打开失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void popView(int res) {

    }
}
