/*
 * The launcher: shows the main screen (tabs 精选, 车辆, 我的 over FragmentActionBar), asks for the
 * car list, and carries out the dispatcher's navigation and toast events.
 */
package view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.client.proj.dixun.R;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsview.ActivityBase;

import ctrl.OCtrlCar;

import view.basicview.FragmentActionBar;
import view.basicview.FragmentJingXuan;
import view.safetyneed.ViewSafetyChangePhoneNum;
import view.safetyneed.ViewSafetyChangePhoneNumEnterCode;
import view.view4me.ViewZhuXiao;

public class ActivityKulala extends ActivityBase {
    /**
     * Events this screen listens to. onCreate registers this same array and onDestroy removes it,
     * so an event added here is both registered and removed.
     */
    private static final String[] EVENTS = {OEventName.ACTIVITY_KULALA_GOTOVIEW, OEventName.GLOBAL_POP_TOAST,
            OEventName.ACTIVITY_KULALA_TOAST_SCALE, OEventName.TAB_CLICK_TRUE};
    private FragmentActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String event : EVENTS) ODispatcher.addEventListener(event, this);
        OCtrlCar.getInstance().ccmd1203_getcarlist(true);
        // popView sets the layout and only then calls initViews and initEvents, because both look
        // up views that belong to carman_main.
        popView(R.layout.carman_main);
    }

    @Override
    protected void onDestroy() {
        for (String event : EVENTS) ODispatcher.removeEventListener(event, this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // A new action bar is made each time the main layout is set. Its tab changes go to
        // showTab, which shows one of the three pages.
        actionBar = new FragmentActionBar();
        actionBar.setOnTabPosChangeListener(this::showTab);
        // replace, not add, so re-entering the main screen puts one fragment in each container
        // instead of stacking a second copy.
        getFragmentManager().beginTransaction()
                .replace(R.id.page_jingxuan, new FragmentJingXuan())
                .replace(R.id.actionbar_container, actionBar)
                .commit();
    }

    @Override
    protected void initEvents() {
        // The buttons dispatch an event instead of calling popView directly, so the switch runs
        // through receiveEvent like any other ACTIVITY_KULALA_GOTOVIEW sender.
        findViewById(R.id.txt_change_phone).setOnClickListener(v ->
                ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_GOTOVIEW, R.layout.view_safety_change_phonenum));
        findViewById(R.id.txt_zhuxiao).setOnClickListener(v ->
                ODispatcher.dispatchEvent(OEventName.ACTIVITY_KULALA_GOTOVIEW, R.layout.view_zhuxiao));
    }

    /**
     * pos 0 shows 精选, 1 shows 车辆 and 2 shows 我的; any other value hides all three pages.
     */
    private void showTab(int pos) {
        findViewById(R.id.page_jingxuan).setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.page_car).setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.page_me).setVisibility(pos == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void invalidateUI() {
    }

    /** Shows the screen that the layout id names. */
    @Override
    protected void popView(int resId) {
        // An id that matches no branch is ignored, and the current content stays on screen.
        if (resId == R.layout.carman_main || resId == R.layout.view_me_safety) {
            // The safety page is the main screen's 我的 tab, so it keeps the tabs.
            setContentView(R.layout.carman_main);
            initViews();
            initEvents();
        } else if (resId == R.layout.view_safety_change_phonenum) {
            // The other screens replace the whole content view and drop the tabs. Getting back
            // means a new GOTOVIEW with carman_main, which rebuilds the tabs and fragments.
            setContentView(new ViewSafetyChangePhoneNum(this, null));
        } else if (resId == R.layout.view_safety_change_phonenum_enter_code) {
            setContentView(new ViewSafetyChangePhoneNumEnterCode(this, null));
        } else if (resId == R.layout.view_zhuxiao) {
            setContentView(new ViewZhuXiao(this, null));
        }
    }

    @Override
    public void receiveEvent(String eventName, Object paramObj) {
        if (eventName.equals(OEventName.ACTIVITY_KULALA_GOTOVIEW)) {
            // The parameter must be an Integer layout id; any other type throws ClassCastException
            // at this cast.
            popView((Integer) paramObj);
        } else if (eventName.equals(OEventName.GLOBAL_POP_TOAST) || eventName.equals(OEventName.ACTIVITY_KULALA_TOAST_SCALE)) {
            // Both toast events show the parameter as text; a null parameter shows "null".
            Toast.makeText(this, String.valueOf(paramObj), Toast.LENGTH_SHORT).show();
        } else if (eventName.equals(OEventName.TAB_CLICK_TRUE) && actionBar != null) {
            // Resets the bar to the first tab, then asks it to refresh from currentPos.
            FragmentActionBar.currentPos = 0;
            actionBar.handleChangeData();
        }
    }
}
