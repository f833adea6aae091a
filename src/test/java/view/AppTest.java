/*
 * Base for the Robolectric screen tests. Each test class gets one AppServer, started on a free
 * port before its first test and stopped after its last. Before each test, the app is pointed at
 * that server and user 1 is marked as logged in. Screens started with launch are recorded, so they
 * can be torn down after the test. The helpers drain the main looper while requests finish on
 * other threads, poll for toasts, dialogs and started screens, and answer image requests with a
 * generated file.
 */
package view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Runs the app's screens against the server replacement from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test of a subclass, so any change a test makes to its data lasts into later
     * tests unless that test puts it back.
     */
    protected static AppServer server;
    /**
     * JUnit builds a new instance for each test, so this holds only the screens the current test
     * launched.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; getBaseUrl then tells the app where it is.
        server = AppServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Runs before each test so the app reads this URL and user id; commit writes at once,
        // before the screen under test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.getBaseUrl()).putLong("userId", 1).commit();
    }

    @After
    public void closeScreens() {
        // Takes every launched screen through pause, stop and destroy, in that order, so no screen
        // outlives its test.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() carries the activity through create, start and resume and makes it visible, so
        // the returned screen is live.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds, while requests finish on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives a condition ten seconds of wall-clock time before the test fails.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every task queued on the main looper, including callbacks that request threads
            // posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition met on the last pass
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Leaves other threads time to finish before the looper is drained again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared; a matching toast that a later one replaced will not
        // count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void clickDialogButton(int which) {
        // Assumes a dialog is showing; which is a DialogInterface.BUTTON_ constant, and the idle
        // runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a list dialog other than the one given shows, with its list built. */
    protected static void waitForListDialog(AlertDialog before) {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Passing null accepts any showing list dialog; the list and adapter checks wait until
            // its rows exist to be clicked.
            return dialog != null && dialog != before && dialog.isShowing()
                    && dialog.getListView() != null && dialog.getListView().getAdapter() != null;
        });
    }

    protected static void clickDialogItem(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** The screen that the activity opened last. */
    protected static Intent nextStarted(Activity activity) {
        // Robolectric consumes the intent it returns, so a second call for the same start yields
        // null and fails here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        return intent;
    }

    /** The user leaves the screen and comes back to it: it pauses and resumes. */
    protected static void returnTo(Activity activity) {
        // Calls only the pause and resume hooks, with no stop or restart in between.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** Writes a small image into the file. */
    protected static void writeImage(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64 by 48 bitmap, written as PNG.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Answers the activity's last request for a picture with a new image file. */
    protected static void pickImage(Activity activity) throws Exception {
        // Must run after the screen asked for a picture: nextStarted consumes that request, and
        // the result carries the file's file Uri as its data.
        File file = File.createTempFile("photo", ".png", activity.getCacheDir());
        writeImage(file);
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    protected static String text(View root, int id) {
        // The view with this id must exist and be a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
