/*
 * Pictures of one certificate of the current car; pageId 1 driving licence, 2 registration,
 * 3 operation, 4 compulsory insurance, 5 commercial insurance, 6 carrier insurance.
 */
package view.basicview.fragment.certificate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.client.proj.dixun.R;
import com.google.gson.Gson;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsview.ActivityBase;

import ctrl.http.Netpram;
import ctrl.http.OkHttpUtil;

import model.CertCateData;
import model.ManagerCarList;

import view.view4me.set.ClipTitleMeSet;

/**
 * Shows the certificate chosen by pageId in iv_one, and the back side in iv_two for the driving
 * licence only. The pictures come from one request for all of the current car's certificates.
 */
public class ActivityCertifiCate extends ActivityBase {
    /**
     * Indexed by pageId, so slot 0 is unused and valid pageIds run from 1 to 6. A pageId outside
     * that range makes NAMES[pageId] throw before any request is sent.
     */
    private static final String[] NAMES = {"", "行驶证", "登记证", "运营证", "交强险", "商业险", "承运险"};
    private ClipTitleMeSet title_head;
    private TextView txt_name;
    private ImageView iv_one, iv_two;
    private int pageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_detail);
        // Defaults to 1, the driving licence, when the intent carries no pageId.
        pageId = getIntent().getIntExtra("pageId", 1);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        txt_name = findViewById(R.id.txt_name);
        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        txt_name.setText(NAMES[pageId]);
        // The current car ID is narrowed from long to int for the request parameter. The callback
        // runs only after the views are bound, so it can write to them.
        OkHttpUtil.get(1118, Netpram.getCerterficByCarId((int) ManagerCarList.getInstance().getCurrentCarID()), jo -> {
            CertCateData data = new Gson().fromJson(OJsonGet.getJsonObject(jo, "data"), CertCateData.class);
            // A response without a data object stops here, and both image views stay empty.
            if (data == null) return;
            // Slot order mirrors NAMES, so urls[pageId] is the picture for the same certificate.
            // For example, pageId 4 loads getCompulsoryInsuranceUrl() into iv_one.
            String[] urls = {null, data.getDrivingLicenseFrontImg(), data.getRegistrationLicenseImg(),
                    data.getOperationCertificate(), data.getCompulsoryInsuranceUrl(),
                    data.getCommercialInsuranceUrl(), data.getCarrierInsuranceUrl()};
            load(urls[pageId], iv_one);
            // Only the driving licence has a second side.
            if (pageId == 1) load(data.getDrivingLicenseBackImg(), iv_two);
        });
    }

    private void load(String url, ImageView image) {
        // A null or empty URL leaves the image view unchanged instead of asking Glide to load
        // nothing.
        if (!TextUtils.isEmpty(url)) Glide.with(this).load(url).into(image);
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(v -> finish());
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int resId) {
    }
}
