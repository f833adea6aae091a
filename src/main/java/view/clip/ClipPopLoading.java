/*
 * Waiting pop-up while a car command is on its way.
 */
package view.clip;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

/**
 * One shared waiting dialog that the user cannot dismiss, so callers must call stopLoading when
 * the command finishes.
 */
public class ClipPopLoading {
    private static ClipPopLoading instance;
    private AlertDialog dialog;

    public static ClipPopLoading getInstance() {
        if (instance == null) instance = new ClipPopLoading();
        return instance;
    }

    public void show(View parent) {
        // Closes any dialog that is already open, so at most one spinner shows.
        stopLoading();
        dialog = new AlertDialog.Builder(parent.getContext()).setView(new ProgressBar(parent.getContext()))
                .setCancelable(false).show();
    }

    public void stopLoading() {
        if (dialog != null) dialog.dismiss();
        // Cleared so that getIsShowing reports false and a second stopLoading does nothing.
        dialog = null;
    }

    public boolean getIsShowing() {
        return dialog != null && dialog.isShowing();
    }
}
