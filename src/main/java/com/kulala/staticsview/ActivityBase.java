/*
 * Base of the app's activities: the init/invalidate hooks, dispatcher events and pop-up callbacks.
 */
package com.kulala.staticsview;

import android.app.Activity;

import com.kulala.dispatcher.param.ODispatcher;

public abstract class ActivityBase extends Activity implements ODispatcher.OEventObject, OCallBack {
    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void invalidateUI();

    protected abstract void popView(int resId);

    @Override
    public void receiveEvent(String eventName, Object paramObj) {
    }

    @Override
    public void callback(String key, Object value) {
    }

    public void handleChangeData() {
        runOnUiThread(this::invalidateUI);
    }
}
