/*
 * Stand-in for BRVAH 3 (com.chad.library.adapter.base), which no registry here serves.
 * Asks for the next page when the last row is shown, until loadMoreEnd.
 */
package com.chad.library.adapter.base.module;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class BaseLoadMoreModule {
    private OnLoadMoreListener listener;
    private boolean loading;
    private boolean end;

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void loadMoreEnd() {
        loading = false;
        end = true;
    }

    public void reset() {
        loading = false;
        end = false;
    }

    /** Called when the last row is bound. */
    public void onLastItemShown() {
        if (listener == null || loading || end) return;
        loading = true;
        listener.onLoadMore();
    }
}
