/*
 * Shows paged public push history in a pull-to-refresh, load-more list, fetched through a
 * RoboSpice SpiceManager bound to BackendService. Every query goes through performQuery with a
 * LoadMoreStatus. INIT and RESET show a progress dialog and reset paging, REFRESH resets paging
 * without the dialog, and LOADMORE keeps the current page. Each request gets its own listener,
 * which keeps that status. On success the listener clears the list unless the status is LOADMORE,
 * appends the returned items, and then either stores the next page number or turns load-more off.
 */
package com.ixletia.eslite.notification;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.PushHistoryInfo;
import com.ixletia.eslite.model.PushPublicHistoryBody;
import com.ixletia.eslite.model.PushPublicHistoryResponse;
import com.ixletia.eslite.network.BackendService;
import com.ixletia.eslite.network.Backend_API;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * 公開推播通知
 */
public class PublicNotificationFragment extends Fragment {

    private static final String TAG = PublicNotificationFragment.class.getSimpleName();

    private ProgressDialog progressDialog;

    @InjectView(R.id.notification_list)
    UltimateRecyclerView notificationList;

    @InjectView(R.id.empty_view)
    ViewGroup emptyView;

    /**
     * Started in onStart and asked to stop in onStop.
     */
    private SpiceManager backendSpiceManager = new SpiceManager(BackendService.class);

    /**
     * Page number sent with the next request. It is 0 after any reset and is then replaced by the
     * response's next value. Example: a first response with next 1 makes the following load-more
     * request ask for page 1.
     */
    private int currentPage = 0;

    private NotificationAdapter publicNotificationAdapter;

    public static PublicNotificationFragment newInstance() {
        Bundle args = new Bundle();
        PublicNotificationFragment fragment = new PublicNotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        backendSpiceManager.start(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        backendSpiceManager.shouldStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_notification, container, false);
        ButterKnife.inject(this, view);

        publicNotificationAdapter = new NotificationAdapter();
        // Footer shown while a load-more request runs. It is inflated with no parent, so it gets
        // no layout params from a container.
        publicNotificationAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.view_loadmore_progress, null));

        // Created before queryData, because the INIT query shows it at once.
        progressDialog = Utility.newCommonProgressDialog(getContext());

        initList();

        queryData();

        return view;
    }

    private void initList() {
        notificationList.setAdapter(publicNotificationAdapter);
        notificationList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is set before load-more is enabled and before the listener that triggers
        // further pages is attached.
        notificationList.enableLoadmore();
        notificationList.setOnLoadMoreListener(loadMoreListener);

        // Pull-to-refresh leads to a REFRESH query, which resets paging without the dialog.
        notificationList.setDefaultOnRefreshListener(refreshListener);

        notificationList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .drawable(R.drawable.line_divider)
                        .build());
    }

    private UltimateRecyclerView.OnLoadMoreListener loadMoreListener = new UltimateRecyclerView.OnLoadMoreListener() {
        @Override
        public void loadMore(int itemCount, int maxLastVisiblePosition) {
            // itemCount and maxLastVisiblePosition are ignored; the page to fetch comes only from
            // currentPage.
            performQuery(LOADMORE);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            performQuery(REFRESH);
        }
    };

    private void queryData() {
        performQuery(INIT);
    }

    private void performQuery(@LoadMoreStatus int status) {
        switch (status) {
            // INIT and RESET share the same handling by falling through.
            case INIT:
            case RESET:
                progressDialog.show();
                // Resetting before the request is built makes that request ask for page 0.
                resetData();
                break;
            case REFRESH:
                resetData();
                break;
        }
        // Built after the switch so it carries currentPage as just reset. For LOADMORE it carries
        // the next page stored from the last successful response.
        Backend_API.PushPublicHistoryRequest request = new Backend_API.PushPublicHistoryRequest(new PushPublicHistoryBody(currentPage));
        backendSpiceManager.execute(request, new PushPublicHistoryRequestListener(status));
    }

    private void resetData() {
        currentPage = 0;
        enableLoadmore();
    }

    private void enableLoadmore() {
        // Clearing the adapter flag along with re-enabling the list lets a reset reopen paging
        // after disableLoadmore turned it off.
        publicNotificationAdapter.isLoadMoreChanged = false;
        notificationList.enableLoadmore();
    }

    private void disableLoadmore() {
        notificationList.disableLoadmore();
    }

    /**
     * One listener per request keeps the status it was sent with, so each response is handled
     * according to its own request's status.
     */
    private class PushPublicHistoryRequestListener implements RequestListener<PushPublicHistoryResponse> {
        @LoadMoreStatus
        private int status;

        protected PushPublicHistoryRequestListener(@LoadMoreStatus int status) {
            this.status = status;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Log.d(TAG, "onRequestFailure");
            // Failure only dismisses the dialog and stops the refresh spinner. The rows and
            // currentPage stay unchanged, so the next load-more asks for the same page again.
            progressDialog.dismiss();

            notificationList.setRefreshing(false);
        }

        @Override
        public void onRequestSuccess(PushPublicHistoryResponse result) {
            Log.d(TAG, "onRequestSuccess " + new Gson().toJson(result));

            switch (status) {
                case INIT:
                case REFRESH:
                case RESET:
                    // Only fresh loads clear the rows and return to the top; LOADMORE appends
                    // after the existing rows.
                    publicNotificationAdapter.clear();
                    notificationList.mRecyclerView.scrollToPosition(0);
                    break;
            }

            // Example: data with 10 items and next 2 appends 10 rows and sets currentPage to 2.
            // Null data, or data with a null next, turns load-more off.
            if (result.getData() != null) {
                for (PushHistoryInfo listInfo : result.getData()) {
                    publicNotificationAdapter.add(listInfo);
                }
                if (result.getNext() != null) {
                    currentPage = result.getNext();
                } else {
                    disableLoadmore();
                }
            } else {
                disableLoadmore();
            }

            if (publicNotificationAdapter.isEmpty()) {
            }

            // One notify after all adds redraws the whole list once.
            publicNotificationAdapter.notifyDataSetChanged();

            // Reached for every status, including REFRESH and LOADMORE, which never showed the
            // dialog.
            progressDialog.dismiss();
        }
    }

    /**
     * Limits parameters and fields marked with this annotation to the four constants below, which
     * lint checks.
     */
    @IntDef({INIT, REFRESH, RESET, LOADMORE})
    @interface LoadMoreStatus {
    }

    /**
     * The four values only need to differ from one another, so the switches can tell them apart.
     */
    private static final int INIT = 0;
    private static final int REFRESH = 1;
    private static final int RESET = 2;
    private static final int LOADMORE = 3;
}
