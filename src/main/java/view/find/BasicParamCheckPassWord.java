package view.find;

public class BasicParamCheckPassWord {
    /** Which screen asked for the password check; 8 is the control panel's stop command. */
    public static int isFindMain;
}
