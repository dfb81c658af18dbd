// Stand-in for UltimateRecyclerView's com.marshalchen.ultimaterecyclerview.UltimateRecyclerView
// (not served by any registry): a RecyclerView (mRecyclerView) inside a SwipeRefreshLayout, built
// in code. Pull-to-refresh calls the default refresh listener and the spinner stops when the
// adapter's data set changes; while load-more is on, showing the list's end asks the load-more
// listener for more, once after each change of the adapter's rows (not again for the same rows).
// Switching load-more on (the app does so only for a list it sets up or resets to its first page)
// waits for the list's next rows, so no load-more goes out while that first page is on its way.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public RecyclerView mRecyclerView;

    private final SwipeRefreshLayout swipeRefreshLayout;
    private UltimateViewAdapter adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMore;
    private boolean loadingMore;

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(swipeRefreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                askForMore();
            }
        });
    }

    private void askForMore() {
        // A list with no items yet (only the footer) waits for its first page instead.
        if (adapter == null || onLoadMoreListener == null || loadingMore
                || mRecyclerView.getChildCount() == 0 || adapter.getAdapterItemCount() == 0) {
            return;
        }
        int last = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (last == adapter.getItemCount() - 1) {
            loadingMore = true; // these rows' end has shown, with load-more on or off
            if (loadMore) onLoadMoreListener.loadMore(adapter.getAdapterItemCount(), last);
        }
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        this.adapter = adapter;
        adapter.setLoadMore(loadMore);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                loadingMore = false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void enableLoadmore() {
        setLoadMore(true);
        loadingMore = true; // asks again only once the next rows are in
    }

    public void disableLoadmore() {
        setLoadMore(false);
    }

    private void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        boolean shown = loadingMore; // the footer coming or going is no change of the rows
        if (adapter != null) {
            adapter.setLoadMore(loadMore);
        }
        loadingMore = shown;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }
}
