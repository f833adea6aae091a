/*
 * Input dialog: one field per key; on confirm the owner's callback gets {key: text} under the
 * given name.
 */
package com.kulala.staticsview.toast;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.kulala.staticsview.OCallBack;

public class OToastInput {
    public static final String PASS = "pass";
    public static final String NEW_IDCARD = "newIdCard";
    private static OToastInput instance;
    private AlertDialog dialog;
    private EditText firstInput;

    public static OToastInput getInstance() {
        if (instance == null) instance = new OToastInput();
        return instance;
    }

    public void showInput(View parent, String title, String hint, String[] keys, String name, OCallBack owner) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText[] inputs = new EditText[keys.length];
        for (int i = 0; i < keys.length; i++) {
            inputs[i] = new EditText(parent.getContext());
            inputs[i].setHint(hint);
            if (PASS.equals(keys[i])) {
                inputs[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                inputs[i].setFilters(new android.text.InputFilter[]{new DecimalDigitsInputFilter(2)});
            }
            layout.addView(inputs[i]);
        }
        firstInput = inputs[0];
        dialog = new AlertDialog.Builder(parent.getContext()).setTitle(title).setMessage("").setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    JsonObject result = new JsonObject();
                    for (int i = 0; i < keys.length; i++) {
                        result.addProperty(keys[i], inputs[i].getText().toString());
                    }
                    owner.callback(name, result);
                }).show();
    }

    public void handleSetPresetAmount(String amount) {
        if (firstInput != null) firstInput.setText(amount);
    }

    public void handleSetTipInfo(String info) {
        if (dialog != null) dialog.setMessage(info);
    }
}
