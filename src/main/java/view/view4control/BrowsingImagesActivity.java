/*
 * Shows the pick-up photos saved for an order on this phone.
 */
package view.view4control;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.client.proj.dixun.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsview.ActivityBase;

import view.view4me.set.ClipTitleMeSet;

/**
 * Reads the saved photo record of the order named by the orderNum extra, then adds one image view
 * per stored photo path, in a fixed side order.
 */
public class BrowsingImagesActivity extends ActivityBase {
    /**
     * JSON keys of the photo paths, in display order. Other keys in the record, such as the place
     * or isSuccess, are ignored.
     */
    private static final String[] SIDES = {"one", "two", "three", "four"};
    private ClipTitleMeSet title_head;
    private LinearLayout image_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing_images);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        image_list = findViewById(R.id.image_list);
        String info = ManagerSQLOrderUpLoadInfo.getInstance().getUpLoadInfo(getIntent().getStringExtra("orderNum"));
        // When the order has no saved record, the list stays empty.
        if (info == null) return;
        // The stored string must be a JSON object; any other content makes the parse throw.
        JsonObject jo = JsonParser.parseString(info).getAsJsonObject();
        for (String side : SIDES) {
            String path = OJsonGet.getString(jo, side);
            // Missing or empty sides are skipped, so an order with two saved photos shows two
            // images.
            if (TextUtils.isEmpty(path)) continue;
            ImageView image = new ImageView(this);
            // decodeFile returns null when the file is gone or cannot be decoded, and the added
            // view then stays blank.
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            image_list.addView(image);
        }
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(v -> finish());
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int resId) {
    }
}
