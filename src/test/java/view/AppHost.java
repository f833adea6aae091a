/*
 * The start: runs the app under Robolectric as its host, against the server replacement from
 * stubs/ on the port that the app's server_url setting names. It shows the launcher activity,
 * prints what the screen shows and reads commands from stdin: a number taps that element, "back"
 * closes the front screen, "quit" (or the end of input) stops.
 */
package view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.client.proj.dixun.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import server.AppServer;

public class AppHost {
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Host.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        private final Deque<Activity> screens = new ArrayDeque<>();
        private final List<View> targets = new ArrayList<>();

        @Test
        public void run() throws Exception {
            String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
            AppServer server = AppServer.start(URI.create(url).getPort());
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putLong("userId", 1).commit();
            screens.push(Robolectric.buildActivity(ActivityKulala.class).setup().get());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line = "";
            while (line != null && !line.equals("quit")) {
                if (line.equals("back")) {
                    screens.pop().finish();
                } else if (line.matches("\\d+") && Integer.parseInt(line) < targets.size()) {
                    targets.get(Integer.parseInt(line)).performClick();
                }
                settle();
                print();
                line = screens.isEmpty() ? null : in.readLine();
            }
            server.stop();
        }

        /** Lets requests finish and opens the screens that were started. */
        private void settle() throws Exception {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = screens.isEmpty() ? null : shadowOf(screens.peek()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get());
                }
                Thread.sleep(50);
            }
        }

        private void print() {
            targets.clear();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (screens.isEmpty()) return;
            System.out.println("==== " + screens.peek().getClass().getSimpleName()
                    + (ShadowToast.getTextOfLatestToast() == null ? "" : "   toast: " + ShadowToast.getTextOfLatestToast()));
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
                collect(dialog.getWindow().getDecorView());
            } else {
                collect(screens.peek().getWindow().getDecorView());
            }
        }

        private void collect(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            if (view.hasOnClickListeners()) {
                System.out.println("[" + targets.size() + "] " + (text.isEmpty() ? view.getClass().getSimpleName() : text));
                targets.add(view);
            } else if (!text.isEmpty()) {
                System.out.println("    " + text);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
