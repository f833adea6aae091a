/*
 * Names of the events that travel through ODispatcher.
 */
package com.kulala.dispatcher;

public class OEventName {
    public static final String GLOBAL_POP_TOAST = "GLOBAL_POP_TOAST";
    public static final String ACTIVITY_KULALA_GOTOVIEW = "ACTIVITY_KULALA_GOTOVIEW";
    public static final String ACTIVITY_KULALA_TOAST_SCALE = "ACTIVITY_KULALA_TOAST_SCALE";
    public static final String TAB_CLICK_TRUE = "TAB_CLICK_TRUE";
    public static final String PAY_WX_SUCESS = "PAY_WX_SUCESS";
    public static final String CONTROL_FINDCAR = "CONTROL_FINDCAR";
    public static final String CHECK_PASSWORD_RESULTBACK = "CHECK_PASSWORD_RESULTBACK";
    public static final String CAR_STYLE_CHANGE_ACTIONBAR = "CAR_STYLE_CHANGE_ACTIONBAR";
    public static final String CAR_STATUS_SECOND_CHANGE = "CAR_STATUS_SECOND_CHANGE";
    public static final String CAR_CONTROL_RESULT = "CAR_CONTROL_RESULT";
}
