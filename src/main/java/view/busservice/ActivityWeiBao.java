/*
 * Books maintenance: the driver chooses one of the service factories near the car and sends a
 * note with the booking.
 */
package view.busservice;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.client.proj.dixun.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kulala.staticsfunc.static_system.OJsonGet;
import com.kulala.staticsview.ActivityBase;
import com.kulala.staticsview.toast.OToastButton;

import ctrl.http.Netpram;
import ctrl.http.OkHttpUtil;

import model.ManagerCarList;

import view.view4me.set.ClipTitleMeSet;

/**
 * Books a service in two requests. Tapping submit fetches nearby factories and shows their names
 * in a chooser; choosing one sends the booking with the remark. Subclasses change only
 * getServiceType.
 */
public class ActivityWeiBao extends ActivityBase {
    private ClipTitleMeSet title_head;
    private EditText et_remark;
    private Button btn_submit;
    /**
     * Records from the last factory query. callback reads them to turn the chosen name back into a
     * factory id, so they must be loaded before any chooseFactory answer arrives.
     */
    private JsonArray factories;

    /** 1 maintenance, 2 annual inspection. */
    protected int getServiceType() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibao);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        et_remark = findViewById(R.id.et_remark);
        btn_submit = findViewById(R.id.btn_submit);
    }

    private int carId() {
        // Narrows the current car's long ID to int for the request parameters.
        return (int) ManagerCarList.getInstance().getCurrentCarID();
    }

    @Override
    protected void initEvents() {
        title_head.img_left.setOnClickListener(v -> finish());
        // Requests page 1, size 20, of the factories near the current car, and does so again on
        // every tap.
        btn_submit.setOnClickListener(v -> OkHttpUtil.get(1105, Netpram.getMantancesParam(carId(), 1, 20), jo -> {
            factories = OJsonGet.getJsonArray(OJsonGet.getJsonObject(jo, "data"), "records");
            // A null or empty record list ends the tap here with a toast, and no chooser opens.
            if (factories == null || factories.size() == 0) {
                Toast.makeText(this, "附近暂无服务厂", Toast.LENGTH_SHORT).show();
                return;
            }
            String[] names = new String[factories.size()];
            // Names go into the chooser in record order, and only the chosen text comes back in
            // callback.
            for (int i = 0; i < names.length; i++) names[i] = OJsonGet.getString(factories.get(i).getAsJsonObject(), "name");
            OToastButton.getInstance().show(btn_submit, names, "chooseFactory", this);
        }));
    }

    @Override
    public void callback(String key, Object value) {
        super.callback(key, value);
        // The base class sees every callback first; only the factory choice is handled here.
        if (!"chooseFactory".equals(key)) return;
        for (int i = 0; i < factories.size(); i++) {
            JsonObject factory = factories.get(i).getAsJsonObject();
            // Matches the chosen text against each factory name to find the id to book.
            if (!OJsonGet.getString(factory, "name").equals(value)) continue;
            OkHttpUtil.get(1106, Netpram.getMantancessubscribeParam(carId(), OJsonGet.getInteger(factory, "id"),
                    getServiceType(), et_remark.getText().toString().trim()), jo -> {
                // Only code 0 counts as success, and then the screen closes. Otherwise the
                // server's msg is shown and the user can tap submit to choose again.
                boolean ok = OJsonGet.getInteger(jo, "code") == 0;
                Toast.makeText(this, ok ? "预约成功" : OJsonGet.getString(jo, "msg"), Toast.LENGTH_SHORT).show();
                if (ok) finish();
            });
        }
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int resId) {
    }
}
