/*
 * Carries one URL string in the public signUrl field.
 */
package view.view4control;

public class ChargePageData {
    public String signUrl;
}
