/*
 * Lists the gifts for one game, fetched page by page from the backend. The game id comes from the
 * launch intent, and each query goes through the spice manager with a listener that remembers why
 * it was made. A query's Status decides which page is asked for and whether the shown list is
 * replaced or extended. Each response's next page number drives later load-more calls, and
 * load-more is turned off once no next page comes back.
 */
package com.ixletia.eslite.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarSpiceActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.GameAwardBody;
import com.ixletia.eslite.model.GameAwardInfo;
import com.ixletia.eslite.model.GameAwardResponse;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class GameGiftActivity extends ToolbarSpiceActivity {

    public static final String GAME_ID = "game_id";

    @InjectView(R.id.gift_list)
    UltimateRecyclerView giftRecyclerView;
    @InjectView(R.id.empty_view)
    ViewGroup emptyView;
    GameGiftAdapter gameGiftAdapter;
    private int gameId;
    /**
     * Page to request on the next load-more; set to 0 before a first, reset or refresh query and
     * advanced from each response's next value.
     */
    private int mCurrentPage = 0;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.game_gift);


        progressDialog = Utility.newCommonProgressDialog(this);

        record(getString(R.string.statistics_gameawardlist), "");

        // Order matters: getData sets gameId before the adapter is built with it, and initViews
        // creates the adapter before performQuery's resetData touches it.
        getData();
        initViews();
        performQuery(Status.Init);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_game_gift;
    }

    private void getData() {
        if (getIntent() == null) {
            this.finish();
        }
        gameId = getIntent().getIntExtra(GAME_ID, 0);
    }

    private void initViews() {
        // The list field is set by its initializer before onCreate runs, so it already exists
        // here.
        gameGiftAdapter = new GameGiftAdapter(this, gameAwardInfos, gameId);
        gameGiftAdapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.view_loadmore_progress, null));
        giftRecyclerView.setAdapter(gameGiftAdapter);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        giftRecyclerView.enableLoadmore();
        giftRecyclerView.setOnLoadMoreListener(loadMoreListener);
        giftRecyclerView.setDefaultOnRefreshListener(refreshListener);

        giftRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.line_divider).build());
    }

    // shared with the adapter, which fills and clears this same list
    private List<GameAwardInfo> gameAwardInfos = new ArrayList<GameAwardInfo>();


    private UltimateRecyclerView.OnLoadMoreListener loadMoreListener = new UltimateRecyclerView.OnLoadMoreListener() {
        @Override
        public void loadMore(int itemsCount, int maxLastVisiblePosition) {
            performQuery(Status.LoadMore);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            performQuery(Status.Refresh);
        }
    };

    private void performQuery(Status status) {
        // Stays 0 for Init, Reset and Refresh; only LoadMore sends the stored page, so after a
        // response with next 2 the following load-more asks for page 2.
        int page = 0;

        if (status == Status.Reset || status == Status.Init) {
            progressDialog.show();
            resetData();
        } else if (status == Status.Refresh) {
            refreshData();
        } else if (status == Status.LoadMore) {
            page = mCurrentPage;
        }

        Backend_API.GameAwardRequest request = new Backend_API.GameAwardRequest(new GameAwardBody(gameId, page));
        // The listener is given the status and the request so the response can be applied the
        // right way and a failure can report the body that was sent.
        getBackendSpiceManager().execute(request,
                new GameAwardRequestListener(this, status, request));
    }

    private void resetData() {
        mCurrentPage = 0;
        enableLoadmore();
    }

    private void refreshData() {
        mCurrentPage = 0; // first page
        enableLoadmore();
    }

    private void enableLoadmore() {
        gameGiftAdapter.isLoadMoreChanged = false;
        giftRecyclerView.enableLoadmore();
    }

    private void disableLoadmore() {
        giftRecyclerView.disableLoadmore();
    }

    private class GameAwardRequestListener extends Backend_API.BaseAPIListener<GameAwardResponse> {

        private Status status;
        private Backend_API.GameAwardRequest request;

        public GameAwardRequestListener(Context context, Status status,
                                        Backend_API.GameAwardRequest request) {
            super(context, GameAwardResponse.class);

            this.status = status;
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();

            giftRecyclerView.setRefreshing(false);

            // Only failures caused by a Retrofit error are reported; any other non-null cause ends
            // here without a message.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError cause = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, cause);
            // The saved report combines the failing URL, the sent request body as JSON, the server
            // response and HTTP code with the device's carrier and network details.
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(
                    Utility.getTimeString()
                    , Utility.getRetrofitErrorUrl(cause)
                    , new Gson().toJson(request.getGameAwardBody())
                    , Utility.getRetrofitErrorResponse(cause)
                    , Utility.getHttpCode(cause)
                    , Utility.getRetrofitErrorSysExpMsg(cause)
                    , Utility.getTelecom(context)
                    , Utility.getTelephonyNetworkType(context)
                    , Utility.getWiFiStatus(context)
                    , Utility.getCellularStatus(context)
                    , Utility.getDeviceIPAddress(context)
            ));
        }

        @Override
        public void onRequestSuccess(GameAwardResponse response) {
            super.onRequestSuccess(response);

            // Every status except LoadMore replaces the list, clearing it only now so the old
            // items stay visible while the request runs, and scrolls back to the top.
            if (status == Status.Init || status == Status.Reset || status == Status.Refresh) {
                gameGiftAdapter.clear();
                giftRecyclerView.mRecyclerView.scrollToPosition(0);
            }

            if (response.getData() != null) {
                for (GameAwardInfo data : response.getData()) {
                    gameGiftAdapter.add(data);
                }
                // A null next page means this was the last one; a missing data list is treated the
                // same way.
                if (response.getNext() != null) {
                    mCurrentPage = response.getNext();
                } else {
                    disableLoadmore();
                }
            } else {
                disableLoadmore();
            }

            // Checked after the adds, so the empty view shows only when the whole list, not just
            // this page, is empty.
            if (gameGiftAdapter.isEmpty())
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
            // add and clear change the shared list without notifying, so this single call redraws
            // after all of them.
            gameGiftAdapter.notifyDataSetChanged();
            progressDialog.dismiss();


        }
    }


    public static void launch(Activity context, int game_id) {
        Intent intent = new Intent(context, GameGiftActivity.class);
        intent.putExtra(GAME_ID, game_id);
        context.startActivity(intent);
        // Slides the new screen in from the side; finish plays the reverse slide.
        context.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    /**
     * Reset is handled exactly like Init in both performQuery and the success handler.
     */
    enum Status {
        Init,
        Refresh,
        Reset,
        LoadMore
    }

}
