/*
 * Click listener that ignores a second tap coming within half a second of the last one.
 */
package com.kulala.staticsview;

import android.view.View;

public abstract class OnClickListenerMy implements View.OnClickListener {
    private static final long MIN_GAP = 500;
    private long lastClickTime;

    public abstract void onClickNoFast(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_GAP) return;
        lastClickTime = now;
        onClickNoFast(v);
    }
}
