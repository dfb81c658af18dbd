/*
 * Shows a paged list of history e-coupons that can be narrowed by a search keyword and by coupon
 * statuses picked in a dialog. performQuery is the single entry point: it shows a progress dialog
 * and starts GetECouponListTask, and on INIT or REFRESH it also starts GetECouponStatusTask, whose
 * result feeds the status dialog. The list task's processResponse reads list_status to decide
 * whether to replace or append rows. It advances currentPage after each non-empty page and
 * rebuilds the keyword and filter summary labels. Keyword changes arrive through EventBus while
 * the fragment is started, status choices come from the dialog's confirm button, and the clear
 * icon resets both.
 */
package com.ixletia.eslite.ticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.TicketBarUtil;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.ECouponStatus;
import com.ixletia.eslite.model.TicketHistorySearchKeyWord;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketHistoryFragment extends Fragment {
    /**
     * These values double as list_status: performQuery assigns them and processResponse compares
     * list_status against them.
     */
    public static final int INIT = 0;
    public static final int REFRESH = 1;
    public static final int RESET = 2;
    public static final int LOAD_MORE = 3;
    @InjectView(R.id.ticket_search)
    TextView ticket_search;
    @InjectView(R.id.ticket_filter)
    TextView ticket_filter;
    @InjectView(R.id.ticket_condition)
    RelativeLayout ticket_condition;
    @InjectView(R.id.ticket_history_recycler_view)
    UltimateRecyclerView ticketHistoryListview;
    @InjectView(R.id.empty_view)
    ViewGroup emptyView;
    @InjectView(R.id.ll_h_sv)
    LinearLayout ll_h_sv;
    @InjectView(R.id.ticket_clear)
    ImageView ticket_clear;
    /**
     * Kept as a field so the show listener can reach the dialog's buttons after show.
     */
    AlertDialog alertDialog = null;
    TicketAdapter adapter;
    TicketStatusAdapter ticketStatusAdapter;
    private ECouponStatus eCouponStatus;
    private GetECouponStatusTask getECouponStatusTask;
    private GetECouponListTask getECouponListTask;
    private TicketFragmentInteraction interactionListener;
    /**
     * Check state per status name, copied from the dialog adapter on confirm and handed back when
     * the dialog is rebuilt, so selections survive reopening; the clear icon replaces it with an
     * empty map.
     */
    private HashMap<String, Boolean> checkStatusMap = new HashMap<>();
    /**
     * For each key of the adapter's check map, the parent status name the adapter reports; it is
     * passed back into the next dialog.
     */
    private HashMap<String, String> parentAndChildTypeMap = new HashMap<>();
    /**
     * Every child status name mapped to its parent status name, filled while the dialog is built.
     */
    private HashMap<String, String> allParentAndChildTypeMap = new HashMap<>();
    /**
     * Child status name mapped to its status ID; confirm uses it to turn the adapter's keys into
     * IDs for the request.
     */
    private HashMap<String, String> statusMap = new HashMap<>();
    /**
     * IDs sent as the status filter; statusList below holds the matching names in the same order
     * for the filter label.
     */
    private List<String> statusId = new ArrayList<>();
    private List<String> statusList = new ArrayList<>();
    private String status_id = "";
    private String keyword = "";
    /**
     * Coupon class sent with every list request.
     */
    private String strCouponClass = "2";
    /**
     * Page number sent as the request offset. It starts at 1 and grows by one only after a
     * response that returned at least one coupon.
     */
    protected int currentPage = 1;
    /**
     * Page most recently requested, or -1 right after resetData; LOAD_MORE compares it with
     * currentPage to avoid asking for the same page twice.
     */
    private int oldCurrentPage = -1;
    /**
     * Kind of the latest query, one of the ListViewStatus values; processResponse reads it to
     * decide whether to clear existing rows.
     */
    private int list_status = -1;
    private UltimateRecyclerView.OnLoadMoreListener loadMoreListener = new UltimateRecyclerView.OnLoadMoreListener() {
        @Override
        public void loadMore(int itemCount, final int maxLastVisiblePosition) {
            performQuery(LOAD_MORE);
        }
    };
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            performQuery(REFRESH);
        }
    };

    /**
     * The listener is stored only when the context implements TicketFragmentInteraction.
     * performQuery and the list task call it without a null check, so the host activity must
     * implement that interface.
     */
    public void setListener(Context context) {
        if (context instanceof TicketFragmentInteraction) {
            interactionListener = (TicketFragmentInteraction) context;
        }
    }

    public static TicketHistoryFragment newInstance() {
        Bundle args = new Bundle();
        TicketHistoryFragment fragment = new TicketHistoryFragment();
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
        // ButterKnife.inject must run first because drawHSItem and initListView use the injected
        // views. initListView must also run before performQuery, since responses write into the
        // adapter it creates.
        View view = inflater.inflate(R.layout.fragment_ticket_list_history, container, false);
        ButterKnife.inject(this, view);
        // Its programmatic click on the first tab calls showStatusListDialog, which opens nothing
        // while eCouponStatus is still null, as it is on first creation.
        drawHSItem();
        initListView();
        performQuery(INIT);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is limited to onStart..onStop, so keyword events are only received while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Stops both request tasks so neither is left running after the fragment is destroyed.
        Utility.stopTask(getECouponListTask);
        Utility.stopTask(getECouponStatusTask);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTicketHistorySearchKeyWord(final TicketHistorySearchKeyWord ticketHistorySearchKeyWord) {
        // Replaces only the keyword; the chosen statuses stay in effect for the RESET query.
        keyword = ticketHistorySearchKeyWord.getKeyword();
        performQuery(TicketHistoryFragment.RESET);
    }

    /**
     * Rebuilds status_id from statusId with a "," separator and requests page currentPage of the
     * list only; the status list is not fetched again.
     */
    private void initList() {
        status_id = Utility.implode(statusId, ",");
        getECouponListTask = new GetECouponListTask(getActivity(), strCouponClass, "", status_id, "", keyword, String.valueOf(currentPage));
        getECouponListTask.execute();
    }

    /**
     * Starts the status request and the first list request independently. The list request uses
     * status_id as it currently stands rather than rebuilding it from statusId.
     */
    private void initValueHistory() {
        getECouponStatusTask = new GetECouponStatusTask(getActivity());
        getECouponStatusTask.execute();
        getECouponListTask = new GetECouponListTask(getActivity(), strCouponClass, "", status_id, "", keyword, String.valueOf(currentPage));
        getECouponListTask.execute();
    }

    private void initListView() {
        adapter = new TicketAdapter();
        adapter.setCustomLoadMoreView(LayoutInflater.from(getContext())
                .inflate(R.layout.view_loadmore_progress, null));

        ticketHistoryListview.setAdapter(adapter);
        ticketHistoryListview.setLayoutManager(new LinearLayoutManager(getContext()));
        ticketHistoryListview.enableLoadmore();
        ticketHistoryListview.setOnLoadMoreListener(loadMoreListener);
        // Pull-to-refresh runs a REFRESH query, which resets paging and also reloads the statuses.
        ticketHistoryListview.setDefaultOnRefreshListener(refreshListener);
        ticketHistoryListview.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .drawable(R.drawable.line_divider)
                        .build());

        adapter.setMyCouponList();
        // Clears the keyword, empties the search box of the host TicketActivity, and drops the
        // status filter. It also hides the condition row, then reloads from page 1. The cast
        // assumes the host is a TicketActivity.
        ticket_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TicketActivity) getActivity()).searchEditText.setText("");
                keyword = "";
                status_id = "";
                statusId.clear();
                statusList.clear();
                // A fresh map, so the next status dialog opens with nothing checked.
                checkStatusMap = new HashMap<>();
                ticket_condition.setVisibility(View.GONE);
                performQuery(RESET);
            }
        });
    }
    /**
     * Shows the progress dialog and then starts the request matching status. INIT loads statuses
     * and the first page. REFRESH resets paging and does the same. RESET resets paging and loads
     * only the list. LOAD_MORE asks for currentPage unless it was already the last page requested.
     * Example: after page 1 arrives currentPage is 2. A load-more requests page 2 and records it,
     * and a second load-more before that response sees 2 == 2 and only closes the dialog.
     */
    private void performQuery(@ListViewStatus int status) {

        interactionListener.showProgressDialog();

        switch (status) {
            case INIT:
                list_status = INIT;
                initValueHistory();
                break;
            case REFRESH:
                list_status = REFRESH;
                resetData();
                initValueHistory();
                break;
            case RESET:
                list_status = RESET;
                resetData();
                initList();
                break;
            case LOAD_MORE:
                if (oldCurrentPage != currentPage) {//同一頁不重複載入
                    list_status = LOAD_MORE;
                    getECouponListTask = new GetECouponListTask(getActivity(),
                            strCouponClass, "", status_id, "", keyword, String.valueOf(currentPage));
                    getECouponListTask.execute();
                } else { interactionListener.closeProgressDialog(); return; }
                break;
            default:
                interactionListener.closeProgressDialog();
                break;
        }
        // Records the page just requested so the LOAD_MORE check can compare against it.
        oldCurrentPage = currentPage;
    }
    /**
     * Returns paging to page 1 and removes all rows. Load-more is enabled again because an earlier
     * empty page may have disabled it.
     */
    private void resetData() {
        oldCurrentPage = -1;
        currentPage = 1;
        adapter.clear();
        enableLoadmore();
    }

    private void disableLoadmore() {
        ticketHistoryListview.disableLoadmore();
    }

    private void enableLoadmore() {
        ticketHistoryListview.enableLoadmore();
    }
    /**
     * Adds a single "filter status" tab to ll_h_sv; a click on position 0 opens the status dialog,
     * and other positions do nothing.
     */
    public void drawHSItem() {
        List<TicketBarUtil.TabData> tabDataList = new ArrayList();
        tabDataList.add(new TicketBarUtil.TabData(getText(R.string.filter_ststus), getText(R.string.filter_ststus)));
        TicketBarUtil.addTab(ll_h_sv, tabDataList, new TicketBarUtil.OnItemClickListener() {
            @Override
            public void onItemClick(LinearLayout ll_h_sv, int position, View view) {
                switch (position) {
                    case 0:
                        showStatusListDialog();
                        break;
                }
            }
        });
        ll_h_sv.getChildAt(0).performClick();
    }
    /**
     * Does nothing until GetECouponStatusTask has stored eCouponStatus. Each call builds a new
     * adapter from the parent statuses and their child statuses, passing the saved check and
     * parent maps. It also fills statusMap and allParentAndChildTypeMap along the way.
     */
    void showStatusListDialog() {
        if (eCouponStatus != null) {
            List<ECouponStatus.CouponStatusListBeanX> statusArray = eCouponStatus.getCouponStatusList();
            ticketStatusAdapter = new TicketStatusAdapter(getActivity());
            ticketStatusAdapter = new TicketStatusAdapter(getActivity(), statusArray, checkStatusMap, parentAndChildTypeMap);
            final int size = statusArray.size();
            // Row index of each parent separator, counting one row per parent and one per child.
            // Example: parent A with two children and parent B with one gives A at 0, A's children
            // at 1 and 2, B at 3 and B's child at 4.
            int postion = 0;
            for (int i = 0; i < size; i++) {
                ticketStatusAdapter.addSeparatorItem(statusArray.get(i).getCouponStatusName());
                ticketStatusAdapter.addSeparatorItem(postion, statusArray.get(i));
                for (int k = 0; k < statusArray.get(i).getCouponStatusList().size(); k++) {
                    ticketStatusAdapter.addItem(statusArray.get(i).getCouponStatusList().get(k).getCouponStatusName());
                    ticketStatusAdapter.addItem(statusArray.get(i).getCouponStatusName(), statusArray.get(i).getCouponStatusList());
                    statusMap.put(statusArray.get(i).getCouponStatusList().get(k).getCouponStatusName(), statusArray.get(i).getCouponStatusList().get(k).getCouponStatusID());
                    allParentAndChildTypeMap.put(statusArray.get(i).getCouponStatusList().get(k).getCouponStatusName(), statusArray.get(i).getCouponStatusName());
                    postion++;
                }
                postion++;
            }
            ticketStatusAdapter.addAllParentAndChildStatusMap(allParentAndChildTypeMap);
            // The negative button's handler is empty, so cancelling leaves the previous filter and
            // list unchanged.
            alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.filter_ststus)).setAdapter(ticketStatusAdapter, null).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rebuilds all filter state from the adapter's check map. Each key found in
                    // statusMap adds its ID to statusId and its name to statusList; other keys are
                    // kept only in checkStatusMap. Label order follows the iteration order of that
                    // map's key set.
                    statusId.clear();
                    statusList.clear();
                    checkStatusMap.clear();
                    parentAndChildTypeMap.clear();
                    for (String data : ticketStatusAdapter.getCheckStatusMap().keySet()) {
                        checkStatusMap.put(data, ticketStatusAdapter.getCheckStatusMap().get(data));
                        if (statusMap.containsKey(data)) {
                            statusId.add(statusMap.get(data));
                            statusList.add(data);
                        }
                    }
                    for (String data : ticketStatusAdapter.getCheckStatusMap().keySet()) {
                        parentAndChildTypeMap.put(data, ticketStatusAdapter.getParentAndChildStatusMap().get(data));
                    }
                    // Reloads from page 1 with the new statusId; initList joins it into status_id.
                    performQuery(RESET);
                    dialog.dismiss();
                }
            }).create();
            // Only the two buttons close the dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            // The dialog's buttons exist only once it is shown, so their text color is set in the
            // show listener.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            alertDialog.show();
        }
    }
    /**
     * Limits performQuery's argument to the four status constants for lint checking.
     */
    @IntDef({INIT, REFRESH, RESET, LOAD_MORE})
    public @interface ListViewStatus {
    }

    /**
     * Each instance keeps its own copy of the filter values it was built with. The labels set in
     * processResponse therefore reflect the keyword this request used, even if the fragment's
     * keyword has changed since.
     */
    class GetECouponListTask extends EsliteSOAPTask {
        Activity activity;
        SOAPTask.GetECouponList desc;
        SOAPTask.GetECouponList ResDesc;
        String strCouponClass;
        String strCouponType;
        String strCouponStatus;
        String strStore_ID;
        String strKeyword;
        String strOffset;
        GetECouponListTask(Activity activity,
                           String strCouponClass,
                           String strCouponType,
                           String strCouponStatus,
                           String strStore_ID,
                           String strKeyword,
                           String strOffset) {
            super(activity);
            this.activity = activity;
            this.strCouponClass = strCouponClass;
            this.strCouponType = strCouponType;
            this.strCouponStatus = strCouponStatus;
            this.strStore_ID = strStore_ID;
            this.strKeyword = strKeyword;
            this.strOffset = strOffset;
        }

        @Override
        protected void onPreExecute() {
            // The request object is built on the UI thread before the base class's onPreExecute
            // runs. It uses AppHelper.getGUID and the values captured in the constructor.
            desc = new SOAPTask.GetECouponList(AppHelper.getGUID(activity),
                    strCouponClass, strCouponType, strCouponStatus, strStore_ID, strKeyword, strOffset);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.GetECouponList) invokeSoapRequestParseResponse(activity, desc);
            // A null parsed response yields 112 instead of a server RC, so it never matches case 0
            // in processResponse.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            // Only result 0 is handled here; for any other code nothing changes in the list, and
            // onPostExecute closes the progress dialog.
            switch (resultCode) {
                case 0:
                    // Every query kind except LOAD_MORE replaces the rows and scrolls back to the
                    // top; LOAD_MORE appends.
                    if (list_status == INIT || list_status == REFRESH || list_status == RESET) {
                        adapter.clear();
                        ticketHistoryListview.mRecyclerView.scrollToPosition(0);
                    }
                    if (ResDesc.RC == 0) {
                        // All labels are hidden first and then shown again only for filters that
                        // are actually set.
                        ticket_search.setVisibility(View.GONE);
                        ticket_condition.setVisibility(View.GONE);
                        ticket_search.setVisibility(View.GONE);
                        ticket_filter.setVisibility(View.GONE);
                        if (strKeyword != null && !strKeyword.equals("")) {
                            ticket_search.setText(getString(R.string.ticket_search_text) + strKeyword);
                            ticket_search.setVisibility(View.VISIBLE);
                            ticket_condition.setVisibility(View.VISIBLE);
                        }
                        // Joins the names after the filter prefix, e.g. statusList [A, B, C] gives
                        // prefix + "A/B/C".
                        if (statusList.size() != 0) {
                            String str = "";
                            for (int i = 0; i < statusList.size(); i++) {
                                if (i == 0) {
                                    str = getString(R.string.ticket_filter_text) + statusList.get(0).toString();
                                } else {
                                    str = str + "/" + statusList.get(i).toString();
                                }
                            }
                            ticket_filter.setText(str);
                            ticket_filter.setVisibility(View.VISIBLE);
                            ticket_condition.setVisibility(View.VISIBLE);
                        }
                        // A non-empty page is appended and moves paging forward. An empty page
                        // disables load-more, so paging stops at the first empty page.
                        if (!ResDesc.eCouponList.getCouponList().isEmpty()) {
                            adapter.add(ResDesc.eCouponList.getCouponList());
                            currentPage++;
                        } else {
                            disableLoadmore();
                        }
                    } else {
                        disableLoadmore();
                    }
                    // Checked after this response's rows are added, so the empty view shows only
                    // when the whole list has no items.
                    if (adapter.getAdapterItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    interactionListener.closeProgressDialog();
                    break;
            }
            this.cancel(true);
        }

        @Override
        protected void onPostExecute(Integer RC) {
            super.onPostExecute(RC);
            // Failed requests never reach processResponse, so the dialog is closed here too.
            interactionListener.closeProgressDialog();
        }
    }
    /**
     * Fetches the coupon status tree used to build the filter dialog.
     */
    class GetECouponStatusTask extends EsliteSOAPTask {
        Activity activity;
        SOAPTask.GetECouponStatus desc;
        SOAPTask.GetECouponStatus ResDesc;

        GetECouponStatusTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            desc = new SOAPTask.GetECouponStatus(AppHelper.getGUID(activity));
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.GetECouponStatus) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            switch (resultCode) {
                case 0:
                    // Stored only on result 0; on any other code the previous value stays, so the
                    // dialog stays unavailable until a status request succeeds.
                    eCouponStatus = ResDesc.eCouponStatus;
                    break;
            }
            this.cancel(true);
        }
    }
}
