/*
 * Holds one overdue bill record as plain mutable fields, each read and written through a matching
 * getter and setter with no checks, conversion or derived values. Identifiers, counts and codes
 * are ints, money amounts are doubles, and every time value is kept as an unparsed String, so any
 * formatting or date handling falls to whoever reads the bean.
 */
package view.basicview.fragment;

/**
 * Unlike RePayBean, it implements no item-type interface and has no behaviour beyond accessors.
 * Here repaymentStatus is an int and refund a double, whereas RePayBean holds them as String and
 * int, so values copied between the two beans need those fields converted.
 */
public class OverdueBillsBean  {
/**
 * billType : 1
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
 * comment : null
 * createTime :
 * updateTime :
 */

       private int billType;
    private int id;
    private int leaseOrderId;
    private String billNum;
    private String orderNum;
    private int phase;
    /**
     * Money amounts from here through driverPay, plus refund, are doubles, so sums of them can
     * carry binary rounding error, e.g. 0.1 + 0.2 yields 0.30000000000000004. Format them through
     * BigDecimal before display, as RepaymentAdapter does for its own bean.
     */
    private double rent;
    private double unpaidRent;
    private double lateFee;
    private double unpaidLateFee;
    private double offlinePay;
    private double exemptPay;
    private double driverPay;
    /**
     * overdue, payWay and repaymentStatus are int codes whose meanings are not defined in this
     * class; an unset one reads as 0.
     */
    private int overdue;
    private int payWay;
    private int repaymentStatus;
    /**
     * Times are kept as raw strings with no parsing or validation, so an unset one stays null.
     */
    private String deductTime;
    private String repaymentTime;
    private double refund;
    /**
     * comment is typed Object, so a reader must check its type and cast before using it as text;
     * getComment returns whatever was stored, including null.
     */
    private Object comment;
    private String createTime;
    private String updateTime;

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setRent(double rent) {
        this.rent = rent;
    }

    public double getUnpaidRent() {
        return unpaidRent;
    }

    public void setUnpaidRent(double unpaidRent) {
        this.unpaidRent = unpaidRent;
    }

    public double getLateFee() {
        return lateFee;
    }

    public void setLateFee(double lateFee) {
        this.lateFee = lateFee;
    }

    public double getUnpaidLateFee() {
        return unpaidLateFee;
    }

    public void setUnpaidLateFee(double unpaidLateFee) {
        this.unpaidLateFee = unpaidLateFee;
    }

    public double getOfflinePay() {
        return offlinePay;
    }

    public void setOfflinePay(double offlinePay) {
        this.offlinePay = offlinePay;
    }

    public double getExemptPay() {
        return exemptPay;
    }

    public void setExemptPay(double exemptPay) {
        this.exemptPay = exemptPay;
    }

    public double getDriverPay() {
        return driverPay;
    }

    public void setDriverPay(double driverPay) {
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

    public int getRepaymentStatus() {
        return repaymentStatus;
    }

    public void setRepaymentStatus(int repaymentStatus) {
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

    public double getRefund() {
        return refund;
    }

    public void setRefund(double refund) {
        this.refund = refund;
    }

    public Object getComment() {
        return comment;
    }

    public void setComment(Object comment) {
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
}
