/*
 * A picture's address and, once set, the path of its compressed copy.
 */
package model;

public class MuchPicBean {
    public String picAderess;
    public String compRessPicpath;

    public MuchPicBean(String picAderess) {
        this.picAderess = picAderess;
    }
}
