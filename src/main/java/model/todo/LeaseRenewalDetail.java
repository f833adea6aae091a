/*
 * Lease renewal, shown as the old end time and the new one.
 */
package model.todo;

public class LeaseRenewalDetail {
    public String originalEndTime;
    public String newEndTime;

    @Override
    public String toString() {
        return "续租: " + originalEndTime + " → " + newEndTime;
    }
}
