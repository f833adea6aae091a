/*
 * Binds orders to list rows: order and car number, the time span, and a status label looked up by
 * status code.
 */
package view.basicview.fragment;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.client.proj.dixun.R;

import java.util.List;

public class OrderFormAdapter extends BaseQuickAdapter<OrderFormBean, BaseViewHolder> {
    /**
     * The index is the status code. Index 0 is unused, and codes outside 1 to 7 show an empty
     * label.
     */
    private static final String[] STATUS = {"", "待确认", "待支付", "进行中", "待还车", "已还车", "已完成", "已取消"};

    public OrderFormAdapter(int layoutResId, List<OrderFormBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderFormBean item) {
        holder.setText(R.id.txt_order_num, "订单号:" + item.getOrderNum() + "  " + item.getCarNum());
        holder.setText(R.id.txt_time, item.getStartTime() + " 至 " + item.getEndTime());
        int status = item.getStatus();
        // The bounds check keeps codes such as 0, 8 or negative values from indexing outside the
        // array.
        holder.setText(R.id.txt_status, status > 0 && status < STATUS.length ? STATUS[status] : "");
    }
}
