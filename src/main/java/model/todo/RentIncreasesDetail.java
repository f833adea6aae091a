/*
 * Rent increase, shown as the old rent and the new one.
 */
package model.todo;

public class RentIncreasesDetail {
    public String originalRent;
    public String newRent;

    @Override
    public String toString() {
        return "租金上涨: " + originalRent + " → " + newRent;
    }
}
