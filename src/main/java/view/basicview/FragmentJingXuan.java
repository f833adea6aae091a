/*
 * Shows a promotional page: a ViewPager banner of two drawables with a row of indicator dots, plus
 * two image buttons. A Timer started in onStart advances the banner every three seconds through a
 * Handler and is cancelled in onStop. currentItem is the index shared by the timer and by manual
 * swipes. The second banner page and the charging-discount button both call toChagingPage, which
 * asks the server for a discount-charge result and opens one of two mini-app pages depending on
 * the reply.
 */
package view.basicview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.client.proj.dixun.R;
import com.kulala.staticsview.FragmentBase;
import com.kulala.staticsview.OnClickListenerMy;

import common.GlobalContext;
import common.PHeadHttp;

import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import view.view4control.MiniAppStartUtils;

public class FragmentJingXuan extends FragmentBase {


    private ViewPager bannerViewPager;
    private LinearLayout dotLayout;
    private List<ImageView> dotViews;
    private List<Integer> bannerImages;
    private BannerAdapter bannerAdapter;
    /**
     * Bound to the looper of the thread that creates the fragment; timer ticks are posted through
     * it so the ViewPager is changed on that thread.
     */
    private Handler handler = new Handler();
    private Timer timer;
    /**
     * Index of the banner page shown, kept within 0 to size-1 by the wrap in the timer and the
     * modulo in onPageSelected.
     */
    private int currentItem = 0;
    private ImageView imgChargingDiscount;
    private ImageView imgFreeCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_jingxuan, container, false);
        bannerViewPager = view.findViewById(R.id.banner_viewpager);
        dotLayout = view.findViewById(R.id.banner_dot_layout);
        imgChargingDiscount = view.findViewById(R.id.img_charging_discount);
        imgFreeCard = view.findViewById(R.id.img_free_card);
        initViews();
        initEvents();
        return view;
    }

    @Override
    public void initViews() {
        initBanner();
    }

    @Override
    public void initEvents() {
        imgChargingDiscount.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                toChagingPage();
            }
        });
        imgFreeCard.setOnClickListener(new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/activity/free-card"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void invalidateUI() {

    }

    private void initBanner() {
        // 初始化轮播图数据
        bannerImages = new ArrayList<>();
        // Order matters: BannerAdapter gives page 0 and page 1 different click actions.
        bannerImages.add(R.drawable.icon_banner_top1);
        bannerImages.add(R.drawable.icon_banner_top2);

        // 初始化ViewPager适配器
        bannerAdapter = new BannerAdapter();
        bannerViewPager.setAdapter(bannerAdapter);

        // 初始化指示点
        initDots();

        // 设置ViewPager的页面监听器
        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With the adapter count equal to the list size the modulo leaves position
                // unchanged; storing it lets the next timer tick continue from a page the user
                // swiped to.
                currentItem = position % bannerImages.size();
                updateDots(currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initDots() {
        dotViews = new ArrayList<>();
        // Cleared first so a repeated call does not add a second row of dots.
        dotLayout.removeAllViews();
        for (int i = 0; i < bannerImages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // Each dot is 10dp square with 5dp on each side; its look comes from a selector
            // drawable driven by setSelected.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(10), dip2px(10));
            params.setMargins(dip2px(5), 0, dip2px(5), 0);
            dot.setLayoutParams(params);
            dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            dot.setBackgroundResource(R.drawable.banner_dot_selector);
            dotViews.add(dot);
            dotLayout.addView(dot);
        }
        updateDots(0);
    }

    private void updateDots(int position) {
        for (int i = 0; i < dotViews.size(); i++) {
            // Exactly one dot is selected for an in-range position; an out-of-range one clears
            // them all.
            dotViews.get(i).setSelected(i == position);
        }
    }

    private void startAutoScroll() {
        // A new Timer for each start; onStop cancels and nulls it, so each onStart/onStop pair
        // owns one timer.
        timer = new Timer();
        // First tick after one second, then every three seconds at fixed delay.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the page change is posted to the
                // Handler instead of being done here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentItem++;
                        // Example with two images: from page 1 the increment gives 2, which wraps
                        // to 0.
                        if (currentItem >= bannerImages.size()) {
                            currentItem = 0; // 如果到达末尾，重新从头开始
                        }
                        bannerViewPager.setCurrentItem(currentItem);
                    }
                });
            }
        }, 1000, 3000); // 每3秒切换一次
    }

    @Override
    public void onStop() {
        // 在Fragment onStop时停止计时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        startAutoScroll(); // 开始自动轮播
    }

    private void toChagingPage() {
        long uid = PHeadHttp.getUserId();
        // Sends the user id from PHeadHttp to discountCharge; the reply decides which page opens.
        RxJavaUtils.applyIoMainScheduler(RetrofitClientB.getApiServiceB().discountCharge(uid))
                .subscribe(new ApiResponseObserver<>(data -> {
                    // A null result opens the charging mini-app page, a non-empty signUrl opens
                    // the agency page with that URL, and an empty signUrl opens nothing. A reply
                    // that comes after the page has left opens nothing either.
                    if (getContext() == null) return;
                    if (data == null) {
                        MiniAppStartUtils.jumpAliChagingPage(getContext());
                    } else {
                        if (!TextUtils.isEmpty(data.signUrl)) {
                            Log.i("discountCharge", "onSuccess: " + data.signUrl);
                            MiniAppStartUtils.jumpAgencyPage(getContext(), data.signUrl);
                        }
                    }

                    Log.i("TAG", "onSuccess: ");
                }, (err) -> {
                    // The toast uses the global context, so no view of this fragment is needed.
                    Toast.makeText(GlobalContext.getContext(), err, Toast.LENGTH_SHORT).show();
                }));
    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Non-looping adapter: the page count is exactly bannerImages.size().
     */
    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerImages.size(); // 设置轮播图的数量
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // 设置轮播图的点击监听器
            Glide.with(getContext()).load(bannerImages.get(position)).into(imageView);
            imageView.setOnClickListener(new OnClickListenerMy() {
                @Override
                public void onClickNoFast(View v) {
                    // Page 0 does the same as the free-card button and page 1 the same as the
                    // charging button; other positions do nothing.
                    if (position == 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/activity/free-card"));
                        startActivity(intent);
                    } else if (position == 1) {
                        toChagingPage();
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem once ViewPager no longer keeps that page.
            container.removeView((View) object);
        }
    }

}
