/*
 * Shows a paged list of e-coupons filtered by keyword, coupon type and store, and fills it from
 * three SOAP tasks: store data, type data and a list page. performQuery is the single entry point.
 * It records the mode in list_status, resets paging when needed and starts tasks. When the list
 * task succeeds, its processResponse reads list_status to decide whether to clear the adapter,
 * appends each non-empty page and advances currentPage. The filter dialogs and EventBus keyword
 * events copy the user's choices into fragment fields and rerun the query in RESET mode. The
 * dialogs show nothing until eCouponStore or eCouponType has been loaded.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.TicketBarUtil;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.ECouponStore;
import com.ixletia.eslite.model.ECouponType;
import com.ixletia.eslite.model.TicketSearchKeyWord;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketFragment extends Fragment {
    private static final String TAG = TicketFragment.class.getSimpleName();
    /**
     * Set only when the attaching context implements TicketFragmentInteraction. performQuery and
     * the list task call it for every query, so the host is expected to implement the interface.
     */
    private TicketFragmentInteraction interactionListener;
    TicketAdapter adapter;
    TicketStoreAdapter ticketStoreAdapter;
    TicketTypeAdapter ticketTypeAdapter;
    private ECouponStore eCouponStore;
    private ECouponType eCouponType;
    private GetECouponStoreTask getECouponStoreTask;
    private GetECouponTypeTask getECouponTypeTask;
    private GetECouponListTask getECouponListTask;
    /**
     * Checked state keyed by store name. It is handed to each new store adapter so a reopened
     * dialog shows the earlier choices, and it is rebuilt from the adapter only on confirm.
     */
    private HashMap<String, Boolean> checkStoreMap = new HashMap<>();
    private HashMap<String, String> parentAndChildMap = new HashMap<>();
    private HashMap<String, String> parentAndChildTypeMap = new HashMap<>();
    /**
     * Store name to area name for every store listed. Because the keys are store names, building
     * the dialog again overwrites the same entries.
     */
    private HashMap<String, String> allParentAndChildMap = new HashMap<>();
    private HashMap<String, String> allParentAndChildTypeMap = new HashMap<>();
    /**
     * Store name to store ID. On confirm it turns checked names into the IDs kept in storeId.
     */
    private HashMap<String, String> storeMap = new HashMap<>();
    private HashMap<String, Boolean> checkTypeMap = new HashMap<>();
    /**
     * Type name to type ID, used the same way as storeMap to fill typeId on confirm.
     */
    private HashMap<String, String> typeMap = new HashMap<>();
    private AlertDialog alertDialog = null;
    /**
     * Selected IDs. initList joins them into store_id and type_id before a list request.
     */
    private List<String> storeId = new ArrayList<>();
    private List<String> typeId = new ArrayList<>();
    /**
     * Checked type names, not IDs. They are used only to build the filter summary text above the
     * list.
     */
    private List<String> typeIdList = new ArrayList<>();

    @InjectView(R.id.ticket_search)
    TextView ticket_search;
    @InjectView(R.id.ticket_filter)
    TextView ticket_filter;
    @InjectView(R.id.ticket_condition)
    RelativeLayout ticket_condition;
    @InjectView(R.id.ticket_clear)
    ImageView ticket_clear;
    @InjectView(R.id.my_ticket_recycler_view)
    UltimateRecyclerView ticketListView;
    @InjectView(R.id.empty_view)
    ViewGroup emptyView;
    @InjectView(R.id.ll_h_sv)
    LinearLayout ll_h_sv;

    /**
     * Joined filter strings sent with each list request. Only initList rebuilds them, so INIT,
     * REFRESH and LOAD_MORE reuse the values joined last.
     */
    private String store_id = "";
    private String type_id = "";
    private String keyword = "";
    private String strCouponClass = "1";
    /**
     * Page number sent as the offset. It starts at 1, rises after each non-empty page and goes
     * back to 1 in resetData.
     */
    protected int currentPage = 1;
    /**
     * currentPage as it stood at the end of the previous performQuery. The value -1 means the
     * first comparison in LOAD_MORE cannot match.
     */
    private int oldCurrentPage = -1;
    /**
     * Mode of the latest query. The list task reads it when its response arrives to decide whether
     * to replace or append.
     */
    private int list_status = -1;

    /**
     * Query modes passed to performQuery and checked by ListViewStatus.
     */
    public static final int INIT = 0;
    public static final int REFRESH = 1;
    public static final int RESET = 2;
    public static final int LOAD_MORE = 3;

    public void setListener(Context context) {
        if (context instanceof TicketFragmentInteraction)
            interactionListener = (TicketFragmentInteraction) context;
    }

    public static TicketFragment newInstance() {
        Bundle args = new Bundle();
        TicketFragment fragment = new TicketFragment();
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
        // ButterKnife.inject must run before drawHSItem and initListView, which use the injected
        // views. drawHSItem clicks its first tab, which opens the type dialog only if eCouponType
        // is already loaded. On a first creation it is still null, because performQuery(INIT)
        // starts the type task afterwards.
        View view = inflater.inflate(R.layout.fragment_ticket_list, container, false);
        ButterKnife.inject(this, view);
        drawHSItem();
        initListView();
        performQuery(INIT);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so keyword events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Stops any of the three tasks still running so none of them reports back after the
        // fragment is gone.
        Utility.stopTask(getECouponStoreTask);
        Utility.stopTask(getECouponListTask);
        Utility.stopTask(getECouponTypeTask);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTicketSearchKeyWord(TicketSearchKeyWord ticketSearchKeyWord){
        keyword = ticketSearchKeyWord.getKeyword();
        performQuery(RESET);
    }

    /**
     * Joins storeId and typeId with a comma separator, then requests the list alone. The store and
     * type data already loaded are kept.
     */
    private void initList(){
        store_id = Utility.implode(storeId, ",");
        type_id = Utility.implode(typeId, ",");
        getECouponListTask = new GetECouponListTask(getActivity(), strCouponClass, type_id, "", store_id, keyword, String.valueOf(currentPage));
        getECouponListTask.execute();
    }

    /**
     * Starts all three requests at once. Unlike initList, it does not rejoin store_id and type_id,
     * so it sends the strings joined last.
     */
    private void initValue() {
        getECouponStoreTask = new GetECouponStoreTask(getActivity());
        getECouponStoreTask.execute();

        getECouponTypeTask = new GetECouponTypeTask(getActivity());
        getECouponTypeTask.execute();

        getECouponListTask = new GetECouponListTask(getActivity(), strCouponClass, type_id, "", store_id, keyword, String.valueOf(currentPage));
        getECouponListTask.execute();
    }

    private void initListView() {
        adapter = new TicketAdapter();
        // Footer view that UltimateRecyclerView shows while load-more is active.
        adapter.setCustomLoadMoreView(LayoutInflater.from(getContext()).inflate(R.layout.view_loadmore_progress, null));
        ticketListView.setAdapter(adapter);
        ticketListView.setLayoutManager(new LinearLayoutManager(getContext()));
        ticketListView.enableLoadmore();
        ticketListView.setOnLoadMoreListener(loadMoreListener);
        ticketListView.setDefaultOnRefreshListener(refreshListener);
        ticketListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.line_divider).build());
        adapter.setMyCouponList();
        // Clears the keyword and the type filter but leaves the store filter in storeId as it is.
        // It assumes the host activity is a TicketActivity.
        ticket_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TicketActivity)getActivity()).searchEditText.setText("");
                keyword = "";

                type_id = "";
                typeId.clear();
                typeIdList.clear();
                // A fresh map is assigned, so the next type dialog is built with nothing checked.
                checkTypeMap = new HashMap<>();

                // Hidden at once; processResponse shows it again only if a keyword or type names
                // remain.
                ticket_condition.setVisibility(View.GONE);

                performQuery(RESET);
            }
        });
    }

    @IntDef({RESET, INIT, REFRESH, LOAD_MORE})
    public @interface ListViewStatus {
    }

    @SuppressWarnings("WrongConstant")
    private void performQuery(@ListViewStatus int status) {
        // The progress dialog is shown in every mode. The early LOAD_MORE exit and the default
        // branch close it again at once.
        interactionListener.showProgressDialog();
        switch (status) {
            case INIT:
                // INIT does not reset paging, because nothing has been loaded yet.
                list_status = INIT;
                initValue();
                break;
            case REFRESH:
                list_status = REFRESH;
                // A pull-to-refresh empties the list and goes back to page 1, then reloads the
                // store data, the type data and the list.
                resetData();
                initValue();
                break;
            case RESET:
                list_status = RESET;
                // A filter or keyword change empties the list and goes back to page 1, then
                // requests only the list.
                resetData();
                initList();
                break;
            case LOAD_MORE:
                // The two counters are equal when the last request added no page. Example: INIT
                // loads page 1, so currentPage becomes 2 and oldCurrentPage is 1. A load-more then
                // requests page 2 and sets oldCurrentPage to 2. If page 2 comes back empty,
                // currentPage stays 2, and the next load-more sees 2 == 2 and turns load-more off.
                if (oldCurrentPage == currentPage) {
                    disableLoadmore();
                    interactionListener.closeProgressDialog();
                    return;
                }
                list_status = LOAD_MORE;
                // Reuses the stored filters and sends currentPage as the offset.
                getECouponListTask = new GetECouponListTask(getActivity(), strCouponClass, type_id, "", store_id, keyword, String.valueOf(currentPage));
                getECouponListTask.execute();
                break;
            default:
                interactionListener.closeProgressDialog();
                break;
        }
        // Runs for every mode except the early return. After REFRESH or RESET it is 1, because
        // resetData set currentPage to 1.
        oldCurrentPage = currentPage;
    }

    /**
     * Empties the adapter before the new response arrives. It also turns load-more back on, since
     * an earlier empty page may have turned it off.
     */
    private void resetData() {
        oldCurrentPage = -1;
        currentPage = 1;
        adapter.clear();
        enableLoadmore();
    }

    private void disableLoadmore() {
        ticketListView.disableLoadmore();
    }

    private void enableLoadmore() {
        ticketListView.enableLoadmore();
    }

    private UltimateRecyclerView.OnLoadMoreListener loadMoreListener = new UltimateRecyclerView.OnLoadMoreListener() {

        @Override
        public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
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
     * Builds a single tab, so position 0 is the only case and it opens the type dialog.
     */
    public void drawHSItem() {
        List<TicketBarUtil.TabData> tabDataList = new ArrayList<TicketBarUtil.TabData>();
        tabDataList.add(new TicketBarUtil.TabData(getText(R.string.ticket_filter), getText(R.string.ticket_filter)));
        TicketBarUtil.addTab(ll_h_sv, tabDataList, new TicketBarUtil.OnItemClickListener() {
            @Override
            public void onItemClick(LinearLayout parent, int position, View view) {
                switch (position) {
                    case 0:
                        showTypeListDialog();
                        break;
                }
            }
        });
        // Clicking the first tab triggers the same handler a user tap would.
        ll_h_sv.getChildAt(0).performClick();
    }

    void showStoreDialog() {
        // Nothing happens until GetECouponStoreTask has succeeded and set eCouponStore.
        if (eCouponStore != null) {
            List<ECouponStore.AreaListBean> storeArray = eCouponStore.getAreaList();
            ticketStoreAdapter = new TicketStoreAdapter(getActivity(), storeArray, checkStoreMap, parentAndChildMap);
            int size = storeArray.size();
            // Counts rows: one for each area header plus one for each store, so it holds the row
            // index of the next header. Example: areas with 2 and 3 stores put headers at rows 0
            // and 3.
            int postion = 0;
            for (int i = 0; i < size; i++) {
                ticketStoreAdapter.addSeparatorItem(storeArray.get(i).getAreaName());
                ticketStoreAdapter.addSeparatorItem(postion, storeArray.get(i));
                for (int k = 0; k < storeArray.get(i).getStoreList().size(); k++) {
                    ticketStoreAdapter.addItem(storeArray.get(i).getStoreList().get(k).getStoreName());
                    ticketStoreAdapter.addItem(storeArray.get(i).getAreaName(), storeArray.get(i).getStoreList());
                    // Keyed by store name, so if two areas list the same store name, the later ID
                    // wins.
                    storeMap.put(storeArray.get(i).getStoreList().get(k).getStoreName(), storeArray.get(i).getStoreList().get(k).getStoreID());
                    postion++;
                    allParentAndChildMap.put(storeArray.get(i).getStoreList().get(k).getStoreName(), storeArray.get(i).getAreaName());
                }
                postion++;
            }
            ticketStoreAdapter.addAllParentAndChildMap(allParentAndChildMap);
            // The buttons' listeners decide the outcome; the adapter is given no click listener of
            // its own. The empty negative listener just lets the dialog close with nothing
            // changed.
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.area_filter))
                    .setAdapter(ticketStoreAdapter, null)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Copies the adapter's checked state back into the fragment's maps. A
                            // checked key that is not a store name in storeMap adds no ID.
                            storeId.clear();
                            checkStoreMap.clear();
                            parentAndChildMap.clear();
                            for (String data : ticketStoreAdapter.getCheckStoreMap().keySet()) {
                                checkStoreMap.put(data, ticketStoreAdapter.getCheckStoreMap().get(data));
                                if (storeMap.containsKey(data))
                                    storeId.add(storeMap.get(data));
                            }
                            for (String data : ticketStoreAdapter.getParentAndChildMap().keySet()) {
                                parentAndChildMap.put(data, ticketStoreAdapter.getParentAndChildMap().get(data));
                            }
                            // Reloads the list from page 1 with the new store filter.
                            performQuery(RESET);
                            dialog.dismiss();
                        }
                    }).create();
            // Tapping outside does not close the dialog; only the two buttons do.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Dialog buttons exist only once the dialog is shown, so their color is set in
                    // onShow.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            alertDialog.show();
        }
    }

    void showTypeListDialog() {
        // Nothing happens until GetECouponTypeTask has succeeded and set eCouponType.
        if (eCouponType != null) {
            List<ECouponType.CouponTypeList> typeArray = eCouponType.getCouponTypeList();
            Log.i("icettt", "123=" + new Gson().toJson(eCouponType));
            ticketTypeAdapter = new TicketTypeAdapter(getActivity());
            ticketTypeAdapter = new TicketTypeAdapter(getActivity(), typeArray, checkTypeMap, parentAndChildTypeMap);
            int size = typeArray.size();
            // Counts rows the same way as in showStoreDialog: one per type group header plus one
            // per child type.
            int postion = 0;
            for (int i = 0; i < size; i++) {
                ticketTypeAdapter.addSeparatorItem(typeArray.get(i).getCouponTypeName());
                ticketTypeAdapter.addSeparatorItem(postion, typeArray.get(i));
                for (int k = 0; k < typeArray.get(i).getCouponTypeList().size(); k++) {
                    ticketTypeAdapter.addItem(typeArray.get(i).getCouponTypeList().get(k).getCouponTypeName());
                    ticketTypeAdapter.addItem(typeArray.get(i).getCouponTypeName(), typeArray.get(i).getCouponTypeList());
                    // Keyed by child type name, so a repeated name keeps the ID seen last.
                    typeMap.put(typeArray.get(i).getCouponTypeList().get(k).getCouponTypeName(), typeArray.get(i).getCouponTypeList().get(k).getCouponTypeID());
                    postion++;
                    allParentAndChildTypeMap.put(typeArray.get(i).getCouponTypeList().get(k).getCouponTypeName(), typeArray.get(i).getCouponTypeName());
                }
                postion++;
            }
            ticketTypeAdapter.addAllParentAndChildTypeMap(allParentAndChildTypeMap);
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.ticket_filter))
                    .setAdapter(ticketTypeAdapter, null)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Rebuilds both the ID list used in requests and the name list used
                            // for the summary text.
                            typeId.clear();
                            typeIdList.clear();
                            checkTypeMap.clear();
                            parentAndChildTypeMap.clear();
                            for (String data : ticketTypeAdapter.getCheckTypeMap().keySet()) {
                                checkTypeMap.put(data, ticketTypeAdapter.getCheckTypeMap().get(data));
                                if (typeMap.containsKey(data)) {
                                    typeId.add(typeMap.get(data));
                                    typeIdList.add(data);
                                }
                            }
                            for (String data : ticketTypeAdapter.getCheckTypeMap().keySet()) {
                                parentAndChildTypeMap.put(data, ticketTypeAdapter.getParentAndChildTypeMap().get(data));
                            }
                            // Reloads the list from page 1 with the new type filter.
                            performQuery(RESET);
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Fetches the store list that showStoreDialog needs. The request is built in onPreExecute with
     * the device GUID.
     */
    class GetECouponStoreTask extends EsliteSOAPTask {
        SOAPTask.GetECouponStore desc, ResDesc;
        Activity activity;

        GetECouponStoreTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {

            desc = new SOAPTask.GetECouponStore(AppHelper.getGUID(activity));

            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.GetECouponStore) invokeSoapRequestParseResponse(activity, desc);
            // When parsing returns null, it falls back to 112. Any code other than 0 leaves
            // eCouponStore unchanged.
            return (null != ResDesc) ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            switch (resultCode) {
                case 0:
                    eCouponStore = ResDesc.eCouponStore;
                    break;
            }
            this.cancel(true);
        }
    }

    /**
     * Fetches the coupon types that showTypeListDialog needs, in the same way as the store task.
     */
    class GetECouponTypeTask extends EsliteSOAPTask {
        SOAPTask.GetECouponType desc, ResDesc;
        Activity activity;

        GetECouponTypeTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {

            desc = new SOAPTask.GetECouponType(AppHelper.getGUID(activity));

            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.GetECouponType) invokeSoapRequestParseResponse(activity, desc);
            return (null != ResDesc) ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            switch (resultCode) {
                case 0:
                    // Set only on result code 0, so a failed request keeps the types loaded
                    // earlier.
                    eCouponType = ResDesc.eCouponType;
                    break;
            }
            this.cancel(true);
        }
    }

    /**
     * The filters and the page are fixed when the task is created, so later changes to the
     * fragment's fields do not affect a request already running.
     */
    class GetECouponListTask extends EsliteSOAPTask {
        SOAPTask.GetECouponList desc, ResDesc;
        Activity activity;
        String strCouponClass, strCouponType, strCouponStatus, strStore_ID, strKeyword, strOffset;

        GetECouponListTask(Activity activity, String strCouponClass, String strCouponType, String strCouponStatus, String strStore_ID, String strKeyword, String strOffset) {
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
            desc = new SOAPTask.GetECouponList(AppHelper.getGUID(activity), strCouponClass, strCouponType, strCouponStatus, strStore_ID, strKeyword, strOffset);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.GetECouponList) invokeSoapRequestParseResponse(activity, desc);
            Log.i("icettt", "ResDesc=" + new Gson().toJson(ResDesc));
            return (null != ResDesc) ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            switch (resultCode) {
                case 0:
                    // list_status is read when the response arrives, not when the request was
                    // sent.
                    if (list_status == INIT || list_status == REFRESH || list_status == RESET) {
                        // clear current result if performing INIT, REFRESH or RESET
                        adapter.clear();
                        // Replaced results start at the top of the list.
                        ticketListView.mRecyclerView.scrollToPosition(0);
                    }
                    if (ResDesc.RC == 0) {
                        // The summary views are hidden first, then shown only for the parts that
                        // have content.
                        ticket_search.setVisibility(View.GONE);
                        ticket_condition.setVisibility(View.GONE);
                        ticket_search.setVisibility(View.GONE);
                        ticket_filter.setVisibility(View.GONE);
                        if (strKeyword != null && !strKeyword.equals("")) {
                            ticket_search.setText(getString(R.string.ticket_search_text) + strKeyword);
                            ticket_search.setVisibility(View.VISIBLE);
                            ticket_condition.setVisibility(View.VISIBLE);
                        }

                        // Example: with typeIdList A, B and C, the text is the filter prefix
                        // followed by A/B/C.
                        if(typeIdList.size()!=0) {
                            String str ="";
                            for (int i = 0; i < typeIdList.size(); i++) {
                                if(i==0)
                                    str = getString(R.string.ticket_filter_text) + typeIdList.get(0).toString();
                                else
                                    str = str + "/" +typeIdList.get(i).toString();
                            }
                            ticket_filter.setText(str);
                            ticket_filter.setVisibility(View.VISIBLE);
                            ticket_condition.setVisibility(View.VISIBLE);
                        }
                        // Only a non-empty page moves currentPage forward, which the LOAD_MORE
                        // check in performQuery depends on.
                        if (!ResDesc.eCouponList.getCouponList().isEmpty()) {
                            adapter.add(ResDesc.eCouponList.getCouponList());
                            currentPage++;
                        } else {
                            // disable loadmore when no new data
                            disableLoadmore();
                        }
                    } else {
                        // disable loadmore when no new data
                        disableLoadmore();
                    }
                    //empty view
                    if (adapter.getAdapterItemCount() == 0) {
                        // Based on the total item count after appending, so an empty later page
                        // keeps the earlier items visible and the empty view hidden.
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
}
