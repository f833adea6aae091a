/*
 * Applies for leaving the car's fence between two times, with a reason.
 */
package view.busservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.client.proj.dixun.R;
import com.kulala.staticsview.ActivityBase;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;

import model.FenceBody;
import model.ManagerCarList;

import view.view4me.set.ClipTitleMeSet;

/**
 * Collects a start time, an end time and a reason, then sends them with the current car's ID as a
 * fence unlock request. The screen closes once the server accepts the request.
 */
public class ActivityWeilan extends ActivityBase {
    private ClipTitleMeSet title_head;
    private EditText et_start, et_end, et_reason;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weilan);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        et_start = findViewById(R.id.et_start);
        et_end = findViewById(R.id.et_end);
        et_reason = findViewById(R.id.et_reason);
        btn_submit = findViewById(R.id.btn_submit);
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(v -> finish());
        btn_submit.setOnClickListener(v -> {
            String start = et_start.getText().toString().trim();
            String end = et_end.getText().toString().trim();
            // Both times are required after trimming, but the reason may be empty. The times are
            // sent exactly as typed, with no format or order check here.
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                Toast.makeText(this, "请输入开始和结束时间", Toast.LENGTH_SHORT).show();
                return;
            }
            // FenceBody takes the car ID as the long that the car list returns, with no narrowing.
            FenceBody body = new FenceBody(ManagerCarList.getInstance().getCurrentCarID(), start, end,
                    et_reason.getText().toString().trim());
            // The request runs through the IO/main scheduler pair, so the toast and finish() run
            // on the UI thread. A failure toasts the server's message and keeps the entered values
            // for another try.
            RetrofitClientB.getApiServiceB().unLockFence(body).compose(RxJavaUtils::applyIoMainScheduler)
                    .subscribe(new ApiResponseObserver<>(r -> {
                        Toast.makeText(this, "申请已提交", Toast.LENGTH_SHORT).show();
                        finish();
                    }, msg -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()));
        });
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int resId) {
    }
}
