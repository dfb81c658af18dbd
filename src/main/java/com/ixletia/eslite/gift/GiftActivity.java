/*
 * Shows game rewards in three tabs: real gifts, bonus points and coupons. Each tab has its own
 * UltimateRecyclerView, GiftAdapter and page cursor, while one radio group, one empty view and one
 * progress dialog are shared. Selecting a tab shows its list, sets adapterType and calls
 * performQuery with Init, and pull-to-refresh and scroll-to-end act on whichever tab adapterType
 * names. performQuery sends a paged GameHistoryRequest through the backend spice manager.
 * GameHistoryRequestListener then clears or appends that tab's adapter, stores the next page or
 * turns load-more off, and toggles the empty view.
 */
package com.ixletia.eslite.gift;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.game.GamePlayHistoryActivity;
import com.ixletia.eslite.model.GameHistoryBody;
import com.ixletia.eslite.model.GameHistoryInfo;
import com.ixletia.eslite.model.GameHistoryResponse;
import com.ixletia.eslite.network.Backend_API;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Registers itself with setOptionItemListener in onCreate, so menu selections reach
 * onOptionItemSelected.
 */
public class GiftActivity extends BaseActivity implements BaseActivity.OptionItemListener {
    /**
     * Tab ids held in adapterType and copied into each request listener; performQuery maps them to
     * the request types entity, point and coupon.
     */
    public static final int REAL_GIFT = 0;
    public static final int MEMBER_BONUS = 1;
    public static final int COUPON = 2;
    @InjectView(R.id.rg_gift) RadioGroup groupBrand;

    @InjectView(R.id.real_gift_recycler_view) UltimateRecyclerView realGiftRecyclerView;
    @InjectView(R.id.member_bonus_recycler_view) UltimateRecyclerView memberBonusRecyclerView;
    @InjectView(R.id.coupon_recycler_view) UltimateRecyclerView couponRecyclerView;

    @InjectView(R.id.empty_view) ViewGroup emptyView;

    private ProgressDialog progressDialog;
    private GiftAdapter realGiftAdapter;
    private GiftAdapter memberBonusAdapter;
    private GiftAdapter couponAdapter;

    /**
     * The tab currently shown. performQuery, resetData and enableLoadmore all read it, so the
     * shared load-more and refresh callbacks act on the visible tab. It starts at 0, which is
     * REAL_GIFT.
     */
    private int adapterType;
    /**
     * Page to request on the next LoadMore for each tab. It is set to 0 by Init, Reset or Refresh,
     * then replaced by the server's next value after each successful page. Example: Init asks for
     * page 0, a response with next 1 stores 1, scrolling to the end asks for page 1, and a later
     * response with next null turns load-more off.
     */
    private int realGiftCurrentPage = 0;
    private int memberBonusCurrentPage = 0;
    private int couponCurrentPage = 0;


    /**
     * How a query was triggered. Init and Reset show the progress dialog and restart the tab from
     * page 0. Refresh restarts without the dialog. LoadMore keeps the stored page and appends to
     * the list.
     */
    enum Status {
        Init,
        Refresh,
        Reset,
        LoadMore
    }

    /**
     * One listener serves all three lists. Because performQuery reads adapterType, the page it
     * fetches is for the visible tab.
     */
    private UltimateRecyclerView.OnLoadMoreListener loadMoreListener = new UltimateRecyclerView.OnLoadMoreListener() {
        @Override
        public void loadMore(int itemsCount, int maxLastVisiblePosition) {
            performQuery(Status.LoadMore);
        }
    };

