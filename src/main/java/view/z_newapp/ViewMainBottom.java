/*
 * Bottom panel of six ViewMainBottomItem tiles found in the inflated layout. The constructor wires
 * click listeners that open the order list, vehicle service, to-do, violation and certificate
 * screens through JumpUtils, using this view's own context.
 */
package view.z_newapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.client.proj.dixun.R;
import com.kulala.staticsview.RelativeLayoutBase;

import view.basicview.ActivityViolation;
import view.busservice.JumpUtils;

public class ViewMainBottom extends RelativeLayoutBase {

    public ViewMainBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(R.layout.view_main_bottom,this,true);
        item1 = findViewById(R.id.dingdan);
        item2 = findViewById(R.id.zulin);
        item3 = findViewById(R.id.chewu);
        item4 = findViewById(R.id.daiban);
        item5 = findViewById(R.id.weifa);
        item6 = findViewById(R.id.zhengzhao);
        // initEvents must run after the six lookups, since it sets a listener on each item.
        // initViews is not called from this constructor.
        initEvents();
    }

    @Override
    protected void initViews() {

    }
    //查看我的订单
    @Override
    protected void initEvents() {
        item1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToActivity(getContext(),OrderFromActivity.class);
            }
        });
        //查看租赁记录
        item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //进入整车服务
        item3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToActivity(getContext(),VehicleServiceActivity.class);
            }
        });
        //查看待办事宜的列表
        item4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToActivity(getContext(),MyTodoActivity.class);
            }
        });
        //查看违法记录的订单列表
        item5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToActivity(getContext(),ActivityViolation.class);
            }
        });
        //查看证照信息
        item6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToActivity(getContext(),CertificateActivity.class);
            }
        });
    }

    @Override
    protected void invalidateUI() {

    }
    /**
     * Assigned once in the constructor. A layout lacking any of these ids would leave that field
     * null, and initEvents would throw.
     */
    private ViewMainBottomItem item1, item2, item3, item4, item5,item6;
}
