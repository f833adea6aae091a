/*
 * Renders each to-do as a row of its title, its creation time with a status word, and a fixed view
 * label, using the quick adapter's holder setters.
 */
package view.newadapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.client.proj.dixun.R;

import java.util.List;

import model.todo.TodoItemData;

public class TodoAdapter extends BaseQuickAdapter<TodoItemData, BaseViewHolder> {
    /**
     * Indexed by item.status, so only 0 to 2 can be shown; any other value makes convert throw.
     */
    private static final String[] STATUS = {"待处理", "已确认", "已拒绝"};

    public TodoAdapter(int layoutResId, List<TodoItemData> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TodoItemData item) {
        holder.setText(R.id.txt_one, item.title);
        holder.setText(R.id.txt_two, item.createTime + "  " + STATUS[item.status]);
        holder.setText(R.id.txt_three, "查看");
    }
}
