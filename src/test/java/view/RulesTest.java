/*
 * Checks shared helpers of the app on their own: the event dispatcher's thread switch and listener
 * removal, the guard against fast repeated taps, the input filter and phone validator, the lenient
 * JSON readers, the confirm dialog's callback, and how the HTTP layers report a refused answer or
 * an unreachable server. Each test builds its own listeners or dialogs and collects what its
 * callbacks receive into lists. Where delivery is asynchronous it waits until those lists fill
 * before asserting.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsfunc.static_view_change.OInputValidation;
import com.kulala.staticsview.OnClickListenerMy;
import com.kulala.staticsview.toast.DecimalDigitsInputFilter;
import com.kulala.staticsview.toast.ToastConfirmNormal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrl.http.OkHttpUtil;
import ctrl.http.retrofit.ApiResponseObserver;
import ctrl.http.retrofit.RxJavaUtils;
import ctrl.http.retrofitb.RetrofitClientB;

public class RulesTest extends AppTest {
    @Test
    public void dispatcherDeliversOnTheMainThreadToRegisteredListenersOnly() throws Exception {
        List<Object> received = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        // Records each value and whether it arrived on the main looper, so the test checks the
        // thread switch as well as the payload.
        ODispatcher.OEventObject listener = (name, value) -> {
            received.add(value);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        };
        ODispatcher.addEventListener("TEST_EVENT", listener);
        // The dispatch comes from a background thread so that main-thread delivery actually has to
        // be arranged; join only ensures the call returned, so delivery is still awaited below.
        Thread sender = new Thread(() -> ODispatcher.dispatchEvent("TEST_EVENT", 7));
        sender.start();
        sender.join();
        waitFor(() -> received.size() == 1);
        assertEquals(7, received.get(0));
        assertTrue(onMain.get(0));
        ODispatcher.removeEventListener("TEST_EVENT", listener);
        // Once the listener is removed, the second value must not reach it, so the count stays at
        // one.
        ODispatcher.dispatchEvent("TEST_EVENT", 8);
        assertEquals(1, received.size());
    }

    @Test
    public void aSecondTapTooSoonIsIgnored() {
        int[] taps = {0};
        OnClickListenerMy listener = new OnClickListenerMy() {
            @Override
            public void onClickNoFast(View v) {
                taps[0]++;
            }
        };
        // Two clicks with no time between them: only the first reaches onClickNoFast, and the
        // second is dropped as too soon.
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, taps[0]);
    }

    @Test
    public void amountsTakeTwoDecimalsAndPhoneNumbersElevenDigits() {
        DecimalDigitsInputFilter filter = new DecimalDigitsInputFilter(2);
        SpannableStringBuilder typed = new SpannableStringBuilder("12.34");
        // Under the InputFilter contract, an empty string rejects the typed text and null keeps
        // it. With two decimals already present, a third is rejected; with one, the next is kept.
        assertEquals("", filter.filter("5", 0, 1, typed, 5, 5));
        assertNull(filter.filter("5", 0, 1, new SpannableStringBuilder("12.3"), 4, 4));
        // Per these cases, eleven digits starting with 13 pass, while a leading 12 or only ten
        // digits fail.
        assertTrue(OInputValidation.chkInputPhoneNum("13912345678"));
        assertFalse(OInputValidation.chkInputPhoneNum("12912345678"));
        assertFalse(OInputValidation.chkInputPhoneNum("1391234567"));
    }

    @Test
    public void jsonReadsGiveEmptyValuesForMissingKeys() {
        // Key a is JSON null, n is a number and o is an empty object, so each reader meets a null,
        // a missing key or the wrong type.
        JsonObject jo = JsonParser.parseString("{\"a\":null,\"n\":3,\"o\":{}}").getAsJsonObject();
        // A JSON null, a null object and a missing key read as an empty string or 0 rather than
        // throwing; asking for an object or array where the value has another type gives null.
        assertEquals("", OJsonGet.getString(jo, "a"));
        assertEquals("", OJsonGet.getString(null, "a"));
        assertEquals(0, OJsonGet.getInteger(jo, "missing"));
        assertEquals(3, OJsonGet.getInteger(jo, "n"));
        assertNull(OJsonGet.getJsonObject(jo, "n"));
        assertNull(OJsonGet.getJsonArray(jo, "o"));
    }

    @Test
    public void theConfirmDialogTellsWhichButtonWasPressed() {
        Activity activity = launch(Activity.class, new Intent());
        List<Boolean> answers = new ArrayList<>();
        // The negative button is clicked first, then the positive, each on a fresh dialog, so the
        // answers must end as false, true.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            new ToastConfirmNormal(activity, null, false).withTitle("t").withInfo("i").withClick(answers::add).show();
            clickDialogButton(button);
        }
        assertEquals(Arrays.asList(false, true), answers);
    }

    @Test
    public void aRefusedAnswerReachesTheErrorCallbackWithItsMessage() {
        List<String> errors = new ArrayList<>();
        // Asks about id 999, which is expected to be refused; the observer must pass the refusal's
        // message to the error callback and never call the success one.
        RxJavaUtils.applyIoMainScheduler(RetrofitClientB.getApiServiceB().makeSure(999))
                .subscribe(new ApiResponseObserver<>(r -> errors.add("success"), errors::add));
        waitFor(() -> errors.size() == 1);
        assertEquals("待办不存在", errors.get(0));
    }

    @Test
    public void anUnreachableServerShowsAToast() {
        List<Object> toasts = new ArrayList<>();
        ODispatcher.addEventListener(OEventName.GLOBAL_POP_TOAST, (name, value) -> toasts.add(value));
        // Points the stored server address at a local port the test expects to be closed; commit
        // writes synchronously, so the request below already reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("server_url", "http://localhost:1/").commit();
        OkHttpUtil.get(1101, new JsonObject(), jo -> toasts.add("answered"));
        // The failed request must surface as a global toast event with the expected message, and
        // the success callback must not run.
        waitFor(() -> toasts.contains("网络请求失败"));
        assertFalse(toasts.contains("answered"));
    }
}
