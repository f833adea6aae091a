/*
 * The car's current order: its number and whether the driver picks the car up alone (1).
 */
package view.view4control;

public class MaintainBean {
    private String orderNum;
    private int selfTakeCar;

    public String getOrderNum() {
        return orderNum;
    }

    public int getSelfTakeCar() {
        return selfTakeCar;
    }
}
