/*
 * Paged to-do list for the current car. Every resume resets to page 1 and requests 10 records. The
 * adapter's load-more callback increments currentPage and requests the next page, and each page is
 * appended to the adapter. The response total is shown on the car info view. Page 1 decides
 * whether the content layout or the empty layout is visible. Tapping an item's detail button opens
 * the detail screen with the item at that position.
 */
package view.z_newapp;

import adapter.RecycleViewDivider;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;
import com.kulala.staticsfunc.static_view_change.ODipToPx;
import com.kulala.staticsview.ActivityBase;

import common.GlobalContext;
import common.LogUtils;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;

import java.util.ArrayList;
import java.util.List;

import model.ManagerCarList;
import model.todo.TodoItemData;

import view.basicview.todo.ActivityTodoDetail;
import view.component.LeftImgEndVerticalTwoTxtComp;
import view.newadapter.TodoAdapter;
import view.view4me.set.ClipTitleMeSet;

public class MyTodoActivity extends ActivityBase {
    private ClipTitleMeSet title_head;
    private RecyclerView recycleview;
    private LinearLayout empty_layout;
    private LinearLayout content_layout;
    private LeftImgEndVerticalTwoTxtComp car_info_view;
    /**
     * Time in ms of the last accepted refresh; refreshes within 1 s of it are dropped.
     */
    private long loadTime;
    /**
     * One-based page index shared by refresh and load-more. getTodoList reads it when it builds
     * the request.
     */
    private int currentPage = 1;
    private List<TodoItemData> list;
    /**
     * Holds only the records from the most recent response.
     */
    private List<TodoItemData> cacheList;
    private TodoAdapter mAdapter;
    private RecycleViewDivider divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#eeeeee"));
        }

        setContentView(R.layout.fragment_todo);
        initViews();
        initEvents();

        initUpLoadMore();
    }


    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        recycleview = findViewById(R.id.recycleview);
        empty_layout = findViewById(R.id.empty_layout);
        content_layout = findViewById(R.id.content_layout);
        car_info_view = findViewById(R.id.car_info_view);
        list = new ArrayList<>();
        mAdapter = new TodoAdapter(R.layout.todo_list_item, list, this);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        divider = new RecycleViewDivider(this, RecyclerView.HORIZONTAL, ODipToPx.dipToPx(this, 1.0F), Color.parseColor("#a5a5a5"));
        // Adds the divider only when the RecyclerView has no decorations yet, so it is not added a
        // second time.
        if (recycleview.getItemDecorationCount() == 0) {
            recycleview.addItemDecoration(divider);
        }
        recycleview.setAdapter(mAdapter);
        // Registers txt_three so that taps on it reach the child-click listener set in initEvents.
        mAdapter.addChildClickViewIds(R.id.txt_three);

        car_info_view.setText(ManagerCarList.getInstance().getCurrentCar().num);
    }


    @Override
    protected void invalidateUI() {

    }

    @Override
    protected void popView(int position) {

    }

    private void loadData(boolean isRefresh) {
        long time = System.currentTimeMillis();
        // Example: with loadTime at 5000, a call at 5800 gives 800, which is under 1000, so it
        // returns without requesting.
        if (time - loadTime < 1000) {
            return;
        }
        if (isRefresh) {
            // A refresh clears the list, tells the adapter, and returns to page 1 before
            // requesting, so the next success starts the list again.
            list.clear();
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
        }
        loadTime = time;
        getTodoList();
    }

    private void initUpLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            LogUtils.e("FragmentViolation", "loadmore");
            // The page number is incremented before the request, and the success branch then
            // appends that page.
            currentPage += 1;
            // 加载下一页数据
            getTodoList();
        });
    }

    /**
     * 获取代办事项列表
     */
    private void getTodoList() {
        long carId = ManagerCarList.getInstance().getCurrentCar().ide;
        RetrofitClientB.getApiServiceB()
                .qurryTodoList(currentPage, 10, (int)carId)
                .compose(RxJavaUtils::applyIoMainScheduler)
                .subscribe(new ApiResponseObserver<>(response -> {
                    // 成功处理
                    if (response == null) {
                        // A null response on page 1 shows the empty layout. On later pages it
                        // returns without updating the load-more state.
                        if (currentPage == 1)  {
                            showContent(false);
                            return;
                        }
                        return;
                    }
                    // Shows the server's total record count as right-hand text, for example "共25条"
                    // for 25 items.
                    car_info_view.setRightText("共" + response.getTotal() + "条");
                    showContent(true);
                    cacheList = response.getRecords();
                    if (currentPage == 1) {
                        if (cacheList == null || cacheList.size() == 0) {
                            showContent(false);
                            return;
                        }
                        mAdapter.addData(cacheList);
                        // A first page with fewer than 10 records marks the end. For example, 7
                        // records disables load-more, while exactly 10 allows another page.
                        if (cacheList.size() < 10) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
                        if (cacheList != null) mAdapter.addData(cacheList);
                        // Any later page shorter than 10 records, including an empty or null one,
                        // ends loading.
                        if (cacheList == null || cacheList.size() == 0 || cacheList.size() < 10) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                }, error -> {
                    // 错误处理
                    Toast.makeText(GlobalContext.getContext(), error, Toast.LENGTH_SHORT).show();
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("FragmentViolation", "onResume");
        // Each resume reloads from page 1, subject to the 1 s throttle in loadData.
        loadData(true);
    }

    // 显示内容
    private void showContent(boolean isShow) {
        if (isShow) {
            content_layout.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        } else {
            content_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.txt_three) {
                // 详情按钮
                Intent intent = new Intent(MyTodoActivity.this, ActivityTodoDetail.class);
                intent.putExtra("TodoBean", list.get(position));
                startActivity(intent);
            }
        });
    }
}
