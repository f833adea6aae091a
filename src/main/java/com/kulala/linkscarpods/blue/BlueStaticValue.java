/*
 * Bluetooth command codes of the car device. The device itself is not part of this app: a plain
 * table of the control commands the panel sends (1 start, 2 stop, 3 lock, 4 unlock, 5 trunk,
 * 6 find car), matched against the command byte of a sent frame.
 */
package com.kulala.linkscarpods.blue;

public class BlueStaticValue {
    private static final int[] CONTROL_CMDS = {0, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06};

    public static int getControlCmdByID(int id) {
        return id > 0 && id < CONTROL_CMDS.length ? CONTROL_CMDS[id] : 0;
    }

    public static boolean isControlCmd(byte[] data, int cmd) {
        return data != null && data.length > 2 && (data[2] & 0xff) == cmd;
    }
}
