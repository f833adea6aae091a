package com.kulala.staticsfunc.static_view_change;

import android.content.Context;

public class ODipToPx {
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
