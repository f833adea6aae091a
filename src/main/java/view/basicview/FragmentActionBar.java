/*
 * Renders a bottom tab bar whose selection lives in the static currentPos, shared by every
 * instance. It tells an OnTabPosChangeListener whenever that selection differs from the last one
 * drawn. Tab clicks and dispatcher events set currentPos or request a refresh through the
 * inherited handleChangeData. invalidateUI then redraws icons and colours and switches
 * OCtrlCheckCarState between its two modes.
 */
package view.basicview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.client.proj.dixun.R;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsview.FragmentBase;

import ctrl.OCtrlCheckCarState;

public class FragmentActionBar extends FragmentBase {
    /**
     * Static, so every instance reads the same selected tab; it starts on tab 1.
     */
    public static int currentPos = 1;
    private LinearLayout tab_0;
    private LinearLayout tab_1;
    private LinearLayout tab_2;
    private LinearLayout tab_3;
    private LinearLayout tab_4;
    /**
     * Last position drawn by invalidateUI; the initial -1 matches no tab, so the first redraw
     * always notifies the listener.
     */
    public int prePos = -1;
    private OnTabPosChangeListener onTabPosChangeListener;
    private String[] tabNames = {
            "精选",
            "车辆",
            "我的"
    };
    private int activeColor = R.color.active_collor;
    private int invitiveColor = R.color.invitive_color;
    private int[] actionOnImgs = {R.drawable.action_on_0,
            R.drawable.action_on_1,
            R.drawable.action_on_2
    };
    private int[] actionOffImgs = {R.drawable.action_off_0, R.drawable.action_off_1,
            R.drawable.action_off_2
    };
    /**
     * Time in milliseconds of the last second-change event that passed the one-second gate in
     * receiveEvent.
     */
    private long reFreshTime;
    /**
     * Refreshes still allowed from second-change events; each accepted event spends one.
     */
    private int secondChangeNum = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_actionbar, container, false);
        tab_0 = view.findViewById(R.id.tab_0);
        tab_1 = view.findViewById(R.id.tab_1);
        tab_2 = view.findViewById(R.id.tab_2);
        tab_3 = view.findViewById(R.id.tab_3);
        tab_4 = view.findViewById(R.id.tab_4);
        initViews();
        initEvents();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added on resume, so dispatcher events only arrive from then on, and the
        // refresh right after redraws with the current currentPos.
        ODispatcher.addEventListener(OEventName.CAR_STYLE_CHANGE_ACTIONBAR, this);
        ODispatcher.addEventListener(OEventName.CAR_STATUS_SECOND_CHANGE, this);
        handleChangeData();
    }

    public void setOnTabPosChangeListener(OnTabPosChangeListener onTabPosChangeListener) {
        this.onTabPosChangeListener = onTabPosChangeListener;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tab_0) {
                    currentPos = 0;
                    handleChangeData();
                } else if (v.getId() == R.id.tab_1) {
                    currentPos = 1;
                    handleChangeData();
                } else if (v.getId() == R.id.tab_2) {
                    currentPos = 2;
                    handleChangeData();
                } else if (v.getId() == R.id.tab_3) {
                    currentPos = 3;
                    handleChangeData();
                } else if (v.getId() == R.id.tab_4) {
                    currentPos = 4;
                    handleChangeData();
                }
                // Runs for every click, so choosing a tab re-arms the eight refreshes driven by
                // second-change events.
                secondChangeNum = 8;
            }
        };
        tab_0.setOnClickListener(onClickListener);
        tab_1.setOnClickListener(onClickListener);
        tab_2.setOnClickListener(onClickListener);
        tab_3.setOnClickListener(onClickListener);
        tab_4.setOnClickListener(onClickListener);
    }

    @Override
    protected void invalidateUI() {
        // Returns early when detached, because getResources, getActivity and getView below need an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        // Clicking the tab that is already selected redraws it but does not notify the listener.
        if (prePos != FragmentActionBar.currentPos) {
            if (onTabPosChangeListener != null) {
                onTabPosChangeListener.onPosChange(FragmentActionBar.currentPos);
            }
        }
        prePos = FragmentActionBar.currentPos;
        // Tab 1 turns checking on with argument 3; every other tab turns it off with argument 20.
        if (prePos == 1) {
            OCtrlCheckCarState.getInstance().setNeedCheck(true, 3);
        } else {
            OCtrlCheckCarState.getInstance().setNeedCheck(false, 20);
        }
        // Only tab_0 to tab_2 are redrawn, matching the three entries in tabNames and in both
        // image arrays; each view is found by building its id name, such as tab_1, through
        // getIdentifier.
        for (int i = 0; i <= 2; i++) {
            int id = getResources().getIdentifier("tab_" + i, "id", getActivity().getPackageName());
            View view = getView().findViewById(id);
            ((TextView) (view.findViewById(R.id.text)))
                    .setText(tabNames[i]);
            if (i != currentPos) {
                ((ImageView) view.findViewById(R.id.image)).setImageResource(actionOffImgs[i]);
                ((TextView) view.findViewById(R.id.text)).setTextColor(getResources().getColor(invitiveColor));
            } else {
                ((ImageView) view.findViewById(R.id.image)).setImageResource(actionOnImgs[i]);
                ((TextView) view.findViewById(R.id.text)).setTextColor(getResources().getColor(activeColor));
            }

        }
    }


    /**
     * Opens the system application-details settings screen for this app's package; NEW_TASK lets a
     * non-activity context start it.
     */
    public static void toSelfSetting(Context mContext) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    @Override
    public void receiveEvent(String event, Object data) {
        if (event.equals(OEventName.CAR_STYLE_CHANGE_ACTIONBAR)) {
            handleChangeData();
        } else if (event.equals(OEventName.CAR_STATUS_SECOND_CHANGE)) {
            long nowTime = System.currentTimeMillis();
            // Example: events at 0, 600 and 1200 ms pass the gate at 0 and 1200 only. The
            // timestamp is stored before the foreground check, so a background event still moves
            // the gate forward.
            if (nowTime - reFreshTime > 1000) {
                reFreshTime = nowTime;
                if (CheckForgroundUtils.isAppForeground()) {
                    // Once the count reaches zero, this return also skips super.receiveEvent for
                    // the event.
                    if (secondChangeNum <= 0) {
                        return;
                    }
                    handleChangeData();
                    secondChangeNum--;
                }
            }
        } else if (event.equals("CLICK_WEIBAO") || event.equals("CLICK_WEIFA")) {
        } else if (event.equals("CLICK_DAIBAN")) {
            // Simulates a tab click, so currentPos becomes 2 and the counter resets just as with a
            // touch.
            tab_2.callOnClick();
        } else if (event.equals("CLICK_CHEWU") ) {
            tab_3.callOnClick();
        }

        super.receiveEvent(event, data);
    }

    /**
     * Receives the new position whenever invalidateUI sees currentPos differ from prePos.
     */
    public interface OnTabPosChangeListener {
        void onPosChange(int mCurrentPos);
    }
}
