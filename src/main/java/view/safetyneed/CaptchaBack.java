/*
 * Carries a captcha token, an expiry value and Base64 image data.
 */
package view.safetyneed;

public class CaptchaBack {
    String captchaToken;
    int expireSeconds;
    String imageBase64;
}
