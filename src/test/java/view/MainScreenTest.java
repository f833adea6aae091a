/*
 * Tests the main ActivityKulala screen. Each test marks the server's user active and sets the
 * action bar position, launches the screen, and waits until the car list has loaded. The tests
 * then click tabs, tiles and control buttons. They check what the app shows, such as views, toasts
 * and started intents, and what the server recorded, such as lastRequest, the car's status and the
 * user's fields. Tests that alter shared server data (pickUps, the car's status) put it back in a
 * finally block, because the server outlives each test.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.client.proj.dixun.R;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import common.PHeadHttp;

import ctrl.OCtrlCar;

import model.ManagerCarList;

import view.basicview.ActivityViolation;
import view.basicview.FragmentActionBar;
import view.basicview.fragment.ActivityRepaymentPlan;
import view.view4control.ManagerSelfReturn;
import view.z_newapp.CertificateActivity;
import view.z_newapp.MyTodoActivity;
import view.z_newapp.OrderFromActivity;
import view.z_newapp.VehicleServiceActivity;
import view.z_newapp.ViewMainBottomItem;

public class MainScreenTest extends AppTest {
    private ActivityKulala activity;

    @Before
    public void start() {
        // cancelAccountNeedsAgreementThenLogsOut sets active to false on the shared server, so
        // each test sets it back first.
        server.user.addProperty("active", true);
        // The field is static and outlives each screen; setting it before launch keeps a value
        // left by the status test (0 or 2) out of the next test.
        FragmentActionBar.currentPos = 1;
        activity = launch(ActivityKulala.class, new Intent());
        // Waits until the car list request has finished and the current car is chosen, which the
        // car and control tests rely on.
        waitFor(() -> "粤B12345".equals(ManagerCarList.getInstance().getCurrentCar().num));
    }

    private void tab(int id) {
        // Searches only inside actionbar_container, so a view with the same id elsewhere on the
        // screen is not clicked.
        activity.findViewById(R.id.actionbar_container).findViewById(id).performClick();
        shadowIdle();
    }

    private static void shadowIdle() {
        // The condition holds at once, so this is a single pass over the main looper that runs
        // what the click queued.
        waitFor(() -> true);
    }

    @Test
    public void chargingDiscountOpensTheAgencyPageForAnEmployee() {
        tab(R.id.tab_0);
        activity.findViewById(R.id.img_charging_discount).performClick();
        // Waits for the saas/employee/add request that the click makes for user 1; the expected
        // link carries that user id.
        waitFor(() -> server.lastRequest.containsKey("saas/employee/add"));
        assertEquals("https://sign.example/agency?userId=1", nextStartedSoon().getDataString());
    }

    @Test
    public void chargingDiscountOpensTheChargingMiniProgramForOthers() {
        // With userId 2 instead of 1, the same click is expected to start a link whose scheme is
        // alipays.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putLong("userId", 2).commit();
        tab(R.id.tab_0);
        activity.findViewById(R.id.img_charging_discount).performClick();
        assertEquals("alipays", nextStartedSoon().getData().getScheme());
    }

    private Intent nextStartedSoon() {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand out the intent it took; calling
        // getNextStartedActivity again after the wait would return null because the call consumes
        // it.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private void reloadSelfReturn(int restrictedUse) {
        // Passing true forces a reload; the wait ends only once ManagerSelfReturn holds a bean
        // with the requested restrictedUse.
        OCtrlCar.getInstance().ccmd1203_getcarlist(true);
        waitFor(() -> ManagerSelfReturn.getInstance().getSelfReturnBean() != null
                && ManagerSelfReturn.getInstance().getSelfReturnBean().getRestrictedUse() == restrictedUse);
    }

    @Test
    public void confirmedUnlockSendsTheCommandAndShowsItsResult() {
        JsonObject pickUp = new JsonObject();
        pickUp.addProperty("orderNum", "DD0001");
        // One pick-up order DD0001; the finally block clears the whole list, so the list must have
        // been empty before.
        server.pickUps.add(pickUp);
        try {
            reloadSelfReturn(0);
            activity.findViewById(R.id.re_unlock).performClick();
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            waitForToast("撤防成功");
        } finally {
            server.pickUps.clear();
        }
        // The server must have recorded instruction 4 and set its car's isLock to 0, and the app's
        // current status must show the same 0.
        assertEquals(4, server.lastRequest.get("saas/app/car/control").get("instruction").getAsInt());
        assertEquals(0, server.car.getAsJsonObject("status").get("isLock").getAsInt());
        assertEquals(0, ManagerCarList.getInstance().getCurrentCarStatus().isLock);
    }

    @Test
    public void aCarWhoseStatusIsNotYetKnownShowsTheOfflineButtons() throws Exception {
        // Without status, the next car list carries none; the finally block puts it back even if
        // the wait fails.
        JsonElement status = server.car.remove("status");
        try {
            // Lets more than a second pass since the load in start before asking for the list
            // again.
            Thread.sleep(1100);
            OCtrlCar.getInstance().ccmd1203_getcarlist(true);
            waitFor(() -> ManagerCarList.getInstance().getCurrentCarStatus() == null);
        } finally {
            server.car.add("status", status);
        }
        // With no known status, the start button reads 启动.
        assertEquals("启动", text(activity.findViewById(android.R.id.content), R.id.text_start));
    }

    @Test
    public void controlOfASelfPickUpOrderWaitsForThePickUpPhotos() {
        // With restrictedUse 1, confirming lock opens ActivityRepaymentPlan for order DD0001
        // instead of sending a control command.
        reloadSelfReturn(1);
        // Clears the record left by an earlier test, so assertNull sees only a request made here.
        server.lastRequest.remove("saas/app/car/control");
        activity.findViewById(R.id.re_lock).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent intent = nextStarted(activity);
        assertEquals(ActivityRepaymentPlan.class.getName(), intent.getComponent().getClassName());
        assertEquals("DD0001", intent.getStringExtra("orderNum"));
        assertNull(server.lastRequest.get("saas/app/car/control"));
    }

    @Test
    public void bottomTilesOpenTheirScreens() {
        // Parallel arrays, one entry per tile: id, screen opened, icon, label.
        int[] tiles = {R.id.dingdan, R.id.chewu, R.id.daiban, R.id.weifa, R.id.zhengzhao};
        Class<?>[] screens = {OrderFromActivity.class, VehicleServiceActivity.class, MyTodoActivity.class,
                ActivityViolation.class, CertificateActivity.class};
        int[] icons = {R.drawable.icon_tile_dingdan, R.drawable.icon_tile_chewu, R.drawable.icon_tile_daiban,
                R.drawable.icon_tile_weifa, R.drawable.icon_tile_zhengzhao};
        String[] names = {"我的订单", "整车服务", "待办事宜", "违法记录", "证照信息"};
        for (int i = 0; i < tiles.length; i++) {
            ViewMainBottomItem tile = activity.findViewById(tiles[i]);
            assertEquals(names[i], tile.textView.getText().toString());
            assertEquals(icons[i], shadowOf(tile.imageview.getDrawable()).getCreatedFromResId());
            // Only the last tile hides its divider line.
            assertEquals(i == tiles.length - 1 ? View.GONE : View.VISIBLE, tile.line.getVisibility());
            assertEquals(View.GONE, tile.imageview1.getVisibility());
            tile.performClick();
            // nextStarted consumes each intent, so every tile is checked against the screen its
            // own click started.
            assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
    }

    @Test
    public void statusChangesRefreshTheTabsAtMostOnceASecond() throws Exception {
        // More than a second after start, so the first event below is allowed to refresh the tabs.
        Thread.sleep(1100);
        FragmentActionBar.currentPos = 0;
        ODispatcher.dispatchEvent(OEventName.CAR_STATUS_SECOND_CHANGE);
        // With position 0, the event shows page_jingxuan.
        waitFor(() -> activity.findViewById(R.id.page_jingxuan).getVisibility() == View.VISIBLE);
        FragmentActionBar.currentPos = 2;
        ODispatcher.dispatchEvent(OEventName.CAR_STATUS_SECOND_CHANGE);
        waitFor(() -> true);
        // The second event comes within a second of the first, so the screen for position 2 must
        // stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.page_me).getVisibility());
    }

    @Test
    public void changePhoneNumber() {
        tab(R.id.tab_2);
        activity.findViewById(R.id.txt_change_phone).performClick();
        EditText phone = activity.findViewById(R.id.txt_phone);
        // A four-digit number is refused with a toast.
        phone.setText("1234");
        activity.findViewById(R.id.btn_getverificationcode).performClick();
        waitForToast("请输入正确的手机号码");
        phone.setText("13912345678");
        activity.findViewById(R.id.btn_getverificationcode).performClick();
        // Waits until the server has issued a captcha and the captcha screen with btn_get_code is
        // showing.
        waitFor(() -> server.lastCaptchaCode != null && activity.findViewById(R.id.btn_get_code) != null);
        ((EditText) activity.findViewById(R.id.txt_input_captcha)).setText(server.lastCaptchaCode);
        // Typing the server's captcha answer is followed by waiting for the captcha image to load
        // before the code is requested.
        waitFor(() -> ((android.widget.ImageView) activity.findViewById(R.id.img_captcha)).getDrawable() != null);
        activity.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server.smsCodes.containsKey("13912345678"));
        waitForToast("验证码已发送");
        ((EditText) activity.findViewById(R.id.txt_input_verificationcode)).setText("000000x");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitForToast("验证码错误");
        ((EditText) activity.findViewById(R.id.txt_input_verificationcode)).setText(server.smsCodes.get("13912345678"));
        waitFor(() -> true);
        try {
            // 600 ms pass before the second confirm click.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        activity.findViewById(R.id.btn_confirm).performClick();
        waitForToast("手机号已经成功修改");
        // The server's user now holds the new number, and the screen goes back to the one with
        // txt_change_phone.
        assertEquals("13912345678", server.user.get("phone").getAsString());
        waitFor(() -> activity.findViewById(R.id.txt_change_phone) != null);
    }

    @Test
    public void cancelAccountNeedsAgreementThenLogsOut() {
        tab(R.id.tab_2);
        activity.findViewById(R.id.txt_zhuxiao).performClick();
        // Without img_permission ticked first, the exit click only gives the agreement toast.
        activity.findViewById(R.id.txt_exit).performClick();
        waitForToast("请先阅读并同意上述事项");
        activity.findViewById(R.id.img_permission).performClick();
        activity.findViewById(R.id.txt_exit).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the app drops the user id to 0, the server marks the user inactive,
        // and the main screen keeps its action bar.
        waitFor(() -> PHeadHttp.getUserId() == 0);
        assertEquals(false, server.user.get("active").getAsBoolean());
        assertNotNull(activity.findViewById(R.id.actionbar_container));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_container).getVisibility());
    }
}
