/*
 * Skin setup type that has no fields or behaviour.
 */
package model.skin;

public class DataTempSetup {
}
