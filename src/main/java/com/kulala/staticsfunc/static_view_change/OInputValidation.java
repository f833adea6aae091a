package com.kulala.staticsfunc.static_view_change;

public class OInputValidation {
    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean chkInputPhoneNum(String phoneNum) {
        return phoneNum != null && phoneNum.matches("1[3-9]\\d{9}");
    }
}
