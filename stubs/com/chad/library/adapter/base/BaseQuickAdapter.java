/*
 * Stand-in for BRVAH 3 (com.chad.library.adapter.base), which no registry here serves.
 * A RecyclerView adapter over a list: one item layout, convert() per row, item and child
 * click listeners, and load-more.
 */
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int layoutResId;
    private List<T> data;
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();
    private final Set<Integer> childLongClickViewIds = new LinkedHashSet<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;
    private final BaseLoadMoreModule loadMoreModule = new BaseLoadMoreModule();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(VH holder, T item);

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // Counts only data rows here; BRVAH also counts header, footer, empty and load-more rows.
        return data.size();
    }

    public void setNewInstance(List<T> list) {
        data = list == null ? new ArrayList<>() : list;
        loadMoreModule.reset();
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null) return;
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void addChildClickViewIds(int... ids) {
        for (int id : ids) childClickViewIds.add(id);
    }

    public void addChildLongClickViewIds(int... ids) {
        for (int id : ids) childLongClickViewIds.add(id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    public BaseLoadMoreModule getLoadMoreModule() {
        return loadMoreModule;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // Always builds a plain BaseViewHolder cast to VH. BRVAH creates the adapter's own holder
        // subclass by reflection, so a custom VH here fails with ClassCastException when it is
        // used.
        VH holder = (VH) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        for (int id : childClickViewIds) {
            View child = view.getId() == id ? view : view.findViewById(id);
            if (child == null) continue;
            child.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemChildClickListener.onItemChildClick(this, v, position);
                }
            });
        }
        for (int id : childLongClickViewIds) {
            View child = view.getId() == id ? view : view.findViewById(id);
            if (child == null) continue;
            child.setOnLongClickListener(v -> {
                int position = holder.getAdapterPosition();
                return onItemChildLongClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemChildLongClickListener.onItemChildLongClick(this, v, position);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, data.get(position));
        if (position == data.size() - 1) handler.post(loadMoreModule::onLastItemShown);
    }
}