    /**
     * Shared by all three lists, like the load-more listener. A refresh restarts the visible tab
     * at page 0 without showing the dialog.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            performQuery(Status.Refresh);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the info dialog only when Preferences reports a first visit.
        if (Preferences.getFirstTimeOpenGameHistory(this))
            Utility.showDialog(this, R.string.first_time_open_game_history_info);

        initViews();

        setOptionItemListener(this);
    }

    private void initViews() {
        setTitle(getString(R.string.game_history_title));

        // One dialog instance is shown by every Init or Reset query and dismissed by both listener
        // callbacks.
        progressDialog = Utility.newCommonProgressDialog(GiftActivity.this);

        record(getString(R.string.statistics_gamegift), "");

        // Each case shows only the chosen list and sets adapterType before calling performQuery,
        // so both the request and the listener's snapshot target that tab. It then records that
        // tab's statistics event.
        groupBrand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_real_gift:
                        realGiftRecyclerView.setVisibility(View.VISIBLE);
                        memberBonusRecyclerView.setVisibility(View.GONE);
                        couponRecyclerView.setVisibility(View.GONE);
                        adapterType = REAL_GIFT;
                        performQuery(Status.Init);
                        record(getString(R.string.statistics_gamegift), "");
                        break;
                    case R.id.rb_member_bonus:
                        realGiftRecyclerView.setVisibility(View.GONE);
                        memberBonusRecyclerView.setVisibility(View.VISIBLE);
                        couponRecyclerView.setVisibility(View.GONE);

                        adapterType = MEMBER_BONUS;
                        performQuery(Status.Init);
                        record(getString(R.string.statistics_gamepoint), "");
                        break;
                    case R.id.rb_coupon:
                        realGiftRecyclerView.setVisibility(View.GONE);
                        memberBonusRecyclerView.setVisibility(View.GONE);
                        couponRecyclerView.setVisibility(View.VISIBLE);
                        adapterType = COUPON;
                        performQuery(Status.Init);
                        record(getString(R.string.statistics_gamecoupon), "");
                        break;
                }
            }
        });

        // Separate adapters keep each tab's rows apart, so switching tabs only hides a list. Its
        // rows stay until that tab's next successful Init clears them.
        realGiftAdapter = new GiftAdapter();
        memberBonusAdapter = new GiftAdapter();
        couponAdapter = new GiftAdapter();
        // Each adapter gets its own inflated footer, because one view can have only a single
        // parent.
        realGiftAdapter.setCustomLoadMoreView(LayoutInflater.from(this)
                .inflate(R.layout.view_loadmore_progress, null));

        memberBonusAdapter.setCustomLoadMoreView(LayoutInflater.from(this)
                .inflate(R.layout.view_loadmore_progress, null));

        couponAdapter.setCustomLoadMoreView(LayoutInflater.from(this)
                .inflate(R.layout.view_loadmore_progress, null));

        // All three lists get the same setup: a linear layout, load-more enabled with the shared
        // listener, the shared refresh listener and a line divider.
        realGiftRecyclerView.setAdapter(realGiftAdapter);
        realGiftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        realGiftRecyclerView.enableLoadmore();
        realGiftRecyclerView.setOnLoadMoreListener(loadMoreListener);
        realGiftRecyclerView.setDefaultOnRefreshListener(refreshListener);
        realGiftRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.line_divider).build());

        memberBonusRecyclerView.setAdapter(memberBonusAdapter);
        memberBonusRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        memberBonusRecyclerView.enableLoadmore();
        memberBonusRecyclerView.setOnLoadMoreListener(loadMoreListener);
        memberBonusRecyclerView.setDefaultOnRefreshListener(refreshListener);
        memberBonusRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.line_divider).build());

        couponRecyclerView.setAdapter(couponAdapter);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        couponRecyclerView.enableLoadmore();
        couponRecyclerView.setOnLoadMoreListener(loadMoreListener);
        couponRecyclerView.setDefaultOnRefreshListener(refreshListener);
        couponRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.line_divider).build());


        // Each adapter receives its own tab constant through setRealGiftList. The real-gift button
        // is checked only after this step, so the first Init query it fires through the change
        // listener finds every adapter and list already configured.
        realGiftAdapter.setRealGiftList(REAL_GIFT);
        memberBonusAdapter.setRealGiftList(MEMBER_BONUS);
        couponAdapter.setRealGiftList(COUPON);


        ((RadioButton) findViewById(R.id.rb_real_gift)).setChecked(true);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gift_history;
    }

    /**
     * Sends one page request for the tab in adapterType. Init and Reset show the dialog, and Init,
     * Reset and Refresh call resetData, which zeroes the cursor and re-enables load-more. LoadMore
     * reads that tab's stored page. The adapter is not cleared here: clearing waits for a
     * successful response, so the old rows stay visible if the request fails.
     */
    private void performQuery(Status status) {
        // Remains 0 for every status except LoadMore.
        int nextPage = 0;
        String type = null;

        if (status == Status.Reset || status == Status.Init) {
            progressDialog.show();
            resetData();
        } else if (status == Status.Refresh) {
            resetData();
        } else if (status == Status.LoadMore) {
            switch (adapterType) {
                case REAL_GIFT:
                    nextPage = realGiftCurrentPage;
                    break;
                case MEMBER_BONUS:
                    nextPage = memberBonusCurrentPage;
                    break;
                case COUPON:
                    nextPage = couponCurrentPage;
                    break;
            }
        }

        // Maps the tab to the backend type string. Example: MEMBER_BONUS sends the type point.
        switch (adapterType) {
            case REAL_GIFT:
                type = "entity";
                break;
            case MEMBER_BONUS:
                type = "point";
                break;
            case COUPON:
                type = "coupon";
                break;
        }
        // The body carries the GUID from AppHelper, the type string and the page number.
        Backend_API.GameHistoryRequest request = new Backend_API.GameHistoryRequest(new GameHistoryBody(AppHelper.getGUID(this), type, nextPage));
        // status and adapterType are copied into the listener now, so a response that arrives
        // after a tab switch still updates the tab that asked for it.
        getBackendSpiceManager().execute(request, new GameHistoryRequestListener(status, adapterType));
    }

