/*
 * A fence unlock appointment; status 0 waiting, 1 approved, 2 cancelled.
 */
package view.basicview.vehicleservice;

public class Reservation {
    public String id;
    public String startTime;
    public String endTime;
    public String reason;
    public int status;
}
