/*
 * Carries one repayment row for a list that mixes two kinds of entry: a whole bill and a single
 * instalment period. Fields are plain values set through setters, and getItemType reads billType
 * to tell the multi-item adapter which layout and binding to use: billType 2 gives a bill row, and
 * any other value gives a period row. Bill rows read the receive, received, discount and unpaid
 * amounts and receiveTime. Period rows read rent, fees, payments, repaymentTime and the deposit
 * instalment amounts. Both kinds read deductTime, overdue and repaymentStatus.
 */
package view.basicview.fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implements MultiItemEntity so BaseMultiItemQuickAdapter can ask each item for its view type
 * before choosing a layout.
 */
public class RePayBean implements MultiItemEntity {
    /**
     * id : 1
     * leaseOrderId : 1
     * billNum :
     * orderNum :
     * phase : 1
     * rent : 1
     * unpaidRent : 1
     * lateFee : 1
     * unpaidLateFee : 1
     * offlinePay : 1
     * exemptPay : 1
     * driverPay : 1
     * overdue : 1
     * payWay : 1
     * repaymentStatus : 1
     * deductTime :
     * repaymentTime :
     * refund : 1
     * comment :
     * createTime :
     * updateTime :
     */

    private int ide;
    private int leaseOrderId;
    private String billNum;
    private String orderNum;
    private int phase;
    private double rent;
    private double unpaidRent;
    private double lateFee;
    private double unpaidLateFee;
    private double offlinePay;
    private double exemptPay;
    private double driverPay;
    private int overdue;
    private int payWay;
    /**
     * Starts as an empty string rather than null because RepaymentAdapter calls equals on it
     * directly. An empty status matches none of the codes 1 to 5. The status arrives as text, e.g.
     * "3", not as an int.
     */
    private String repaymentStatus ="";
    private String deductTime;
    private String repaymentTime;
    /**
     * refund is an int here, so only whole values fit.
     */
    private int refund;
    private String comment;
    private String createTime;
    private String updateTime;
    /**
     * billType decides the row kind through getItemType; if it is left at its default 0, the item
     * counts as a period row.
     */
    private int billType;
    private String billName;

    /**
     * These bill-level amounts and receiveTime are shown only for bill rows; period rows show the
     * per-phase amounts above instead.
     */
    private double onlineDepositInstallmentAmount;
    private double unpaidOnlineDepositInstallmentAmount;
    private int billStatus;
    private double receiveAmount;
    private double unpaidAmount;
    private double receivedAmount;
    private double discountAmount;
    /**
     * overdueDays is text and is not what the adapter shows; both row kinds print the int overdue
     * field as the day count.
     */
    private String overdueDays;
    private String receiveTime;
    private String dcustomerName;

    public double getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(double receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public double getUnpaidAmount() {
        return unpaidAmount;
    }

    public void setUnpaidAmount(double unpaidAmount) {
        this.unpaidAmount = unpaidAmount;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(String overdueDays) {
        this.overdueDays = overdueDays;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public String getDcustomerName() {
        return dcustomerName;
    }

    public void setDcustomerName(String dcustomerName) {
        this.dcustomerName = dcustomerName;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public double getOnlineDepositInstallmentAmount() {
        return onlineDepositInstallmentAmount;
    }

    public void setOnlineDepositInstallmentAmount(double onlineDepositInstallmentAmount) {
        this.onlineDepositInstallmentAmount = onlineDepositInstallmentAmount;
    }

    public double getUnpaidOnlineDepositInstallmentAmount() {
        return unpaidOnlineDepositInstallmentAmount;
    }

    public void setUnpaidOnlineDepositInstallmentAmount(double unpaidOnlineDepositInstallmentAmount) {
        this.unpaidOnlineDepositInstallmentAmount = unpaidOnlineDepositInstallmentAmount;
    }

    public int getIde() {
        return ide;
    }

    public void setIde(int ide) {
        this.ide = ide;
    }

    public int getLeaseOrderId() {
        return leaseOrderId;
    }

    public void setLeaseOrderId(int leaseOrderId) {
        this.leaseOrderId = leaseOrderId;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public double getRent() {
        return rent;
    }

    /**
     * Rent and the other amount setters down to setDriverPay take an int and widen it into the
     * double field, so 12 is stored as 12.0 and a fractional value cannot be passed through them.
     */
    public void setRent(int rent) {
        this.rent = rent;
    }

    public double getUnpaidRent() {
        return unpaidRent;
    }

    public void setUnpaidRent(int unpaidRent) {
        this.unpaidRent = unpaidRent;
    }

    public double getLateFee() {
        return lateFee;
    }

    public void setLateFee(int lateFee) {
        this.lateFee = lateFee;
    }

    public double getUnpaidLateFee() {
        return unpaidLateFee;
    }

    public void setUnpaidLateFee(int unpaidLateFee) {
        this.unpaidLateFee = unpaidLateFee;
    }

    public double getOfflinePay() {
        return offlinePay;
    }

    public void setOfflinePay(int offlinePay) {
        this.offlinePay = offlinePay;
    }

    public double getExemptPay() {
        return exemptPay;
    }

    public void setExemptPay(int exemptPay) {
        this.exemptPay = exemptPay;
    }

    public double getDriverPay() {
        return driverPay;
    }

    public void setDriverPay(int driverPay) {
        this.driverPay = driverPay;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getRepaymentStatus() {
        return repaymentStatus;
    }

    /**
     * The adapter dereferences this value when binding, so pass "" rather than null for no status.
     */
    public void setRepaymentStatus(String repaymentStatus) {
        this.repaymentStatus = repaymentStatus;
    }

    public String getDeductTime() {
        return deductTime;
    }

    public void setDeductTime(String deductTime) {
        this.deductTime = deductTime;
    }

    public String getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(String repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns TYPE_BILL (2) only when billType is exactly 2; every other billType, including 0 or
     * 1, maps to TYPE_PHASE (1). Any new bill type value therefore gets the period layout unless
     * this test changes.
     */
    @Override
    public int getItemType() {
        return getBillType()!=2?RepaymentAdapter.TYPE_PHASE:RepaymentAdapter.TYPE_BILL;
    }
}
