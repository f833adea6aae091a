/*
 * Self pick-up rules of an order: restrictedUse 1 blocks control until the pick-up photos are in;
 * photoUpload 1 lets them come from the album.
 */
package model.ordernum;

public class SelfReturnBean {
    private int restrictedUse;
    private int photoUpload;

    public int getRestrictedUse() {
        return restrictedUse;
    }

    public int getPhotoUpload() {
        return photoUpload;
    }
}
