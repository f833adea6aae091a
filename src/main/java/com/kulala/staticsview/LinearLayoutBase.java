/*
 * Base of the app's compound views built on LinearLayout: the init/invalidate hooks, dispatcher events
 * and pop-up callbacks.
 */
package com.kulala.staticsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kulala.dispatcher.param.ODispatcher;

public abstract class LinearLayoutBase extends LinearLayout implements ODispatcher.OEventObject, OCallBack {
    public LinearLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void invalidateUI();

    @Override
    public void receiveEvent(String eventName, Object paramObj) {
    }

    @Override
    public void callback(String key, Object value) {
    }

    public void handleChangeData() {
        post(this::invalidateUI);
    }
}
