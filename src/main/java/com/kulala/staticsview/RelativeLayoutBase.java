/*
 * Base of the app's compound views built on RelativeLayout: the init/invalidate hooks, dispatcher events
 * and pop-up callbacks.
 */
package com.kulala.staticsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.kulala.dispatcher.param.ODispatcher;

public abstract class RelativeLayoutBase extends RelativeLayout implements ODispatcher.OEventObject, OCallBack {
    public RelativeLayoutBase(Context context, AttributeSet attrs) {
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
