/*
 * Binds a list of RePayBean items to two row layouts, choosing per item through its getItemType.
 * Bill rows show a bill name and bill totals, and period rows show a numbered period with rent,
 * fees and payments. The constructor registers a layout for each type. convert then fills the
 * row's text views, replaces missing dates with "--", and colours a status label from the item's
 * status code. All amounts pass through getDoubleTwo, which cuts them to two decimals.
 */
package view.basicview.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.client.proj.dixun.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RepaymentAdapter extends BaseMultiItemQuickAdapter<RePayBean, BaseViewHolder> {
    private Context context;
    public static final int TYPE_BILL = 2;
    public static final int TYPE_PHASE = 1;

    /**
     * The type numbers registered here must equal the values RePayBean.getItemType returns, 2 for
     * bills and 1 for periods, or an item's type finds no layout.
     */
    public RepaymentAdapter(List<RePayBean> data, Context context) {
        super(data);
        this.context = context;
        // 指定子布局类型的转换
        addItemType(TYPE_BILL, R.layout.replayment_item_bill);
        addItemType(TYPE_PHASE, R.layout.replayment_item);

    }

    @Override
    protected void convert(BaseViewHolder holder, RePayBean item) {
        // The branch repeats the item's own type test, so the content written always matches the
        // layout chosen for it. The two branches reuse ids such as t_rent and t_overduedays but
        // write different content into them.
        if (TYPE_BILL==item.getItemType()){
            holder.setText(R.id.viewtop, item.getBillName());//账单名字
            holder.setText(R.id.t_rent, "账单金额:" + getDoubleTwo(item.getReceiveAmount()) + "元");
            holder.setText(R.id.t_overduedays, "逾期天数:" + item.getOverdue() + "天");
            holder.setText(R.id.t_driverpayccount, "已付金额:" + getDoubleTwo(item.getReceivedAmount()) + "元");
            holder.setText(R.id.t_offline_acount, "减免金额:" + getDoubleTwo(item.getDiscountAmount()) + "元");
            holder.setText(R.id.t_deductionamount, "剩余未付金额:" + getDoubleTwo(item.getUnpaidAmount()) + "元");
            // A date that is null, empty or the literal text "null" shows as "--".
            // TextUtils.isEmpty returns true for null and short-circuits before equals is called.
            if (TextUtils.isEmpty(item.getDeductTime()) || item.getDeductTime().equals("null")) {
                holder.setText(R.id.t_duedate, "应还款日期:--");
            } else {
                holder.setText(R.id.t_duedate, "应还款日期:" + item.getDeductTime());
            }

            if (TextUtils.isEmpty(item.getReceiveTime()) || item.getReceiveTime().equals("null")) {
                holder.setText(R.id.t_actualrepaymentdate, "实际还款日期:--");
            } else {
                holder.setText(R.id.t_actualrepaymentdate, "实际还款日期:" + item.getReceiveTime());
            }

        }else {
            //本期app账单下的期，
            holder.setText(R.id.viewtop, "第" + item.getPhase() + "期");
            // Period rows head the card with the phase number, so phase 3 reads 第3期. They show
            // repaymentTime as the actual repayment date, where bill rows use receiveTime.
            holder.setText(R.id.t_rent, "租金:" + getDoubleTwo(item.getRent()) + "元");
            holder.setText(R.id.t_latefee, "滞纳金:" + getDoubleTwo(item.getLateFee()) + "元");
            holder.setText(R.id.t_overduedays, "逾期天数:" + item.getOverdue() + "天");
            holder.setText(R.id.t_driverpayccount, "线上直付:" + getDoubleTwo(item.getDriverPay()) + "元");
            holder.setText(R.id.t_offline_acount, "线下收款金额:" + getDoubleTwo(item.getOfflinePay()) + "元");
            holder.setText(R.id.t_deductionamount, "减免金额:" + getDoubleTwo(item.getExemptPay()) + "元");
            if (TextUtils.isEmpty(item.getDeductTime()) || item.getDeductTime().equals("null")) {
                holder.setText(R.id.t_duedate, "应还款日期:--");
            } else {
                holder.setText(R.id.t_duedate, "应还款日期:" + item.getDeductTime());
            }
            holder.setText(R.id.t_remainingunpaidrent, "剩余未还租金:" + getDoubleTwo(item.getUnpaidRent()) + "元");
            holder.setText(R.id.t_remainingunpaidlatefee, "剩余未还滞纳金:" + getDoubleTwo(item.getUnpaidLateFee()) + "元");
            if (TextUtils.isEmpty(item.getRepaymentTime()) || item.getRepaymentTime().equals("null")) {
                holder.setText(R.id.t_actualrepaymentdate, "实际还款日期:--");
            } else {
                holder.setText(R.id.t_actualrepaymentdate, "实际还款日期:" + item.getRepaymentTime());
            }
            holder.setText(R.id.t_yajinfenqi, "押金分期金额:" + getDoubleTwo(item.getOnlineDepositInstallmentAmount()) + "元");
            holder.setText(R.id.t_last_yajinfenqi, "剩余未还押金分期金额:" + getDoubleTwo(item.getUnpaidOnlineDepositInstallmentAmount()) + "元");
        }
        // Codes "1" to "5" map to awaiting repayment (blue), due soon (orange), repaid (green),
        // overdue (red) and terminated (white). Any other value, including the default "", clears
        // the label, so a recycled view does not keep the status of the item it showed before.
        if (item.getRepaymentStatus().equals("1")) {
            holder.setText(R.id.viewright, "待还款");
            holder.setTextColor(R.id.viewright, Color.parseColor("#0066FF"));
        } else if (item.getRepaymentStatus().equals("2")) {
            holder.setText(R.id.viewright, "即将到期");
            holder.setTextColor(R.id.viewright, Color.parseColor("#FF971B"));
        } else if (item.getRepaymentStatus().equals("3")) {
            holder.setText(R.id.viewright, "已还款");
            holder.setTextColor(R.id.viewright, Color.parseColor("#079811"));
        } else if (item.getRepaymentStatus().equals("4")) {
            holder.setText(R.id.viewright, "已逾期");
            holder.setTextColor(R.id.viewright, Color.parseColor("#e93232"));
        } else if (item.getRepaymentStatus().equals("5")) {
            holder.setText(R.id.viewright, "已终止");
            holder.setTextColor(R.id.viewright, Color.parseColor("#ffffff"));
        } else {
            holder.setText(R.id.viewright, "");
        }
    }

    /**
     * Converts through Double.toString so the BigDecimal is built from the shortest decimal text
     * rather than the double's exact binary expansion. RoundingMode.DOWN drops digits toward zero:
     * 12.345 gives "12.34", -1.239 gives "-1.23", and 3.0 gives "3.00".
     */
    private String getDoubleTwo(double value) {
        // 得到BigDecimal类型数据
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.DOWN).toString();
    }
}
