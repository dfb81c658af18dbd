/*
 * A fragment that shows the user's coupon obtain history as a paged list with pull-to-refresh and
 * load-more. Every query goes through the host activity's CouponFragmentInteraction, which shows
 * and closes the progress dialog and runs the history request. The fragment passes a page number
 * and a CouponObtainHistoryRequestListener tagged with a status. When the response arrives, the
 * listener fills the shared adapter, moves currentPage to the server's next page, and turns
 * load-more off once no next page is returned. onAttach must set the listener and onCreateView
 * must bind the views before any query runs.
 */
package com.ixletia.eslite.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.CouponObtainHistoryResponse;
import com.ixletia.eslite.model.CouponObtainInfo;
import com.ixletia.eslite.model.EmptyJson;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import retrofit.RetrofitError;

public class CouponHistoryFragment extends Fragment {

    /**
     * The status constants choose how performQuery loads data: INIT, REFRESH and RESET start again
     * at page 0, and LOAD_MORE appends the page held in currentPage.
     */
    public static final int INIT = 0;
    public static final int REFRESH = 1;
    public static final int RESET = 2;
    public static final int LOAD_MORE = 3;

    /**
     * The page the next LOAD_MORE asks for. It is reset to 0 on a fresh load and updated from the
     * response's next value.
     */
    int currentPage = 0;
    CouponAdapter adapter;
    @InjectView(R.id.coupon_history_recycler_view)
    UltimateRecyclerView couponHistoryListview;
    @InjectView(R.id.empty_view)
    ViewGroup emptyView;
    private CouponFragmentInteraction interactionListener;
    /**
     * Fires when the list scrolls to its end while load-more is enabled, and fetches the following
     * page.
     */
    private UltimateRecyclerView.OnLoadMoreListener loadMoreListener = new UltimateRecyclerView.OnLoadMoreListener() {
        @Override
        public void loadMore(int total, final int lastPosition) {
            performQuery(LOAD_MORE);
        }
    };
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            performQuery(REFRESH);
        }
    };

    public CouponHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * performQuery calls interactionListener directly, so the host context must implement
     * CouponFragmentInteraction for queries to work.
     */
    public void setListener(Context context) {
        if (context instanceof CouponFragmentInteraction) {
            this.interactionListener = (CouponFragmentInteraction) context;
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CouponHistoryFragment.
     */
    public static CouponHistoryFragment newInstance() {
        CouponHistoryFragment fragment = new CouponHistoryFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setListener(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initListView because it configures the injected
        // couponHistoryListview.
        View view = inflater.inflate(R.layout.fragment_coupon_history, container, false);
        ButterKnife.inject(this, view);
        initListView();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list reloads from page 0 each time the fragment comes back
        // to the foreground.
        performQuery(INIT);

    }

    private void initListView() {

        adapter = new CouponAdapter();
        // The inflated progress view appears as the list footer while a load-more request is
        // pending.
        adapter.setCustomLoadMoreView(LayoutInflater.from(getContext())
                .inflate(R.layout.view_loadmore_progress, null));
        couponHistoryListview.setAdapter(adapter);
        couponHistoryListview.setLayoutManager(new LinearLayoutManager(getContext()));
        couponHistoryListview.enableLoadmore();
        couponHistoryListview.setOnLoadMoreListener(loadMoreListener);
        couponHistoryListview.setDefaultOnRefreshListener(refreshListener);
        couponHistoryListview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.line_divider).build());

        // Marks the adapter as showing history rather than the user's own coupons.
        adapter.setMyCouponList(false);
    }

    /**
     * A progress dialog is shown for every call. The request listener closes it on success or
     * failure, and the default branch closes it at once because no request is started for an
     * unknown status.
     */
    private void performQuery(@ListViewStatus int status) {
        interactionListener.showProgressDialog();

        switch (status) {
            case INIT:
            case REFRESH:
            case RESET:
                // resetData sets currentPage to 0 and enables load-more again, undoing a
                // disableLoadmore from the end of an earlier list.
                resetData();
                interactionListener.queryHistory(0, new CouponObtainHistoryRequestListener(status));
                break;

            case LOAD_MORE:
                interactionListener.queryHistory(currentPage, new CouponObtainHistoryRequestListener(status));
                break;

            default:

                interactionListener.closeProgressDialog();
                break;
        }
    }

    private void resetData() {
        currentPage = 0;
        enableLoadmore();
    }

    private void disableLoadmore() {
        couponHistoryListview.disableLoadmore();
    }

    private void enableLoadmore() {
        couponHistoryListview.enableLoadmore();
    }


    /**
     * Marker annotation with no members, placed on ints that carry one of the four status
     * constants.
     */
    public @interface ListViewStatus {
    }

    private class CouponObtainHistoryRequestListener implements RequestListener<CouponObtainHistoryResponse> {
        @ListViewStatus
        private int status;
        /**
         * The context is captured when the request starts, so callbacks use it for preferences and
         * error reporting without calling getContext again.
         */
        private android.content.Context context;


        protected CouponObtainHistoryRequestListener(@ListViewStatus int status) {
            this.status = status;
            this.context = getContext();
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            interactionListener.closeProgressDialog();
            // Both outcomes stop the pull-to-refresh spinner and close the dialog.
            couponHistoryListview.setRefreshing(false);

            // When the cause is another exception type, nothing is shown or logged. A Retrofit
            // error triggers an alert and a stored error report.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError retrofitError = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, retrofitError);
            // The report contains the time, the failed URL, an empty JSON request body, the server
            // response, the HTTP code, the exception message and the device's carrier, network
            // type, Wi-Fi, cellular state and IP.
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(
                    Utility.getTimeString(),
                    Utility.getRetrofitErrorUrl(retrofitError),
                    new Gson().toJson(new EmptyJson()),
                    Utility.getRetrofitErrorResponse(retrofitError),
                    Utility.getHttpCode(retrofitError),
                    Utility.getRetrofitErrorSysExpMsg(retrofitError),
                    Utility.getTelecom(context),
                    Utility.getTelephonyNetworkType(context),
                    Utility.getWiFiStatus(context),
                    Utility.getCellularStatus(context),
                    Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(CouponObtainHistoryResponse result) {

            // Fresh loads replace the list and scroll back to the top. LOAD_MORE keeps the
            // existing items and appends to them.
            if (status == INIT || status == REFRESH || status == RESET) {
                adapter.clear();
                couponHistoryListview.mRecyclerView.scrollToPosition(0);
            }

            // The server time is stored as the latest coupon creation time, and the new-coupon
            // icon flag is cleared, because the user has now seen the history.
            Preferences.setLatestCouponCreateTime(context, result.getServerDatetime());
            Preferences.setCouponNewIcon(context, false);

            if (result.getData() != null) {


                for (CouponObtainInfo listInfo : result.getData()) {
                    adapter.add(listInfo);
                }

                // Example: a page-0 response with next = 2 sets currentPage to 2, so the next
                // load-more asks for page 2. A null next or null data ends paging.
                if (result.getNext() != null) {
                    currentPage = result.getNext();
                } else {
                    disableLoadmore();
                }
            } else {
                disableLoadmore();
            }

            // The empty view is checked after appending, so it appears only when the whole list is
            // empty, not just the latest page.
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();

            interactionListener.closeProgressDialog();
        }
    }

}
