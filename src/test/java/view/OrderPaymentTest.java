/*
 * Tests the order list, the repayment plan and the scan-pay screens against the shared server. The
 * order list starts empty and loads 10 orders on return to the screen. A scroll to the last row
 * loads 13 orders in all, and each order opens by its status. On the repayment plan, only the
 * earliest bill can be paid; pay results arrive as GLOBAL_POP_TOAST events, which are collected
 * here. The scan-pay screen refuses to submit until a proof image is uploaded, then records the
 * payment with that image's URL.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;
import com.google.gson.JsonObject;
import com.kulala.dispatcher.OEventName;
import com.kulala.dispatcher.param.ODispatcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import view.basicview.fragment.ActivityRepaymentPlan;
import view.basicview.fragment.ActivityScanPay;
import view.basicview.fragment.ScanPayBean;
import view.z_newapp.OrderFromActivity;

public class OrderPaymentTest extends AppTest {
    /**
     * Each screen tested here holds its list under the recycleview id.
     */
    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.recycleview);
    }

    private static void clickRow(RecyclerView list, int position) {
        // A RecyclerView binds holders only near the visible area, so the row is scrolled to first
        // and the click waits until its holder exists.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void orderFormsPageAndOpenByStatus() throws Exception {
        // Keeps the server's orders aside so the first load finds none, then puts them back for
        // the reload.
        List<JsonObject> orders = new ArrayList<>(server.orders);
        server.orders.clear();
        OrderFromActivity activity = launch(OrderFromActivity.class, new Intent());
        waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        server.orders.addAll(orders);
        // Back on the list after a second, it reloads, and the orders replace the empty image.
        Thread.sleep(1100);
        // The onResume call here makes the list load again.
        returnTo(activity);
        RecyclerView list = list(activity);
        // The first page holds 10 orders; scrolling to the last row loads page 2, for 13 in all,
        // with current=2 sent.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(2, server.lastRequest.get("saas/app/order/list").get("current").getAsInt());
        // Order 1 only gives a status toast, while order 0 opens the repayment plan for DD0001.
        clickRow(list, 1);
        waitForToast("当前订单待确认");
        clickRow(list, 0);
        Intent intent = nextStarted(activity);
        assertEquals(ActivityRepaymentPlan.class.getName(), intent.getComponent().getClassName());
        assertEquals("DD0001", intent.getStringExtra("orderNum"));
    }

    /** Opens the pay ways of the list's first bill and chooses way {@code item}. */
    private static void payWith(RecyclerView list, int item) {
        // Remembers the dialog showing beforehand, so the wait accepts only the one this click
        // opens.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        clickRow(list, 0);
        waitForListDialog(before);
        clickDialogItem(item);
    }

    /**
     * Messages sent through the dispatcher rather than as Android toasts, so ShadowToast never
     * sees them.
     */
    private final List<Object> popToasts = new ArrayList<>();

    @Test
    public void repaymentPlanPaysOnlyTheEarliestBillAndEndsUnpaid() {
        ODispatcher.addEventListener(OEventName.GLOBAL_POP_TOAST, (name, value) -> popToasts.add(value));
        ActivityRepaymentPlan activity = launch(ActivityRepaymentPlan.class, new Intent().putExtra("orderNum", "DD0002"));
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A later bill is refused while an earlier one is unpaid.
        clickRow(list, 1);
        waitForToast("请先选择最早期的账单");

        clickRow(list, 0);
        waitForListDialog(null);
        // Bill DD0002 offers four pay ways; the one at index 3 asks for its app to be installed
        // first.
        assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        clickDialogItem(3); // 微信
        waitFor(() -> popToasts.contains("请先安装微信"));

        payWith(list, 2); // 支付宝
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> popToasts.contains("支付宝支付失败!"));
        // Confirming starts a payment that fails, after the server got a total of 3050.0.
        assertEquals(3050.0, server.lastRequest.get("saas/app/bill/aliPay").get("total").getAsDouble(), 0.001);

        payWith(list, 0); // 支付宝扫码支付
        // Way 0 opens a screen carrying a ScanPayBean with the bill number, the amount as a
        // two-decimal string, and qrType 1.
        Intent intent = nextStarted(activity);
        ScanPayBean bean = (ScanPayBean) intent.getSerializableExtra("scanPayBean");
        assertEquals("ZD000201", bean.billNum);
        assertEquals("3050.00", bean.amount);
        assertEquals(1, bean.qrType);

        ActivityRepaymentPlan mini = launch(ActivityRepaymentPlan.class, new Intent().putExtra("orderNum", "DD0003"));
        RecyclerView miniList = list(mini);
        waitFor(() -> miniList.getAdapter().getItemCount() == 3);
        // Cleared so that only a message from this second plan, for DD0003, is counted.
        popToasts.clear();
        payWith(miniList, 1); // 微信 (汇元)
        waitFor(() -> popToasts.contains("请先安装微信"));
    }

    @Test
    public void scanPayRecordsTheOfflinePaymentWithItsProof() throws Exception {
        ScanPayBean bean = new ScanPayBean("ZD000301", "3050.00");
        bean.setQrType(2);
        bean.setBillType(1);
        ActivityScanPay activity = launch(ActivityScanPay.class, new Intent().putExtra("scanPayBean", bean));
        // The screen asks the server for its QR code on start; the test waits for that request
        // before using the screen.
        waitFor(() -> server.lastRequest.containsKey("saas/app/bill/qrCode"));
        activity.findViewById(R.id.txt_tijiao).performClick();
        waitForToast("您还未上传扫码支付成功的截图，请上传后再提交");
        activity.findViewById(R.id.iv_upload).performClick();
        pickImage(activity);
        // Upload is done once the server holds a file whose name doesn't start with files/qr_.
        waitFor(() -> !server.files.keySet().stream().allMatch(name -> name.startsWith("files/qr_")));
        waitFor(() -> {
            // The toast is reset before each submit, so a pass ends only when a click produces no
            // toast, meaning the submit was accepted.
            ShadowToast.reset();
            activity.findViewById(R.id.txt_tijiao).performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        });
        waitFor(() -> server.payments.size() == 1);
        assertEquals("ZD000301", server.payments.get(0).get("billNum").getAsString());
        // The recorded proof is a URL under the server's files/ path.
        assertTrue(server.payments.get(0).get("paymentImg").getAsString().startsWith(server.getBaseUrl() + "files/"));
        waitForToast("提交成功");
    }
}
