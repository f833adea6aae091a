/*
 * Traffic violations of the current car, paged, with the count still unhandled.
 */
package view.basicview;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.client.proj.dixun.R;
import com.kulala.staticsview.ActivityBase;

import common.GlobalContext;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;
import ctrl.http.retrofitb.ViolationsListBean;

import java.util.ArrayList;

import model.ManagerCarList;

import view.view4me.set.ClipTitleMeSet;

public class ActivityViolation extends ActivityBase {
    private ClipTitleMeSet title_head;
    private TextView txt_count;
    private RecyclerView recycleview;
    private BaseQuickAdapter<ViolationsListBean.Violation, BaseViewHolder> mAdapter;
    /**
     * 1-based page number sent with each list request. The load-more listener raises it before
     * each further request.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation);
        initViews();
        initEvents();
        // Car number of the current car; with no cars known this is the empty string of a fresh
        // DataCarInfo.
        String carNum = ManagerCarList.getInstance().getCurrentCar().num;
        // The unhandled count and the first page are two independent requests. The count updates
        // the header on success, and a failure of either one only shows a toast.
        RetrofitClientB.getApiServiceB().qurryUnhandleCounts(carNum).compose(RxJavaUtils::applyIoMainScheduler)
                .subscribe(new ApiResponseObserver<>(count -> txt_count.setText("未处理:" + count + "条"), this::toast));
        loadPage();
    }

    private void loadPage() {
        String carNum = ManagerCarList.getInstance().getCurrentCar().num;
        // The page size of 10 here must match the size check in the callback below.
        RetrofitClientB.getApiServiceB().qurryViolationsList(currentPage, 10, carNum)
                .compose(RxJavaUtils::applyIoMainScheduler)
                .subscribe(new ApiResponseObserver<>(bean -> {
                    // A missing or empty page ends loading, so the load-more module stops asking
                    // for more.
                    if (bean == null || bean.records == null || bean.records.isEmpty()) {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                        return;
                    }
                    mAdapter.addData(bean.records);
                    // A page with fewer than 10 records is taken as the last. A full page marks
                    // this load done so scrolling can ask for the next. Example: 23 records come
                    // as 10, 10 and 3, ending on page 3. With exactly 20 records, page 3 comes
                    // back empty and the check above ends loading.
                    if (bean.records.size() < 10) mAdapter.getLoadMoreModule().loadMoreEnd();
                    else mAdapter.getLoadMoreModule().loadMoreComplete();
                }, this::toast));
    }

    private void toast(String msg) {
        // Shows the toast through the application context, not this activity.
        Toast.makeText(GlobalContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        txt_count = findViewById(R.id.txt_count);
        recycleview = findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list; loadPage appends each page to it.
        mAdapter = new BaseQuickAdapter<ViolationsListBean.Violation, BaseViewHolder>(R.layout.violation_item, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, ViolationsListBean.Violation item) {
                // One text block per violation: time and place, then the reason, the fine in yuan,
                // the points, and whether it is handled. Only a handled value of 1 counts as
                // handled.
                holder.setText(R.id.txt_info, item.time + " " + item.address + "\n" + item.reason
                        + " 罚款" + item.fine + "元 扣" + item.score + "分" + (item.handled == 1 ? " 已处理" : " 未处理"));
            }
        };
        recycleview.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(v -> finish());
        // Needs mAdapter from initViews, which is why initEvents runs after initViews in onCreate.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPage++;
            loadPage();
        });
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int resId) {
    }
}
