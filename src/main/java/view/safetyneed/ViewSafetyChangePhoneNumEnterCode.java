/*
 * Second step of the phone-number change: it loads an image captcha, lets the user request a
 * verification code for the number left in the static phoneNum, and submits that code to change
 * the number. Each captcha fetch stores captchaToken, which getVerfyCode sends along with the
 * typed captcha text, and tapping the image fetches a new one. A successful code request starts a
 * 60-second countdown on a main-looper Handler that keeps the get-code button disabled. Confirming
 * calls editPhoneNum and, on success, returns to the safety view.
 */
package view.safetyneed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.client.proj.dixun.R;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsview.LinearLayoutBase;
import com.kulala.staticsview.OnClickListenerMy;

import common.GlobalContext;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;

import model.EditPhoneRequest;

import view.view4me.set.ClipTitleMeSet;

public class ViewSafetyChangePhoneNumEnterCode extends LinearLayoutBase {

    private ClipTitleMeSet title_head;
    private EditText txt_input_verificationcode;
    private EditText txt_input_captcha;
    private Button btn_confirm;
    private Button btn_get_code;
    private ImageView img_captcha;
    private TextView txt_validity;

    /**
     * Replaced by each successful captcha fetch and sent with the code request. While it is empty,
     * the code request is refused and a new captcha is fetched.
     */
    private String captchaToken;

    /**
     * Written by ViewSafetyChangePhoneNum before it navigates here. Because it is static, it keeps
     * the last value set even across new instances of this view.
     */
    public static String phoneNum;

