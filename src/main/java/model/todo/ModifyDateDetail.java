/*
 * Date change, shown as the old date and the new one.
 */
package model.todo;

public class ModifyDateDetail {
    public String originalDate;
    public String newDate;

    @Override
    public String toString() {
        return "修改日期: " + originalDate + " → " + newDate;
    }
}
