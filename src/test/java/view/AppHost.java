/*
 * The start: runs the app under Robolectric as its host, against the server replacement from
 * stubs/ on the port that the app's server_url setting names. It shows the launcher activity,
 * prints what the screen shows and reads commands from stdin: a number taps that element (a list
 * row too), "hold N" long-presses it, "type N text" fills that field, "down" scrolls the lists,
 * "back" presses back (closing a dialog first), "quit" (or the end of input) stops. It does the
 * phone's part as well: time passes; a screen opened over another pauses and stops it, and the
 * one below resumes when it closes; the camera and the album answer with a small image that the
 * host makes; a screen that listens for the location gets a fix, which the geocoder names; links
 * to other apps print where they lead, and a web view prints the address that it loaded.
 */
package view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import server.AppServer;

public class AppHost {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = AppHost.Geocoding.class)
    public static class Host {
        /** A view on the screen, or row {@code item} of an AdapterView (a dialog's list). */
        private record Target(View view, int item) {
        }

        private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        private final List<Target> targets = new ArrayList<>();
        /** The toast printed last, so that each toast is printed once. */
        private Toast toast;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            AppServer server = AppServer.start(URI.create(app.getString(R.string.server_url)).getPort());
            app.getSharedPreferences("settings", 0).edit().putLong("userId", 1).commit();
            // The user has granted the permissions that the manifest asks for.
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
            screens.push(Robolectric.buildActivity(ActivityKulala.class).setup());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line = "";
            while (line != null && !line.equals("quit")) {
                String[] words = line.trim().split(" ", 3);
                Target target = target(words[words[0].matches("hold|type") && words.length > 1 ? 1 : 0]);
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (line.equals("back") && dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else if (line.equals("back")) {
                    screens.peek().get().onBackPressed();
                } else if (line.equals("down")) {
                    scroll(screens.peek().get().getWindow().getDecorView());
                } else if (target != null && words[0].equals("hold")) {
                    target.view.performLongClick();
                } else if (target != null && words[0].equals("type")) {
                    if (target.view instanceof EditText) ((EditText) target.view).setText(words.length > 2 ? words[2] : "");
                } else if (target != null && target.item >= 0) {
                    AdapterView<?> list = (AdapterView<?>) target.view;
                    list.performItemClick(list.getChildAt(target.item - list.getFirstVisiblePosition()),
                            target.item, list.getItemIdAtPosition(target.item));
                } else if (target != null) {
                    target.view.performClick();
                }
                settle();
                print();
                line = screens.isEmpty() ? null : in.readLine();
            }
            server.stop();
        }

        private Target target(String number) {
            return number.matches("\\d+") && Integer.parseInt(number) < targets.size() ? targets.get(Integer.parseInt(number)) : null;
        }

        /** Lets time pass and requests finish, opens the screens that were started and closes the finished ones. */
        private void settle() throws Exception {
            for (int i = 0; i < 20 && !screens.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Activity top = screens.peek().get();
                // A screen that listens for the location gets the phone's fix from each provider.
                LocationManager locationManager = top.getSystemService(LocationManager.class);
                for (String provider : locationManager.getProviders(true)) {
                    if (shadowOf(locationManager).getLocationUpdateListeners().isEmpty()) break;
                    Location fix = new Location(provider);
                    fix.setLatitude(22.54);
                    fix.setLongitude(113.95);
                    shadowOf(locationManager).simulateLocation(fix);
                }
                Intent next = top.isFinishing() ? null : shadowOf(top).getNextStartedActivity();
                if (top.isFinishing()) {
                    screens.pop().pause().stop().destroy();
                    if (!screens.isEmpty()) screens.peek().restart().resume();
                } else if (next != null && next.getComponent() != null) {
                    screens.peek().pause().stop();
                    screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup());
                } else if (next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
                    Uri output = next.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    try (OutputStream out = top.getContentResolver().openOutputStream(output)) {
                        photo(out);
                    }
                    shadowOf(top).receiveResult(next, Activity.RESULT_OK, null);
                } else if (next != null && Intent.ACTION_PICK.equals(next.getAction())) {
                    File file = File.createTempFile("album", ".jpg", top.getCacheDir());
                    try (OutputStream out = new FileOutputStream(file)) {
                        photo(out);
                    }
                    shadowOf(top).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                } else if (next != null) {
                    System.out.println("opens: " + (next.getData() != null ? next.getData() : next));
                }
                Thread.sleep(50);
            }
        }

        /** The picture that the camera takes or the album holds: a small grey image. */
        private static void photo(OutputStream out) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        /** Scrolls each list on the screen by its height, so later rows show and load. */
        private static void scroll(View view) {
            if (view instanceof RecyclerView) ((RecyclerView) view).scrollBy(0, view.getHeight());
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scroll(((ViewGroup) view).getChildAt(i));
            }
        }

        private void print() {
            targets.clear();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (screens.isEmpty()) return;
            boolean newToast = ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast;
            toast = ShadowToast.getLatestToast();
            System.out.println("==== " + screens.peek().get().getClass().getSimpleName()
                    + (newToast ? "   toast: " + ShadowToast.getTextOfLatestToast() : ""));
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
                collect(dialog.getWindow().getDecorView());
            } else {
                collect(screens.peek().get().getWindow().getDecorView());
            }
        }

        private void collect(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof AdapterView && ((AdapterView<?>) view).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) view;
                for (int i = 0; i < list.getCount(); i++) {
                    System.out.println("[" + targets.size() + "] " + list.getItemAtPosition(i));
                    targets.add(new Target(list, i));
                }
                return;
            }
            if (view instanceof WebView) System.out.println("web: " + shadowOf((WebView) view).getLastLoadedUrl());
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            if (view instanceof EditText) {
                System.out.println("[" + targets.size() + "] type: " + (text.isEmpty() ? ((EditText) view).getHint() : text));
                targets.add(new Target(view, -1));
            } else if (view.hasOnClickListeners() || view.isLongClickable()) {
                System.out.println("[" + targets.size() + "] " + (text.isEmpty() ? view.getClass().getSimpleName() : text)
                        + (view.isLongClickable() ? " (hold)" : ""));
                targets.add(new Target(view, -1));
            } else if (!text.isEmpty()) {
                System.out.println("    " + text);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The phone's geocoder: every point lies in one street. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setSubLocality("南山区");
            address.setThoroughfare("科技园路");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return List.of(address);
        }
    }
}
