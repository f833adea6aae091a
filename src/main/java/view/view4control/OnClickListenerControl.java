/*
 * Click listener of the start button: ignores a second tap within a second.
 */
package view.view4control;

import android.view.View;

public abstract class OnClickListenerControl implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onClickNoFast(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) return;
        lastClickTime = now;
        onClickNoFast(v);
    }
}
