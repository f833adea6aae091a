/*
 * One switch state; ManagerSwitchs starts each switch at open (1).
 */
package model.status;

public class DataSwitch {
    public int isOpen;

    public DataSwitch(int isOpen) {
        this.isOpen = isOpen;
    }
}
