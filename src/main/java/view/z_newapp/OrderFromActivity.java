/*
 * Shows the user's order list in a RecyclerView with paged loading. The first page is requested on
 * create, and again on a resume that comes more than a second after the last load; the adapter's
 * load-more module fetches the later pages. Each network callback parses the "records" array into
 * the shared cacheList field and posts a message code to a main-looper Handler. The Handler then
 * replaces or appends that list in the adapter, ends paging, or shows the empty image. Tapping an
 * order shows a status toast or opens its repayment plan.
 */
package view.z_newapp;

import adapter.RecycleViewDivider;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsfunc.static_view_change.ODipToPx;
import com.kulala.staticsview.ActivityBase;
import com.kulala.staticsview.toast.ToastTxt;

import common.LogUtils;

import ctrl.http.Netpram;
import ctrl.http.OkHttpCallBack;
import ctrl.http.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import view.basicview.fragment.ActivityRepaymentPlan;
import view.basicview.fragment.OrderFormAdapter;
import view.basicview.fragment.OrderFormBean;
import view.view4me.set.ClipTitleMeSet;

public class OrderFromActivity extends ActivityBase {

	/**
	 * Page last requested by load-more. It is incremented before each loadMoreData call and reset
	 * to 1 by refreshDataIfNeeded.
	 */
	private int page =1;
	private OrderFormAdapter mAdapter;
	private RecyclerView recyclerView;
	private List<OrderFormBean> list;
	private RecycleViewDivider divider;
	private ImageView empty_view;
	private ClipTitleMeSet title_head;
	/**
	 * Millisecond time of the last accepted loadData call, used for the one-second throttle. It
	 * starts at 0, so the first call always passes.
	 */
	private long loadTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_orderform);
		initViews();
		initEvents();
		loadData();
	}

	@Override
	protected void initViews() {
		title_head = findViewById(R.id.title_head);
		recyclerView = findViewById(R.id.recycleview);
		empty_view = findViewById(R.id.empty_view);
		list = new ArrayList<>();
		mAdapter = new OrderFormAdapter(R.layout.order_form_item, list,this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The divider is 5dp converted to pixels for this screen, drawn in light grey.
		divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, ODipToPx.dipToPx(this,5), Color.parseColor("#ececec"));
		// Adding the divider only when the list has no decoration keeps a repeated initViews call
		// from stacking dividers.
		if (recyclerView.getItemDecorationCount() == 0) {
			recyclerView.addItemDecoration(divider);
		}
		recyclerView.setAdapter(mAdapter);
		// Uses mAdapter, so this call must stay after the adapter is created.
		initUpLoadMore();
	}

	@Override
	protected void initEvents() {
		title_head.img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAdapter.setOnItemClickListener((adapter, view, position) -> {
			OrderFormBean item = mAdapter.getItem(position);
			// 状态1：待确认；状态2：待支付；状态7：已取消；其他状态跳转还款计划
			if (item.getStatus()==1){
				new ToastTxt(this,null).withInfo("当前订单待确认").show();
			}else if (item.getStatus()==2){
				new ToastTxt(this,null).withInfo("当前订单待支付").show();
			}else if (item.getStatus()==7){
				new ToastTxt(this,null).withInfo("当前订单已取消").show();
			}else {
				// Any status other than 1, 2 or 7 opens the repayment plan, passing the order
				// number under the "orderNum" extra key.
				Intent   intent=new  Intent(this,ActivityRepaymentPlan.class);
				intent.putExtra("orderNum",item.getOrderNum());
				startActivity(intent);
			}
		});
	}


	// 距上次加载超过一秒时从第一页重新加载
	private void refreshDataIfNeeded() {
		// Example: created at t=0 ms, the first onResume at t=200 ms sees 200 <= 1000 and skips,
		// so the initial load is not repeated. A resume at t=5000 ms resets page and forces a
		// refresh.
		if (System.currentTimeMillis() - loadTime > 1000) {
			page = 1;
			loadData(true);
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		refreshDataIfNeeded();
		Log.i("服務器囘包","onresume");
	}


	private void loadData() {
		loadData(false);
	}


	private void loadData(boolean refresh) {
		long now = System.currentTimeMillis();
		// Non-refresh calls within 1000 ms of the previous accepted call are dropped. Refresh
		// calls skip this check whatever the timing.
		if (now - loadTime < 1000 && refresh == false) {
			return;
		}
		// The timestamp is taken when the request is sent, so the throttle counts from dispatch,
		// not from the response.
		loadTime = now;
		// A refresh empties both the backing list and the adapter before the new page arrives.
		if (refresh) {
			if (list != null) {
				list.clear();
			}
			if (mAdapter != null) {
				mAdapter.setNewInstance(new ArrayList<>());
			}
		}
		LogUtils.i("loadData","第一页");
		LogUtils.d("服務器囘包","發包");
		// Always asks for page 1. loadMoreData passes its page index in the second argument, and
		// the 10 matches the size check below.
		OkHttpUtil.get(1101,
				Netpram.getOrderForm(3, 1, 10),
				new OkHttpCallBack() {

					@Override
					public void onSuccess(JsonObject jsonObject) {
						JsonElement dataJsonELement = jsonObject.get("data");
						JsonObject dataJson = null;
						// A missing or JSON-null "data" field leaves dataJson null and goes to the
						// else branch instead of throwing.
						if (null!=dataJsonELement&&!dataJsonELement.isJsonNull()) {
							dataJson = dataJsonELement.getAsJsonObject();
						}
						if (null != dataJson) {
							Gson gson = new Gson();
							JsonArray orderLoanDataJsonArray = OJsonGet.getJsonArray(dataJson, "records");
							// Kept in a field rather than a local, because the Handler reads it
							// later on the main thread.
							cacheList = gson.fromJson(orderLoanDataJsonArray, new TypeToken<List<OrderFormBean>>() {
							}.getType());
							// An empty page only shows the empty image; adapter data and load-more
							// state are left unchanged.
							if (null == cacheList || cacheList.size() == 0) {
								LogUtils.i("loadData","showEmptyView");
								showEmptyView();
								return;
							}
							// A refresh replaces the adapter data outright. A first load appends,
							// since the adapter starts empty.
							if (refresh) {
								changeList();
							} else {
								// Example: 7 records are appended and paging ends (code 5).
								// Exactly 10 are appended and another load-more is allowed (code
								// 4).
								if (cacheList.size() < 10) {
									LogUtils.i("loadData","showOnLoadMoreCompleteNoTen");
									showOnLoadMoreCompleteNoTen();
								}else {
									LogUtils.i("loadData","showOnLoadMoreComplete");
									showOnLoadMoreComplete();
								}
							}
						} else {
							// Without a "data" object, the empty image appears only on refresh.
							// The initial load just logs.
							if (refresh) {
								showEmptyView();
							}
							LogUtils.i("loadData","showEmptyView");
						}
					}
				});
	}


	private void loadMoreData(int pageIndex) {
		LogUtils.e("loadMoreData","第"+pageIndex+"页");
		OkHttpUtil.get(1101,
				Netpram.getOrderForm(3, pageIndex, 10),
				new OkHttpCallBack() {

					@Override
					public void onSuccess(JsonObject jsonObject) {
						JsonElement dataJsonELement = jsonObject.get("data");
						JsonObject dataJson = null;
						if (null != dataJsonELement && !dataJsonELement.isJsonNull()) {
							dataJson = dataJsonELement.getAsJsonObject();
						}
						if (null != dataJson) {
							Gson gson = new Gson();

							JsonArray orderLoanDataJsonArray = OJsonGet.getJsonArray(dataJson, "records");
							cacheList = gson.fromJson(orderLoanDataJsonArray, new TypeToken<List<OrderFormBean>>() {
							}.getType());
							// An empty or missing page ends load-more, so the adapter stops
							// requesting further pages.
							if (null == cacheList || cacheList.size() == 0) {
								showOnLoadMoreEnd();
								return;
							}
							if (cacheList.size() < 10) {
								showOnLoadMoreCompleteNoTen();
							} else {
								showOnLoadMoreComplete();
							}
						} else {
							showOnLoadMoreEnd();
						}
					}
				});
	}

	private void initUpLoadMore() {
		mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
			LogUtils.e("onLoadMore", "loadmore");
			// page is advanced before the request, so the first load-more after page 1 asks for
			// page 2.
			page++;
			loadMoreData(page);
		});
	}
	private List<OrderFormBean> cacheList;

	/**
	 * Bound to the main looper, so adapter and view changes run on the UI thread whichever thread
	 * delivers the HTTP callback. Codes 1 to 5 come only from the five helpers below.
	 */
	private Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1){
				if (mAdapter != null) {
					// Hands cacheList itself to the adapter as its new data.
					mAdapter.setNewInstance(cacheList);
				}
				// A refreshed page replaces an empty image shown by an earlier empty load.
				empty_view.setVisibility(View.GONE);
			}else if (msg.what==2){
				empty_view.setVisibility(View.VISIBLE);
			}else if (msg.what==3){
				mAdapter.getLoadMoreModule().loadMoreEnd();
			}else if (msg.what==4){
				mAdapter.addData(cacheList);
				mAdapter.getLoadMoreModule().loadMoreComplete();
			}else if (msg.what==5){
				LogUtils.i("loadData",cacheList.size()+"");
				mAdapter.addData(cacheList);
				mAdapter.getLoadMoreModule().loadMoreEnd();
			}
		}
	};

	private void changeList() {
		handler.sendEmptyMessage(1);
	}

	private void showEmptyView() {
		handler.sendEmptyMessage(2);
	}

	private void showOnLoadMoreEnd() {
		handler.sendEmptyMessage(3);
	}

	private void showOnLoadMoreComplete() {
		handler.sendEmptyMessage(4);
	}

	private void showOnLoadMoreCompleteNoTen() {
		handler.sendEmptyMessage(5);
	}
	@Override
	protected void invalidateUI() {

	}

	@Override
	protected void popView(int res) {

	}

}
