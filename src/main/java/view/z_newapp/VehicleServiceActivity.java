/*
 * Lists the user's service appointment records and offers three buttons that open the maintenance,
 * annual-inspection and fence booking screens through JumpUtils. Records are fetched on every
 * resume and whenever the "CANCLE_YUYUE" event is dispatched. isLoading stops a second request
 * while one is pending. Each result replaces the contents of the list the adapter was built on,
 * and the adapter is then notified.
 */
package view.z_newapp;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;
import com.google.gson.JsonObject;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsview.ActivityBase;

import common.GlobalContext;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;

import java.util.ArrayList;
import java.util.List;

import view.basicview.vehicleservice.Reservation;
import view.basicview.vehicleservice.ReservationAdapter;
import view.busservice.ActivityNianJian;
import view.busservice.ActivityWeiBao;
import view.busservice.ActivityWeilan;
import view.busservice.JumpUtils;
import view.view4me.set.ClipTitleMeSet;

public class VehicleServiceActivity extends ActivityBase {

    private Button  maintenanceButton;
    private Button annualInspectionButton;
    private Button fenceReservationButton;
    private RecyclerView recyclerView;
    private ReservationAdapter adapter;
    private List<Reservation> reservations;
    private ClipTitleMeSet title_head;
    /**
     * True from sending the appointment request until its success or error callback runs.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 安卓5.0以上更改状态栏颜色
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#fefefe"));
        }

        setContentView(R.layout.fragment_vehicle_service);

        // 初始化视图
        maintenanceButton = findViewById(R.id.maintenanceButton);
        annualInspectionButton = findViewById(R.id.annualInspectionButton);
        fenceReservationButton = findViewById(R.id.fenceReservationButton);

        // 初始化RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        reservations = new ArrayList<>();
        adapter = new ReservationAdapter(this, reservations);
        recyclerView.setAdapter(adapter);
        // initViews must come before initEvents, which dereferences the title_head that initViews
        // looks up.
        initViews();
        initEvents();
        // Registered here and removed in onDestroy, so the dispatcher calls receiveEvent only
        // during this activity's lifetime.
        ODispatcher.addEventListener("CANCLE_YUYUE", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches on every resume, so returning from a booking screen shows the current
        // records.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ODispatcher.removeEventListener("CANCLE_YUYUE", this);

    }

    private void getData() {
        // Drops the call while a request is in flight. A resume and the cancel event can both
        // arrive during one request.
        if (isLoading) return;
        isLoading = true;
        JsonObject param = new JsonObject();
        // The request body is an empty JSON object. Both callbacks clear isLoading so the next
        // getData can proceed.
        RetrofitClientB.getApiServiceB().getAppointmentRecord(param)
                .compose(RxJavaUtils::applyIoMainScheduler)
                .subscribe(
                        new ApiResponseObserver<List<Reservation>>(
                                (reservationList) -> {
                                    updateReservationList(reservationList);
                                    isLoading = false;
                                },
                                (error) -> {
                                    Toast.makeText(GlobalContext.getContext(), error, Toast.LENGTH_SHORT).show();
                                    isLoading = false;
                                }
                        )
                );
    }

    /**
     * Clearing and refilling keeps the same list instance the adapter holds, so
     * notifyDataSetChanged sees the new rows.
     */
    private void updateReservationList(List<Reservation> reservationList) {
        // 更新预约列表的逻辑
        reservations.clear();
        reservations.addAll(reservationList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        maintenanceButton.setOnClickListener(v -> {
            // 点击保养按钮的逻辑
            JumpUtils.jumpToActivity(this, ActivityWeiBao.class);
        });

        annualInspectionButton.setOnClickListener(v -> {
            // 点击年检按钮的逻辑
            JumpUtils.jumpToActivity(this, ActivityNianJian.class);
        });

        fenceReservationButton.setOnClickListener(v -> {
            // 点击围栏预约按钮的逻辑
            JumpUtils.jumpToActivity(this, ActivityWeilan.class);
        });
    }

    @Override
    public void receiveEvent(String event, Object object) {
        super.receiveEvent(event, object);
        // Other events get only ActivityBase's handling from the super call above.
        if (event.equals("CANCLE_YUYUE")){
            getData();
        }
    }

    @Override
    protected void invalidateUI() {

    }

    @Override
    protected void popView(int res) {

    }
}
