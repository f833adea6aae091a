/*
 * Drives the vehicle service screens end to end against the test server: fence reservations,
 * maintenance and inspection bookings, paged to-do lists with confirm and refuse, the violation
 * list, and the certificate shortcuts. Before each test the car list is loaded until car 1 is
 * current, which the screens use for their requests. Each test launches activities, clicks views
 * by id, and waits for asynchronous replies. It then checks the intent that was started, a toast,
 * the list rows, or what the server recorded.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;

import org.junit.Before;
import org.junit.Test;

import ctrl.OCtrlCar;

import model.ManagerCarList;
import model.todo.TodoItemData;

import view.basicview.ActivityViolation;
import view.basicview.NetworkPDFActivity;
import view.basicview.fragment.certificate.ActivityCertifiCate;
import view.basicview.fragment.certificate.ActivityDriverPlate;
import view.basicview.todo.ActivityTodoDetail;
import view.busservice.ActivityNianJian;
import view.busservice.ActivityWeiBao;
import view.busservice.ActivityWeilan;
import view.z_newapp.CertificateActivity;
import view.z_newapp.MyTodoActivity;
import view.z_newapp.VehicleServiceActivity;

public class ServicesTest extends AppTest {
    @Before
    public void loadCar() {
        server.user.addProperty("active", true);
        OCtrlCar.getInstance().ccmd1203_getcarlist(false);
        waitFor(() -> ManagerCarList.getInstance().getCurrentCarID() == 1);
    }

    /**
     * Gives the class name of the activity the given one started next, for comparison with the
     * expected screen.
     */
    private static String opened(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void fenceApplicationIsListedAndCancelled() {
        VehicleServiceActivity service = launch(VehicleServiceActivity.class, new Intent());
        service.findViewById(R.id.fenceReservationButton).performClick();
        assertEquals(ActivityWeilan.class.getName(), opened(service));
        ActivityWeilan apply = launch(ActivityWeilan.class, new Intent());
        // Submitting with the fields still empty must only produce the missing-time toast.
        apply.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入开始和结束时间");
        ((EditText) apply.findViewById(R.id.et_start)).setText("2026-12-25 08:00");
        ((EditText) apply.findViewById(R.id.et_end)).setText("2026-12-26 18:00");
        ((EditText) apply.findViewById(R.id.et_reason)).setText("出差");
        apply.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the form, which is the sign that the reservation was
        // accepted.
        waitFor(apply::isFinishing);

        // A new service screen is launched so the list is fetched again and now contains the
        // reservation made above.
        VehicleServiceActivity list = launch(VehicleServiceActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The first row shows the reason just entered, which identifies it as the new reservation.
        assertTrue(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.txt_info).contains("出差"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel).performClick();
        // After the cancel reply arrives, that row's cancel button is hidden and the server's
        // stored reservation is at status 2.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel).getVisibility() == View.GONE);
        assertEquals(2, server.reservations.get(0).get("status").getAsInt());
    }

    @Test
    public void maintenanceAndInspectionBookingsAreAnswered() {
        Class<?>[] screens = {ActivityWeiBao.class, ActivityNianJian.class};
        // Type 1 uses the maintenance screen and type 2 the inspection screen; each round appends
        // one server booking, so after type n there are n bookings.
        for (int type = 1; type <= 2; type++) {
            @SuppressWarnings("unchecked")
            Activity booking = launch((Class<Activity>) screens[type - 1], new Intent());
            ((EditText) booking.findViewById(R.id.et_remark)).setText("周末");
            booking.findViewById(R.id.btn_submit).performClick();
            // Submitting opens a list dialog of choices; the assertions below show that picking
            // item 1 sends factory id 2.
            waitForListDialog(null);
            clickDialogItem(1);
            // Copied into an effectively final local so the lambda can capture it, since the loop
            // variable changes.
            int booked = type;
            waitFor(() -> server.bookings.size() == booked);
            waitForToast("预约成功");
            assertEquals(type, server.bookings.get(type - 1).get("type").getAsInt());
            assertEquals(2, server.bookings.get(type - 1).get("maintenanceFactoryId").getAsInt());
            // Dialogs and toasts are cleared so that the next round waits only for its own dialog
            // and toast.
            org.robolectric.shadows.ShadowAlertDialog.reset();
            org.robolectric.shadows.ShadowToast.reset();
        }
    }

    @Test
    public void todosPageAndADetailIsConfirmedOrRefused() throws Exception {
        MyTodoActivity todoList = launch(MyTodoActivity.class, new Intent());
        RecyclerView rows = todoList.findViewById(R.id.recycleview);
        // The first page holds ten rows; scrolling to the last one binds it, which asks for the
        // next page and brings the total to twelve.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Kept as a reference so the same view can be clicked again after returning, while the
        // list reloads.
        View details = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_three);
        details.performClick();
        Intent intent = nextStarted(todoList);
        assertEquals(ActivityTodoDetail.class.getName(), intent.getComponent().getClassName());
        // Back on the list, it reloads; a tap before the reply finds no row to open.
        Thread.sleep(1000);
        returnTo(todoList);
        details.performClick();
        assertNull(shadowOf(todoList).getNextStartedActivity());
        // The reload brings the list back to its first page of ten.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        // Reuses the intent captured from the list tap, so the detail screen opens on the first
        // to-do.
        ActivityTodoDetail detail = launch(ActivityTodoDetail.class, intent);
        waitFor(() -> text(detail.findViewById(android.R.id.content), R.id.txt_detail).contains("2027-03-08"));
        detail.findViewById(R.id.btn_confirm).performClick();
        waitForToast("已确认");
        // Confirming sets the first stored to-do to status 1.
        assertEquals(1, server.todos.get(0).get("status").getAsInt());

        // A hand-built item with id 2 and type 2 opens the second to-do without going through the
        // list.
        TodoItemData second = new TodoItemData();
        second.id = 2;
        second.type = 2;
        ActivityTodoDetail refuse = launch(ActivityTodoDetail.class, new Intent().putExtra("TodoBean", second));
        // Refusing needs a reason, so the first tap with an empty field only shows a prompt.
        refuse.findViewById(R.id.btn_refuse).performClick();
        waitForToast("请输入拒绝原因");
        ((EditText) refuse.findViewById(R.id.et_reason)).setText("时间不合适");
        refuse.findViewById(R.id.btn_refuse).performClick();
        waitForToast("已拒绝");
        // The refusal stores status 2; confirming the same item afterwards gets the
        // already-handled toast instead.
        assertEquals(2, server.todos.get(1).get("status").getAsInt());
        refuse.findViewById(R.id.btn_confirm).performClick();
        waitForToast("该待办已处理");
    }

    @Test
    public void violationsListAndUnhandledCount() {
        ActivityViolation activity = launch(ActivityViolation.class, new Intent());
        // The count label must show exactly eight unhandled entries; the list then pages like the
        // to-do list, from ten rows to twelve.
        waitFor(() -> text(activity.findViewById(android.R.id.content), R.id.txt_count).equals("未处理:8条"));
        RecyclerView rows = activity.findViewById(R.id.recycleview);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void certificatesOpenByKind() {
        CertificateActivity activity = launch(CertificateActivity.class, new Intent());
        // The click is repeated inside the wait because the screen may not react until its data
        // has loaded. peekNextStartedActivity leaves the intent in place for opened to take.
        waitFor(() -> {
            activity.findViewById(R.id.driving_license).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(ActivityDriverPlate.class.getName(), opened(activity));
        activity.findViewById(R.id.commercial).performClick();
        Intent page = nextStarted(activity);
        assertEquals(ActivityCertifiCate.class.getName(), page.getComponent().getClassName());
        // The commercial entry opens the general certificate screen with page id 5.
        assertEquals(5, page.getIntExtra("pageId", 0));
        activity.findViewById(R.id.insurance).performClick();
        // The insurance entry asks for confirmation first; only after the positive button is the
        // PDF viewer started, with the compulsory insurance file under the server's base URL.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent pdf = nextStarted(activity);
        assertEquals(NetworkPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "files/compulsory.pdf", pdf.getStringExtra("pdf_url"));
        activity.findViewById(R.id.carrierInsurance).performClick();
        // With no carrier insurance on the current car, a toast is shown instead of a new screen.
        waitForToast("当前车辆暂无承运险");

        ActivityDriverPlate plate = launch(ActivityDriverPlate.class, new Intent());
        // The same retry as above, confirming the dialog on each pass, until the back-side image
        // opens through the PDF viewer intent.
        waitFor(() -> {
            plate.findViewById(R.id.driving_license_back).performClick();
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            return shadowOf(plate).peekNextStartedActivity() != null;
        });
        assertEquals(server.getBaseUrl() + "files/cert_back.jpg", nextStarted(plate).getStringExtra("pdf_url"));
    }
}
