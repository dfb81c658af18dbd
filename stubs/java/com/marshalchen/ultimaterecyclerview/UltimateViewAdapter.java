// Stand-in for UltimateRecyclerView's com.marshalchen.ultimaterecyclerview.UltimateViewAdapter
// (not served by any registry): a RecyclerView adapter whose rows come from
// onCreateViewHolder(parent) and getAdapterItemCount(), followed, while load-more is on, by one
// footer row showing the custom load-more view.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class UltimateViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class VIEW_TYPES {
        public static final int NORMAL = 0;
        public static final int FOOTER = 1;
    }

    public static class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {
        public UltimateRecyclerviewViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Set when the load-more footer is shown or taken away; the callers clear it. */
    public boolean isLoadMoreChanged;

    private View customLoadMoreView;
    private boolean loadMore;

    public void setCustomLoadMoreView(View customLoadMoreView) {
        this.customLoadMoreView = customLoadMoreView;
    }

    void setLoadMore(boolean loadMore) {
        if (this.loadMore == loadMore) {
            return;
        }
        this.loadMore = loadMore;
        isLoadMoreChanged = true;
        // The whole list is redrawn: callers may have changed their rows without telling it.
        if (customLoadMoreView != null) {
            notifyDataSetChanged();
        }
    }

    private boolean hasFooter() {
        return loadMore && customLoadMoreView != null;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter() && position == getAdapterItemCount() ? VIEW_TYPES.FOOTER : VIEW_TYPES.NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPES.FOOTER) {
            if (customLoadMoreView.getParent() != null) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            return new UltimateRecyclerviewViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent);
    }

    public abstract UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract int getAdapterItemCount();

    // Sticky-header hooks the adapters implement; their lists show no header.
    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract long generateHeaderId(int position);
}