    /**
     * Seconds left in the countdown. Any value above zero means a code was just sent, and get-code
     * clicks are ignored.
     */
    private int timeLeft = 0;
    /**
     * Bound to the main looper, so the countdown runnable updates the button on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdownRunnable;

    public ViewSafetyChangePhoneNumEnterCode(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_safety_change_phonenum_enter_code, this, true);

        title_head = findViewById(R.id.title_head);
        txt_input_verificationcode = findViewById(R.id.txt_input_verificationcode);
        txt_input_captcha = findViewById(R.id.txt_input_captcha);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_get_code = findViewById(R.id.btn_get_code);
        img_captcha = findViewById(R.id.img_captcha);
        txt_validity = findViewById(R.id.txt_validity);

        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // This runs from the constructor, so the captcha request is already in flight when the
        // view is first built, and the get-code button starts enabled.
        fetchCaptcha();
        resetGetCodeButton();
    }

    /**
     * Routes the request through RxJavaUtils.applyIoMainScheduler. The first callback replaces
     * captchaToken and draws the image. The second only toasts the message it receives, leaving
     * the previous token and image in place.
     */
    private void fetchCaptcha() {
        RetrofitClientB.getApiServiceB().captcha().compose(RxJavaUtils::applyIoMainScheduler)
                .subscribe(new ApiResponseObserver<>(r -> {
                            this.captchaToken = r.captchaToken;
                            String base64 = r.imageBase64;
                            if(!TextUtils.isEmpty(base64)) {
                                //去掉前缀：data:image/png;base64,
                                int commaIndex = base64.indexOf(',');
                                if(commaIndex != -1) {
                                    base64 = base64.substring(commaIndex + 1);
                                }

                                try {
                                    // Base64.decode throws on malformed input, and the catch below
                                    // absorbs it. decodeByteArray returns null for bytes that are
                                    // not an image, so in both cases the old image stays.
                                    byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                    if(bitmap != null) {
                                        img_captcha.setImageBitmap(bitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        s -> {
                            Toast.makeText(GlobalContext.getContext(), s, Toast.LENGTH_SHORT).show();
                        }));
    }

    /**
     * Clears the countdown and re-enables the button. This is also the final state the countdown
     * runnable reaches.
     */
    private void resetGetCodeButton() {
        timeLeft = 0;
        btn_get_code.setEnabled(true);
        btn_get_code.setText("获取验证码");
    }

    /**
     * Trace: timeLeft becomes 60 and the text shows 60S. The first post runs at once and drops it
     * to 59. Each later run, one second apart, lowers it by one until the run that reaches 0
     * resets the button, about 59 seconds after start.
     */
    private void startCountdown() {
        timeLeft = 60;
        btn_get_code.setEnabled(false);
        updateCountdownText();

        // Cancels any earlier countdown so two runnables never decrement timeLeft at the same
        // time.
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }

        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                timeLeft--;
                updateCountdownText();
                if (timeLeft > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    resetGetCodeButton();
                }
            }
        };

        // The first tick is posted without delay, and each tick schedules the next one itself.
        handler.post(countdownRunnable);
    }

    private void updateCountdownText() {
        if (timeLeft > 0) {
            btn_get_code.setText("重新获取（" + timeLeft + "S）");
        } else {
            btn_get_code.setText("获取验证码");
        }
    }

    /**
     * Stops pending ticks once the view leaves the window, so the runnable no longer reposts
     * itself.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_GOTOVIEW,
                        R.layout.view_safety_change_phonenum);
            }
        });

        //当点击图形验证码的时候，刷新图形验证码
        img_captcha.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                fetchCaptcha();
            }
        });

        btn_get_code.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {

                // Blocks requests during the countdown, on top of the button being disabled.
                if(timeLeft > 0) {
                    return;
                }
                String captcha = txt_input_captcha.getText().toString().trim();
                if(TextUtils.isEmpty(captcha)) {
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "请输入图形验证码");
                    return;
                }

                // phoneNum is filled only by the previous screen, so it is empty if this view is
                // reached without going through it.
                if(TextUtils.isEmpty(phoneNum)) {
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "请输入手机号");

                    return;
                }

                if (TextUtils.isEmpty(captchaToken)) {
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "图形验证码已过期，请刷新");
                    fetchCaptcha();
                    return;
                }

                // Disabled before the request so repeated taps cannot send a second one. On
                // success startCountdown keeps it disabled, and on failure it is re-enabled.
                btn_get_code.setEnabled(false);
                RetrofitClientB.getApiServiceB()
                        .getVerfyCode(phoneNum, captchaToken, captcha)
                        .compose(RxJavaUtils::applyIoMainScheduler)
                        .subscribe(new ApiResponseObserver<>(r -> {
                                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "验证码已发送");
                                    Log.i("getVerfyCode", "成功");
                                    startCountdown();
                                },
                                s -> {
                                    btn_get_code.setEnabled(true);
                                    Toast.makeText(GlobalContext.getContext(), s, Toast.LENGTH_SHORT).show();
                                }));


            }
        });

        btn_confirm.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                String code = txt_input_verificationcode.getText().toString().trim();
                if(TextUtils.isEmpty(code)) {
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "请输入验证码");
                    return;
                }

                // Sends the static phoneNum with the typed code. This call needs no captcha or
                // token.
                EditPhoneRequest request = new EditPhoneRequest(phoneNum , code);

                RetrofitClientB.getApiServiceB().editPhoneNum(request)
                        .compose(RxJavaUtils::applyIoMainScheduler)
                        .subscribe(new ApiResponseObserver<>(r -> {
                                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "手机号已经成功修改");
                                    Log.i("修改手机号", "成功");
                                    // Leaves for the safety screen only after the change is
                                    // accepted. In the other callback the user stays here to
                                    // retry.
                                    ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_GOTOVIEW , R.layout.view_me_safety);
                                },
                                s -> {
                                    Toast.makeText(GlobalContext.getContext(), s, Toast.LENGTH_SHORT).show();
                                }));

            }
        });
    }

    @Override
    protected void invalidateUI() {

    }

    /**
     * Empty, so dispatcher events delivered to this view have no effect.
     */
    @Override
    public void receiveEvent(String eventType, Object eventParam) {

    }
}
