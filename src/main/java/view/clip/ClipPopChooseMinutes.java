/*
 * Chooses how many minutes the car runs after a start; answers callback(name, minutes).
 */
package view.clip;

import android.app.AlertDialog;
import android.view.View;

import com.kulala.staticsview.OCallBack;

/**
 * One shared instance that offers a list of run times. The owner receives the chosen minutes as an
 * int, under the name passed to show.
 */
public class ClipPopChooseMinutes {
    /**
     * Supplies each option's label and returned value, so this order is the dialog's order.
     */
    private static final int[] MINUTES = {5, 10, 15, 20};
    private static ClipPopChooseMinutes instance;

    public static ClipPopChooseMinutes getInstance() {
        if (instance == null) instance = new ClipPopChooseMinutes();
        return instance;
    }

    public void show(View parent, String name, OCallBack owner) {
        String[] items = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) items[i] = MINUTES[i] + "分钟";
        new AlertDialog.Builder(parent.getContext()).setTitle("启动时长")
                .setItems(items, (d, which) -> owner.callback(name, MINUTES[which])).show();
    }
}
