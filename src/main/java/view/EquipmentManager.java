/*
 * Kind of the device fitted in the current car. The devices are not part of this app: a plain
 * stand-in for a network device, which is none of the special kinds.
 */
package view;

public class EquipmentManager {
    public static boolean isBlueDevice() {
        return false;
    }

    public static boolean isMini() {
        return false;
    }

    public static boolean isShouweiSix() {
        return false;
    }

    public static boolean isMinJiaQiang() {
        return false;
    }
}
