/*
 * Short text notice shown as a Toast.
 */
package com.kulala.staticsview.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastTxt {
    private final Context context;
    private String info = "";

    public ToastTxt(Context context, View parent) {
        this.context = context;
    }

    public ToastTxt(Context context, View parent, boolean cancelable) {
        this(context, parent);
    }

    public ToastTxt withInfo(String info) {
        this.info = info;
        return this;
    }

    public void show() {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public void quicklyShow() {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
