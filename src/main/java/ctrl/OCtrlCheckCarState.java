/*
 * Asks for the car list every few seconds while the car tab shows, so the status stays current.
 */
package ctrl;

import android.os.Handler;
import android.os.Looper;

public class OCtrlCheckCarState {
    private static OCtrlCheckCarState instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = this::check;
    private int intervalSeconds;

    public static OCtrlCheckCarState getInstance() {
        if (instance == null) instance = new OCtrlCheckCarState();
        return instance;
    }

    public void setNeedCheck(boolean needCheck, int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
        handler.removeCallbacks(check);
        if (needCheck) handler.postDelayed(check, intervalSeconds * 1000L);
    }

    private void check() {
        OCtrlCar.getInstance().ccmd1203_getcarlist(true);
        handler.postDelayed(check, intervalSeconds * 1000L);
    }
}
