/*
 * Launches the main activity and waits until the current car is loaded and the car page is
 * visible, with the other page hidden. It then checks that the tab bar switches pages and that the
 * third tab has its label.
 */
package view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.client.proj.dixun.R;

import org.junit.Test;

import model.ManagerCarList;

public class StartTest extends AppTest {
    @Test
    public void startShowsMainScreenAndTabsSwitchPages() {
        ActivityKulala activity = launch(ActivityKulala.class, new Intent());
        waitFor(() -> "粤B12345".equals(ManagerCarList.getInstance().getCurrentCar().num));
        waitFor(() -> activity.findViewById(R.id.page_car).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.page_jingxuan).getVisibility());
        View tabs = activity.findViewById(R.id.actionbar_container);
        // tab_0 brings up page_jingxuan and tab_2 brings up page_me; each switch is awaited
        // because visibility changes after the click.
        tabs.findViewById(R.id.tab_0).performClick();
        waitFor(() -> activity.findViewById(R.id.page_jingxuan).getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.tab_2).performClick();
        waitFor(() -> activity.findViewById(R.id.page_me).getVisibility() == View.VISIBLE);
        assertEquals("我的", text(tabs.findViewById(R.id.tab_2), R.id.text));
    }
}
