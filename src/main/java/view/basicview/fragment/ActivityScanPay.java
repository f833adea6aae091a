/*
 * Scan-pay of a bill: shows the payee's QR code for the amount; after paying, the driver uploads
 * a screenshot as proof and submits it as an offline payment.
 */
package view.basicview.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.client.proj.dixun.R;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsview.ActivityBase;
import com.google.gson.JsonObject;

import common.PhotoPickUtil;

import ctrl.http.Netpram;
import ctrl.http.OkHttpCallBackForProcessingAll;
import ctrl.http.OkHttpUtil;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import view.view4me.set.ClipTitleMeSet;

public class ActivityScanPay extends ActivityBase {
    /**
     * Request code that marks the gallery result as the one onActivityResult handles.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private ClipTitleMeSet title_head;
    private ImageView iv_code;
    private ImageView iv_upload;
    private TextView txt_amount;
    private Button txt_tijiao;
    private ScanPayBean scanPayBean;
    /**
     * Address of the uploaded screenshot, taken from the upload answer's msg. It stays empty until
     * an upload succeeds, and submit is refused while it is empty.
     */
    private String upImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pay);
        // The caller must pass a ScanPayBean under "scanPayBean"; initViews and both requests read
        // from it.
        scanPayBean = (ScanPayBean) getIntent().getSerializableExtra("scanPayBean");
        initViews();
        initEvents();
        // Request 1115 fetches the QR for this bill, kind and amount. qrType 1 reads aliDirectQr
        // and any other value reads wxDirectQr. An empty address gives a toast; otherwise Glide
        // loads the image.
        OkHttpUtil.get(1115, Netpram.getQrCodeByBillNum(scanPayBean.billNum, scanPayBean.qrType, scanPayBean.amount), jo -> {
            JsonObject data = OJsonGet.getJsonObject(jo, "data");
            String qr = OJsonGet.getString(data, scanPayBean.qrType == 1 ? "aliDirectQr" : "wxDirectQr");
            if (TextUtils.isEmpty(qr)) Toast.makeText(this, "获取二维码失败", Toast.LENGTH_SHORT).show();
            else Glide.with(this).load(qr).into(iv_code);
        });
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        iv_code = findViewById(R.id.iv_code);
        iv_upload = findViewById(R.id.iv_upload);
        txt_amount = findViewById(R.id.txt_amount);
        txt_tijiao = findViewById(R.id.txt_tijiao);
        // The amount string is shown as it was sent: "88.50" gives 支付金额:88.50元.
        txt_amount.setText("支付金额:" + scanPayBean.amount + "元");
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(v -> finish());
        // Opens the image picker; the result comes back in onActivityResult under
        // REQUEST_CODE_PICK_IMAGE.
        iv_upload.setOnClickListener(v -> startActivityForResult(PhotoPickUtil.createPickImageIntent(), REQUEST_CODE_PICK_IMAGE));
        txt_tijiao.setOnClickListener(v -> {
            // Submitting needs a successful screenshot upload first, because upImg is only set in
            // the upload callback.
            if (TextUtils.isEmpty(upImg)) {
                Toast.makeText(this, "您还未上传扫码支付成功的截图，请上传后再提交", Toast.LENGTH_SHORT).show();
                return;
            }
            // amount is kept as a String and parsed here, so "120.5" is sent as 120.5; a
            // non-numeric amount throws NumberFormatException.
            OkHttpUtil.get(1116, Netpram.tijiaoRequstParam(scanPayBean.billNum, scanPayBean.qrType,
                    Double.parseDouble(scanPayBean.amount), upImg, scanPayBean.billType), jo -> {
                // Only code 0 closes the screen. Any other code shows the server's msg and leaves
                // the screen open for another try.
                if (OJsonGet.getInteger(jo, "code") == 0) {
                    Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, OJsonGet.getString(jo, "msg"), Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result with no data.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null) return;
        Uri uri = data.getData();
        // Turns the content Uri into a file that Luban can read; a null Uri or a failed conversion
        // ends with a toast.
        File file = uri == null ? null : PhotoPickUtil.uriToFile(this, uri);
        if (file == null) {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compresses the picked image into the app's own pictures folder, then uploads only the
        // compressed file.
        Luban.with(this).load(file).setTargetDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressed) {
                        OkHttpUtil.uploadImage(compressed, new OkHttpCallBackForProcessingAll() {
                            @Override
                            public void onSuccess(JsonObject jo) {
                                // A non-zero code is dropped without a message, so upImg keeps any
                                // earlier address and a previous upload stays the proof.
                                if (OJsonGet.getInteger(jo, "code") != 0) return;
                                // The server returns the uploaded image's address in msg, not in
                                // data.
                                upImg = OJsonGet.getString(jo, "msg");
                                // Shows the uploaded screenshot in place of the upload button
                                // image.
                                Glide.with(ActivityScanPay.this).load(upImg).into(iv_upload);
                            }

                            @Override
                            public void onFail() {
                                Toast.makeText(ActivityScanPay.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ActivityScanPay.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int resId) {
    }
}
