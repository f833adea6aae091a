/*
 * Base of the app's fragments: the init/invalidate hooks and dispatcher events.
 */
package com.kulala.staticsview;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.kulala.dispatcher.param.ODispatcher;

public abstract class FragmentBase extends Fragment implements ODispatcher.OEventObject {
    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void invalidateUI();

    @Override
    public void receiveEvent(String eventName, Object paramObj) {
    }

    public void handleChangeData() {
        if (Looper.myLooper() == Looper.getMainLooper()) invalidateUI();
        else new Handler(Looper.getMainLooper()).post(this::invalidateUI);
    }
}
