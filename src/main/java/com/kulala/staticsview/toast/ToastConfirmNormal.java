/*
 * Confirm dialog with a title, an info text and two buttons; onClickConfirm(true) for the right
 * (confirm) button, false for the left one.
 */
package com.kulala.staticsview.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ToastConfirmNormal {
    public interface OnButtonClickListener {
        void onClickConfirm(boolean isConfirm);
    }

    private final Activity activity;
    private String title = "", info = "", leftText = "取消", rightText = "确定";
    private boolean infoRed;
    private OnButtonClickListener listener;

    public ToastConfirmNormal(Activity activity, View parent, boolean cancelable) {
        this.activity = activity;
    }

    public ToastConfirmNormal withTitle(String title) {
        this.title = title;
        return this;
    }

    public ToastConfirmNormal withInfo(String info) {
        this.info = info;
        return this;
    }

    public ToastConfirmNormal withInfoRedColor() {
        infoRed = true;
        return this;
    }

    public ToastConfirmNormal withButton(String left, String right) {
        leftText = left;
        rightText = right;
        return this;
    }

    public ToastConfirmNormal withClick(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(info)
                .setPositiveButton(rightText, (d, w) -> answer(true));
        if (!TextUtils.isEmpty(leftText)) builder.setNegativeButton(leftText, (d, w) -> answer(false));
        AlertDialog dialog = builder.show();
        TextView message = dialog.findViewById(android.R.id.message);
        if (infoRed && message != null) message.setTextColor(Color.RED);
    }

    private void answer(boolean isConfirm) {
        if (listener != null) listener.onClickConfirm(isConfirm);
    }
}
