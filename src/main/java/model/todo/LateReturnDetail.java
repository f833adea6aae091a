/*
 * Late-return change, shown as the old return time and the new one.
 */
package model.todo;

public class LateReturnDetail {
    public String originalReturnTime;
    public String newReturnTime;

    @Override
    public String toString() {
        return "延期还车: " + originalReturnTime + " → " + newReturnTime;
    }
}
