/*
 * Carries the new phone number and captcha that form the body of ApiServiceB.editPhoneNum. Under
 * Gson, the serialized names keep the JSON keys "newPhoneNum" and "captcha" even if the fields are
 * renamed.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class EditPhoneRequest {

    @SerializedName("newPhoneNum")
    private String newPhoneNum;

    @SerializedName("captcha")
    private String captcha;

    // 构造函数
    public EditPhoneRequest(String newPhoneNum, String captcha) {
        this.newPhoneNum = newPhoneNum;
        this.captcha = captcha;
    }

    public String getNewPhoneNum() {
        return newPhoneNum;
    }

    public void setNewPhoneNum(String newPhoneNum) {
        this.newPhoneNum = newPhoneNum;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
