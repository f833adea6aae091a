/*
 * A car's status; each flag is 1 for yes.
 */
package model.carlist;

public class DataCarStatus {
    public int isOnline;
    public int isON;
    public int isStart;
    public int isLock;
    public int isTheft;
    public int afterBehindOpen;
    public int batteryStatus;
    public int circuit;
    public int keyHeat;
}
