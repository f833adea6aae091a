/*
 * One page of to-do items from the server, with the total count.
 */
package model.todo;

import java.util.List;

public class TodoListBean {
    private int total;
    private List<TodoItemData> records;

    public int getTotal() {
        return total;
    }

    public List<TodoItemData> getRecords() {
        return records;
    }
}
