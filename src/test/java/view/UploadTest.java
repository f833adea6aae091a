/*
 * Walks the pickup photo flow for one order. Three sides are added through the album, the fourth
 * through a camera intent, and then an extra damage photo through the grid, followed by the
 * submit. Per the assertions, uploads are numbered in order, so side n becomes file n and the
 * extra photo becomes file 5. Afterwards it checks that the order's photos are kept locally and
 * can be browsed.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

import view.view4control.BrowsingImagesActivity;
import view.view4control.ManagerSQLOrderUpLoadInfo;
import view.view4control.UpLoadActivityBrother;

public class UploadTest extends AppTest {
    /** Takes one photo through the album and waits until it is uploaded. */
    private void takePhoto(UpLoadActivityBrother activity, View target, int uploaded) throws Exception {
        // Chooser entry 1 is the album. The wait also covers the loading overlay, so the screen
        // has handled the reply and not just the server.
        target.performClick();
        clickDialogItem(1);
        pickImage(activity);
        waitFor(() -> server.files.size() == uploaded
                && activity.findViewById(R.id.loading_view_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void fourSidesAndAnExtraPhotoAreSubmittedUnderTheirKeys() throws Exception {
        UpLoadActivityBrother activity = launch(UpLoadActivityBrother.class,
                new Intent().putExtra("orderNum", "DD0005").putExtra("canUseAlbum", true));
        int[] sides = {R.id.iv_front, R.id.iv_behind, R.id.iv_right, R.id.iv_left};
        // Front, rear and right go through the album as uploads 1 to 3.
        for (int i = 0; i < 3; i++) takePhoto(activity, activity.findViewById(sides[i]), i + 1);
        // The camera answers with an intent, as many do; the photo is in the file it was given.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.iv_left).performClick();
        clickDialogItem(0);
        Intent camera = nextStarted(activity);
        // Fills the still-empty JPEG_ file that the screen created for the camera, as a camera app
        // would, before the result is delivered.
        writeImage(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("JPEG_") && new File(dir, name).length() == 0)[0]);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> server.files.size() == 4 && activity.findViewById(R.id.loading_view_layout).getVisibility() != View.VISIBLE);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        View firstExtra = grid.findViewHolderForAdapterPosition(0).itemView;
        // A long press before any photo is taken only shows a hint toast.
        firstExtra.performLongClick();
        waitForToast("点击拍照后才能长按查看");
        takePhoto(activity, firstExtra, 5);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null && grid.findViewHolderForAdapterPosition(0).itemView.getParent() != null);
        // Once the extra photo exists, a long press shows it in the full-size photo view.
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photoview).getVisibility());

        activity.findViewById(R.id.sure).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.pickUps.size() == 1);
        JsonObject sent = server.pickUps.get(0);
        // Side i is expected as file i+1 under the base URL, in the order front, rear, right,
        // left.
        String[] keys = {"frontImg", "rearImg", "rightImg", "leftImg"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], server.getBaseUrl() + "files/" + (i + 1) + ".jpg", sent.get(keys[i]).getAsString());
        }
        assertEquals(server.getBaseUrl() + "files/5.jpg", sent.getAsJsonArray("damageImgs").get(0).getAsString());
        waitForToast("取车图片上传成功，您现在可以用车了");

        // Clearing the singleton's instance field by reflection makes the next getInstance build a
        // new object, so the check reads stored data rather than what was held in memory.
        Field instance = ManagerSQLOrderUpLoadInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(ManagerSQLOrderUpLoadInfo.getInstance().checkLocalCanUpLoad("DD0005"));
        BrowsingImagesActivity browsing = launch(BrowsingImagesActivity.class, new Intent().putExtra("orderNum", "DD0005"));
        // The browsing screen shows all four side photos of the order.
        assertEquals(4, ((ViewGroup) browsing.findViewById(R.id.image_list)).getChildCount());
    }
}
