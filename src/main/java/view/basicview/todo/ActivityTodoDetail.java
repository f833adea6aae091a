/*
 * Detail of a to-do by its kind, with confirm and refuse (with a reason).
 */
package view.basicview.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.client.proj.dixun.R;
import com.kulala.staticsview.ActivityBase;

import common.GlobalContext;

import ctrl.http.retrofit.ApiResponse;
import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.ApiServiceB;
import ctrl.http.retrofitb.RetrofitClientB;

import io.reactivex.rxjava3.core.Observable;

import model.todo.TodoItemData;

import view.view4me.set.ClipTitleMeSet;

/**
 * Loads one to-do's detail from the endpoint that matches its type, then lets the user confirm it
 * or refuse it with a reason. Either answer closes the screen once the server accepts it.
 */
public class ActivityTodoDetail extends ActivityBase {
    private ClipTitleMeSet title_head;
    private TextView txt_detail;
    private EditText et_reason;
    private Button btn_confirm, btn_refuse;
    private TodoItemData todo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_detail);
        todo = (TodoItemData) getIntent().getSerializableExtra("TodoBean");
        initViews();
        initEvents();
        ApiServiceB api = RetrofitClientB.getApiServiceB();
        Observable<? extends ApiResponse<?>> detail;
        // Types 1, 2 and 3 each have their own detail query. Any other type, 0 included, falls
        // back to the rent detail.
        switch (todo.type) {
            case 1:
                detail = api.queryLateReturnDetail(todo.id);
                break;
            case 2:
                detail = api.queryLeaseRenwalDetail(todo.id);
                break;
            case 3:
                detail = api.queryModifyDateDetail(todo.id);
                break;
            default:
                detail = api.queryRentDetail(todo.id);
                break;
        }
        // The wildcard observable is cast to ApiResponse<Object> so that one observer type serves
        // all four queries. On success the title and the detail's string form are shown on two
        // lines; on failure the message is toasted.
        RxJavaUtils.applyIoMainScheduler(detail.map(r -> (ApiResponse<Object>) r))
                .subscribe(new ApiResponseObserver<>(d -> txt_detail.setText(todo.title + "\n" + d), this::toast));
    }

    /**
     * Short toast through the global context, shared by the detail load and both answers.
     */
    private void toast(String msg) {
        Toast.makeText(GlobalContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs a confirm or refuse request through the IO/main scheduler pair. On success it toasts
     * done and closes the screen; on failure it toasts the server's message and the screen stays
     * open for another try.
     */
    private void answer(Observable<ApiResponse<Object>> request, String done) {
        request.compose(RxJavaUtils::applyIoMainScheduler).subscribe(new ApiResponseObserver<>(r -> {
            toast(done);
            finish();
        }, this::toast));
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        txt_detail = findViewById(R.id.txt_detail);
        et_reason = findViewById(R.id.et_reason);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_refuse = findViewById(R.id.btn_refuse);
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(v -> finish());
        // Confirm needs no input and sends only the to-do id.
        btn_confirm.setOnClickListener(v -> answer(RetrofitClientB.getApiServiceB().makeSure(todo.id), "已确认"));
        btn_refuse.setOnClickListener(v -> {
            String reason = et_reason.getText().toString().trim();
            // Refusing needs a reason that is not blank. Text of spaces only is trimmed to empty
            // and rejected here, before any request is sent.
            if (TextUtils.isEmpty(reason)) {
                toast("请输入拒绝原因");
                return;
            }
            answer(RetrofitClientB.getApiServiceB().refuse(todo.id, reason), "已拒绝");
        });
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int resId) {
    }
}
