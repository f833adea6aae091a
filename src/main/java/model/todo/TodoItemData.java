/*
 * A to-do of the car: type 1 late return, 2 lease renewal, 3 date change, 4 rent increase;
 * status 0 open, 1 confirmed, 2 refused.
 */
package model.todo;

import java.io.Serializable;

public class TodoItemData implements Serializable {
    public int id;
    public int type;
    public String title;
    public String createTime;
    public int status;
}
