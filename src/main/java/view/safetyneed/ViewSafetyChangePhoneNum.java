/*
 * Shows the first step of changing the account phone number. Pressing the button checks the typed
 * number with OInputValidation.chkInputPhoneNum and shows a toast if the check fails. Otherwise it
 * stores the number in the static ViewSafetyChangePhoneNumEnterCode.phoneNum and asks the
 * dispatcher to switch to the enter-code layout. That static field is the only hand-off between
 * the two screens, and the next screen reads it when it requests and submits the code. The back
 * arrow in the title bar switches to the view_me_safety layout instead.
 */
package view.safetyneed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.client.proj.dixun.R;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsfunc.static_view_change.OInputValidation;
import com.kulala.staticsview.LinearLayoutBase;

import view.view4me.set.ClipTitleMeSet;

public class ViewSafetyChangePhoneNum extends LinearLayoutBase {

    private ClipTitleMeSet title_head;
    private EditText txt_phone;
    private Button btn_getverificationcode;

    public ViewSafetyChangePhoneNum(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_safety_change_phonenum, this, true);

        title_head = findViewById(R.id.title_head);
        txt_phone = findViewById(R.id.txt_phone);
        btn_getverificationcode = findViewById(R.id.btn_getverificationcode);

        // Both init calls run after the findViewById lookups because they use those fields.
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        txt_phone.setHint("请输入");
    }

    @Override
    protected void initEvents() {
        btn_getverificationcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = txt_phone.getText().toString();
                if (!OInputValidation.chkInputPhoneNum(phoneNum)) {
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "请输入正确的手机号码");
                    return;
                }

                //把输入的手机号码放进去
                ViewSafetyChangePhoneNumEnterCode.phoneNum = phoneNum;

                //跳转界面
                ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_GOTOVIEW
                        , R.layout.view_safety_change_phonenum_enter_code);
            }
        });

        //返回
        title_head.img_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_GOTOVIEW , R.layout.view_me_safety);
            }
        });
    }

    /**
     * Nothing to refresh, since this screen keeps no state beyond the text field.
     */
    @Override
    protected void invalidateUI() {

    }


}
