/*
 * Shows the user's game play history as a paged list fetched from the backend. performQuery builds
 * an AllHistoryRequest for a page and runs it through the spice manager; AllHistoryRequestListener
 * then fills GamePlayHistoryAdapter, records the next page or turns off load-more, and toggles the
 * empty view. currentPage is the shared cursor: Init, Reset and Refresh send page 0 and clear it,
 * while LoadMore sends the page the last response named as next.
 */
package com.ixletia.eslite.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.AllHistoryBody;
import com.ixletia.eslite.model.AllHistoryResponse;
import com.ixletia.eslite.model.GameHistoryInfo;
import com.ixletia.eslite.network.Backend_API;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class GamePlayHistoryActivity extends BaseActivity {

    /**
     * Init and Reset show the progress dialog and restart at page 0, Refresh restarts without the
     * dialog for pull-to-refresh, and LoadMore appends the next page.
     */
    enum Status {
        Init,
        Refresh,
        Reset,
        LoadMore,
    }

    private ProgressDialog progressDialog;
    private GamePlayHistoryAdapter adapter;
    @InjectView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    @InjectView(R.id.empty_view)
    ViewGroup emptyView;

    /**
     * Page to ask for on the next load-more; set from the response's next value and reset to 0 by
     * resetData.
     */
    private int currentPage = 0;

    private UltimateRecyclerView.OnLoadMoreListener loadMoreListener = new UltimateRecyclerView.OnLoadMoreListener() {
        @Override
        public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
            performQuery(Status.LoadMore);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            performQuery(Status.Refresh);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        setTitle(getString(R.string.game_play_history_title));
        progressDialog = Utility.newCommonProgressDialog(this);


        adapter = new GamePlayHistoryAdapter();
        adapter.setCustomLoadMoreView(LayoutInflater.from(this)
                .inflate(R.layout.view_loadmore_progress, null));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.enableLoadmore();
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        recyclerView.setDefaultOnRefreshListener(refreshListener);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.line_divider).build());

        performQuery(Status.Init);
    }

    private void performQuery(Status status) {

        // Fresh loads ask for page 0, so after a refresh the list starts from the top even if
        // currentPage was further along.
        int page = 0;

        if (status == Status.Reset || status == Status.Init) {
            progressDialog.show();
            resetData();
        } else if (status == Status.Refresh) {
            resetData();
        } else if (status == Status.LoadMore) {
            page = currentPage;
        }

        Backend_API.AllHistoryRequest request = new Backend_API.AllHistoryRequest(new AllHistoryBody(AppHelper.getGUID(this), page));
        // A new listener per request carries its status, so the response knows whether to replace
        // or append items.
        getBackendSpiceManager().execute(request, new AllHistoryRequestListener(status));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_game_play_history;
    }

    public static void launch(Activity activtiy) {
        Intent intent = new Intent(activtiy, GamePlayHistoryActivity.class);
        activtiy.startActivity(intent);
    }

    private void resetData() {
        currentPage = 0;
        enableLoadmore();
    }

    private void enableLoadmore() {
        // Resets the adapter's isLoadMoreChanged flag together with re-enabling load-more on the
        // view, so a restart from page 0 can page again after the end of data turned it off.
        adapter.isLoadMoreChanged = false;
        recyclerView.enableLoadmore();
    }

    private void disableLoadmore() {
        recyclerView.disableLoadmore();
    }


    private class AllHistoryRequestListener implements RequestListener<AllHistoryResponse> {

        private Status status;

        protected AllHistoryRequestListener(Status status) {
            this.status = status;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();
            recyclerView.setRefreshing(false);
        }

        @Override
        public void onRequestSuccess(AllHistoryResponse result) {

            // Old rows are cleared only when the new response arrives, so the previous list stays
            // visible while a refresh is loading.
            if (status == Status.Reset || status == Status.Refresh || status == Status.Init) {
                adapter.clear();
                recyclerView.mRecyclerView.scrollToPosition(0);
            }

            if (result.getData() != null) {
                for (GameHistoryInfo listInfo : result.getData()) {
                    adapter.add(listInfo);
                }

                // A null next means the last page was reached; a response with next 2 makes the
                // following load-more ask for page 2.
                if (result.getNext() != null) {
                    currentPage = result.getNext();
                } else {
                    disableLoadmore();
                }
            } else {
                disableLoadmore();
            }

            // Checked after adding, so an empty first page shows the empty view and a load-more
            // that adds nothing leaves the list as it was.
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();

            progressDialog.dismiss();
        }
    }
}
