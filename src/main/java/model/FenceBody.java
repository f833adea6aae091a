/*
 * Request body for a car's fence period: the car id, start and end time, and a reason.
 */
package model;

public class FenceBody {
    public long carId;
    public String startTime;
    public String endTime;
    public String reason;

    public FenceBody(long carId, String startTime, String endTime, String reason) {
        this.carId = carId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.reason = reason;
    }
}
