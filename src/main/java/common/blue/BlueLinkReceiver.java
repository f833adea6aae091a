/*
 * Bluetooth link to the car device. The device is not part of this app: a plain stand-in that
 * reports no link, so the control panel takes its network path.
 */
package common.blue;

public class BlueLinkReceiver {
    public static boolean getIsBlueConnOK() {
        return false;
    }
}
