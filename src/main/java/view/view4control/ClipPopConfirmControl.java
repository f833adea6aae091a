/*
 * Confirm pop-up of a car command; on confirm the owner's callback gets the given name.
 */
package view.view4control;

import android.app.AlertDialog;
import android.view.View;

import com.kulala.staticsview.OCallBack;

/**
 * One shared confirm dialog. Its positive button calls the owner's callback with the given name
 * and a null value; its negative button only closes the dialog.
 */
public class ClipPopConfirmControl {
    private static ClipPopConfirmControl instance;
    private AlertDialog dialog;

    public static ClipPopConfirmControl getInstance() {
        if (instance == null) instance = new ClipPopConfirmControl();
        return instance;
    }

    public void show(View parent, String title, String info, String extra, String buttonText, String name,
                     OCallBack owner, boolean cancelable) {
        // Each show replaces the kept dialog, so resetInfoWithWarningImg always acts on the latest
        // one.
        dialog = new AlertDialog.Builder(parent.getContext()).setTitle(title).setMessage(info)
                .setNegativeButton("取消", null)
                .setPositiveButton(buttonText, (d, w) -> owner.callback(name, null)).show();
    }

    /**
     * Overload that takes a height first and hands all other arguments to the show above.
     */
    public void show(int height, View parent, String title, String info, String extra, String buttonText,
                     String name, OCallBack owner, boolean cancelable) {
        show(parent, title, info, extra, buttonText, name, owner, cancelable);
    }

    public void resetInfoWithWarningImg(String warning, String info) {
        // Replaces the message with a warning sign and the warning, followed by info on a new
        // line. It does nothing before the first show.
        if (dialog != null) dialog.setMessage("⚠" + warning + "\n" + info);
    }
}
