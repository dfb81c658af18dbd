// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase (not
// served by any registry): holds a refreshable view inside a SwipeRefreshLayout (support
// library); pulling calls the refresh listener, onRefreshComplete stops the spinner.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final T refreshableView;
    private boolean scrollingWhileRefreshingEnabled = true;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        // while refreshing, touches reach the view only if scrolling is allowed then
        refreshableView.setOnTouchListener((v, event) ->
                swipeRefreshLayout.isRefreshing() && !scrollingWhileRefreshingEnabled);
        swipeRefreshLayout.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(swipeRefreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        swipeRefreshLayout.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    public void onRefreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }
}
