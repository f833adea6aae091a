/*
 * Account-deletion screen. Tapping the checkbox image flips an agreement flag. The exit button
 * does nothing until that flag is set. After that it opens a confirmation dialog and, on confirm,
 * calls the logout-user API. On success it shows a toast and runs the login controller's
 * exit-login command; on error it toasts the error text. The back arrow dispatches a navigation
 * event to the safety layout. All listeners are attached once, from the constructor, after the
 * layout is inflated.
 */
package view.view4me;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.client.proj.dixun.R;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsview.LinearLayoutBase;
import com.kulala.staticsview.OnClickListenerMy;
import com.kulala.staticsview.toast.ToastConfirmNormal;

import common.GlobalContext;

import ctrl.OCtrlRegLogin;
import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;

import view.view4me.set.ClipTitleMeSet;

public class ViewZhuXiao extends LinearLayoutBase {

    private ClipTitleMeSet title_head;
    private Button txt_exit;
    private ImageView img_permission;

    /**
     * Agreement flag. It is false when the view is created, each tap on img_permission flips it,
     * and it is checked before the deletion dialog may open.
     */
    private boolean isAgree;

    public ViewZhuXiao(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_zhuxiao, this, true);

        title_head = findViewById(R.id.title_head);
        txt_exit = findViewById(R.id.txt_exit);
        img_permission = findViewById(R.id.img_permission);

        // Must run after the three lookups above, because initEvents dereferences title_head,
        // txt_exit and img_permission to attach listeners.
        initEvents();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void invalidateUI() {

    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View view) {
                // Navigates by dispatching an event that carries the target layout id, rather than
                // closing this view directly.
                ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_GOTOVIEW, R.layout.view_me_safety);
            }
        });

        txt_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard: while the box is unchecked, a toast asking the user to first read and
                // agree is dispatched and no dialog appears.
                if (!isAgree) {
                    ODispatcher.dispatchEvent(OEventName.GLOBAL_POP_TOAST, "请先阅读并同意上述事项");
                    return;
                }
                new ToastConfirmNormal(GlobalContext.getCurrentActivity(), null, false)
                        .withTitle("注销账号")
                        .withInfo("如果您的账号中有已经激活的车辆，注销后无法再控制车辆！请解绑后再操作")
                        .withClick(new ToastConfirmNormal.OnButtonClickListener() {
                            @Override
                            public void onClickConfirm(boolean isConfirm) {
                                // A cancel tap leaves the account untouched; only a confirm sends
                                // the logout request.
                                if (isConfirm) {
                                    RetrofitClientB.getApiServiceB()
                                            .logoutUser()
                                            .compose(RxJavaUtils::applyIoMainScheduler)
                                            .subscribe(new ApiResponseObserver<>(response -> {
                                                // 成功处理
                                                Toast.makeText(GlobalContext.getContext(), "注销成功！", Toast.LENGTH_SHORT).show();
                                                Log.i("注銷", "成功");
                                                // The controller's exit-login command runs only in
                                                // the success branch; the error branch only shows
                                                // the error text in a toast.
                                                OCtrlRegLogin.getInstance().ccmd1109_exitlogin();
                                            }, error -> {
                                                // 错误处理
                                                Toast.makeText(GlobalContext.getContext(), error, Toast.LENGTH_SHORT).show();
                                            }));
                                }
                            }
                        }).show();
            }
        });

        img_permission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the flag and then picks the icon from the new value, so the
                // image stays in step with isAgree.
                isAgree = !isAgree;
                if (isAgree)
                    img_permission.setImageResource(R.drawable.check_ok_white);
                else img_permission.setImageResource(R.drawable.check_fail_white);
            }
        });


    }
}
