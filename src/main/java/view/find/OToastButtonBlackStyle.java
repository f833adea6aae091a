/*
 * Titled list of choices; the chosen text goes back to the owner's callback under the given name.
 */
package view.find;

import android.view.View;

import com.kulala.staticsview.OCallBack;
import com.kulala.staticsview.toast.OToastButton;

public class OToastButtonBlackStyle {
    private static OToastButtonBlackStyle instance;

    public static OToastButtonBlackStyle getInstance() {
        if (instance == null) instance = new OToastButtonBlackStyle();
        return instance;
    }

    public void show(View parent, String[] items, String name, OCallBack owner, String title) {
        OToastButton.getInstance().show(parent, items, name, owner, title);
    }
}
