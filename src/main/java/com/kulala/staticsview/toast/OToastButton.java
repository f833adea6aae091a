/*
 * List of choices; the chosen text goes back to the owner's callback under the given name.
 */
package com.kulala.staticsview.toast;

import android.app.AlertDialog;
import android.view.View;

import com.kulala.staticsview.OCallBack;

public class OToastButton {
    private static OToastButton instance;

    public static OToastButton getInstance() {
        if (instance == null) instance = new OToastButton();
        return instance;
    }

    public void show(View parent, String[] items, String name, OCallBack owner) {
        show(parent, items, name, owner, null);
    }

    public void show(View parent, String[] items, String name, OCallBack owner, String title) {
        new AlertDialog.Builder(parent.getContext()).setTitle(title)
                .setItems(items, (d, which) -> owner.callback(name, items[which])).show();
    }
}