    private class GameHistoryRequestListener implements RequestListener<GameHistoryResponse> {
        /**
         * Snapshot of the requesting tab. It shadows the activity field of the same name, so code
         * inside this class sees the request's tab, not the visible one.
         */
        private int adapterType;
        private Status status;

        protected GameHistoryRequestListener(Status status, int adapterType) {
            this.status = status;
            this.adapterType = adapterType;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Only the dialog and the lists' refresh indicators are stopped. The list
            // contents and page cursors stay as they were.
            progressDialog.dismiss();
            realGiftRecyclerView.setRefreshing(false);
            memberBonusRecyclerView.setRefreshing(false);
            couponRecyclerView.setRefreshing(false);
        }

        @Override
        public void onRequestSuccess(GameHistoryResponse response) {
            // Any response other than LoadMore clears the requesting tab's adapter and scrolls it
            // to the top. Other tabs refill when they are selected again, since selection runs Init.
            if (status == Status.Reset || status == Status.Refresh || status == Status.Init) {
                switch (adapterType) {
                    case REAL_GIFT:
                        realGiftAdapter.clear();
                        realGiftRecyclerView.mRecyclerView.scrollToPosition(0);
                        break;
                    case MEMBER_BONUS:
                        memberBonusAdapter.clear();
                        memberBonusRecyclerView.mRecyclerView.scrollToPosition(0);
                        break;
                    case COUPON:
                        couponAdapter.clear();
                        couponRecyclerView.mRecyclerView.scrollToPosition(0);
                        break;
                }
            }

            // Appends the page to the requesting tab. A non-null data list is added row by row,
            // and a present next value becomes that tab's cursor. A null data list or a null next
            // turns load-more off for that tab. Example: a LoadMore for page 1 that returns 10
            // rows and next 2 appends the rows and sets the cursor to 2.
            switch (adapterType) {
                case REAL_GIFT:
                    if (response.getData() != null) {
                        for (GameHistoryInfo listInfo : response.getData()) {
                            realGiftAdapter.add(listInfo);
                        }

                        if (response.getNext() != null) {
                            realGiftCurrentPage = response.getNext();
                        } else {
                            disableLoadmore(adapterType);
                        }
                    } else {
                        disableLoadmore(adapterType);
                    }

                    // emptyView is one view shared by all tabs. It follows the adapter of
                    // whichever tab's response was handled last.
                    if (realGiftAdapter.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    // Redraws the list once, after the optional clear and all appends.
                    realGiftAdapter.notifyDataSetChanged();
                    break;
                case MEMBER_BONUS:
                    if (response.getData() != null) {
                        for (GameHistoryInfo listInfo : response.getData()) {
                            memberBonusAdapter.add(listInfo);
                        }

                        if (response.getNext() != null) {
                            memberBonusCurrentPage = response.getNext();
                        } else {
                            disableLoadmore(adapterType);
                        }
                    } else {
                        disableLoadmore(adapterType);
                    }

                    if (memberBonusAdapter.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    memberBonusAdapter.notifyDataSetChanged();
                    break;
                case COUPON:
                    if (response.getData() != null) {
                        for (GameHistoryInfo listInfo : response.getData()) {
                            couponAdapter.add(listInfo);
                        }

                        if (response.getNext() != null) {
                            couponCurrentPage = response.getNext();
                        } else {
                            disableLoadmore(adapterType);
                        }
                    } else {
                        disableLoadmore(adapterType);
                    }

                    if (couponAdapter.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    couponAdapter.notifyDataSetChanged();
                    break;
            }

            // Dismissed on every success, including Refresh and LoadMore, when it was not shown.
            progressDialog.dismiss();
        }
    }

    /**
     * Resets the cursor of the tab named by the activity field adapterType and re-enables its
     * load-more. The adapter's rows stay until a successful response clears them.
     */
    private void resetData() {
        switch (adapterType) {
            case REAL_GIFT:
                realGiftCurrentPage = 0;
                break;
            case MEMBER_BONUS:
                memberBonusCurrentPage = 0;
                break;
            case COUPON:
                couponCurrentPage = 0;
                break;
        }
        enableLoadmore();
    }

    /**
     * Clears the adapter's isLoadMoreChanged flag and re-enables load-more on the matching list.
     * This undoes an earlier disableLoadmore for that tab.
     */
    private void enableLoadmore() {
        switch (adapterType) {
            case REAL_GIFT:
                realGiftAdapter.isLoadMoreChanged = false;
                realGiftRecyclerView.enableLoadmore();
                break;
            case MEMBER_BONUS:
                memberBonusAdapter.isLoadMoreChanged = false;
                memberBonusRecyclerView.enableLoadmore();
                break;
            case COUPON:
                couponAdapter.isLoadMoreChanged = false;
                couponRecyclerView.enableLoadmore();
                break;
        }
    }

    /**
     * Takes the tab as a parameter because the listener calls it with the requesting tab, which
     * may differ from the visible one.
     */
    private void disableLoadmore(int adapterType) {
        switch (adapterType) {
            case REAL_GIFT:
                realGiftRecyclerView.disableLoadmore();
                break;
            case MEMBER_BONUS:
                memberBonusRecyclerView.disableLoadmore();
                break;
            case COUPON:
                couponRecyclerView.disableLoadmore();
                break;
        }
    }

    /**
     * Starts this screen from activity with the slide-left transition; finish plays the
     * slide-right pair on exit.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, GiftActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }


    /**
     * Adds the game_history menu; its play_game_history item is handled in onOptionItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reached through the OptionItemListener registered in onCreate. It opens the play-history
     * screen for play_game_history and ignores every other id.
     */
    @Override
    public void onOptionItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.play_game_history:
                GamePlayHistoryActivity.launch(this);
                break;
        }
    }

    /**
     * Sets the exit animation after super.finish so it replaces the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK for request GIFT_DETAIL_ACTIVITY returns to the real-gift tab.
                // Checking an unchecked button fires the listener's reload. An already checked
                // button fires no change, so the reload is done directly.
                case MyApplication.GIFT_DETAIL_ACTIVITY:
                    if (groupBrand.getCheckedRadioButtonId() != R.id.rb_real_gift) {
                        ((RadioButton) findViewById(R.id.rb_real_gift)).setChecked(true);
                    } else {
                        // Shows the real-gift list and hides the member-bonus list. It sets
                        // adapterType before Init so the query and its listener target the
                        // real-gift tab.
                        realGiftRecyclerView.setVisibility(View.VISIBLE);
                        memberBonusRecyclerView.setVisibility(View.GONE);
                        adapterType = REAL_GIFT;
                        performQuery(Status.Init);
                    }
                    break;
            }
        }
    }

}
