/*
 * A car from the server list: id, car number, active flag and status.
 */
package model.carlist;

public class DataCarInfo {
    public long ide;
    public String num = "";
    public int isActive;
    public DataCarStatus status;
}
