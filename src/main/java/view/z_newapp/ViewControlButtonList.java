/*
 * Compound view that inflates the control button list layout and looks up its five row containers,
 * icon views and start label. Its initViews, initEvents and invalidateUI do nothing, so no click
 * handling or state is attached here.
 */
package view.z_newapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.client.proj.dixun.R;
import com.kulala.staticsview.LinearLayoutBase;

public class ViewControlButtonList extends LinearLayoutBase {
    private RelativeLayout reStart;
    private RelativeLayout reLock;
    private RelativeLayout reUnlock;
    private RelativeLayout reBackage;
    private RelativeLayout reFindCar;

    public ViewControlButtonList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children are added under this view and the
        // findViewById calls below search them.
        LayoutInflater.from(context)
                .inflate(R.layout.view_control_button_list,this,true);
        reStart = findViewById(R.id.re_start);
        reLock = findViewById(R.id.re_lock);
        reUnlock = findViewById(R.id.re_unlock);
        reBackage = findViewById(R.id.re_backage);
        reFindCar = findViewById(R.id.re_findcar);
        ivStart = findViewById(R.id.iv_start);
        ivLock = findViewById(R.id.iv_lock);
        ivUnlock = findViewById(R.id.iv_unlock);
        ivBackage = findViewById(R.id.iv_backage);
        tvStart = findViewById(R.id.text_start);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void invalidateUI() {

    }
    private ImageView ivStart,ivLock,ivUnlock,ivBackage;
    private TextView tvStart;
}
