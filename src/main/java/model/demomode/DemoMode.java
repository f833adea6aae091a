/*
 * Demo mode is always off: getIsDemoMode returns false.
 */
package model.demomode;

public class DemoMode {
    public static boolean getIsDemoMode() {
        return false;
    }
}
