/*
 * An order: status 1 to be confirmed, 2 to be paid, 7 cancelled, others running or done.
 */
package view.basicview.fragment;

public class OrderFormBean {
    private String orderNum;
    private int status;
    private String carNum;
    private String startTime;
    private String endTime;

    public String getOrderNum() {
        return orderNum;
    }

    public int getStatus() {
        return status;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
