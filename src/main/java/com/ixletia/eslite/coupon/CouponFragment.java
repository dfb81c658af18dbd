/*
 * Shows a paged coupon list together with a store filter dialog, a sort dialog and a row of labels
 * for the active search, filter and sort conditions. On attach the host context is kept as a
 * CouponFragmentInteraction, which runs the store and coupon queries and owns the progress dialog.
 * View setup asks it for the stores, and that result builds the filter tree and the two tabs.
 * Every coupon query goes through performQuery, whose CouponObtainHistoryRequestListener carries
 * the status, fills or extends the list, advances currentPage and redraws the labels. The filter,
 * sort, clear and search paths change the shared keyword, checkList, typeIdList, selectPosition
 * and sorted_type fields and then start a fresh query.
 */
package com.ixletia.eslite.coupon;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.CategoryBarUtil;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.CouponObtainHistoryResponse;
import com.ixletia.eslite.model.CouponObtainInfo;
import com.ixletia.eslite.model.CouponStoreNewResponse;
import com.ixletia.eslite.model.ECouponType;
import com.ixletia.eslite.model.EmptyJson;
import com.ixletia.eslite.model.Store;
import com.ixletia.eslite.ticket.TicketTypeAdapter;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

public class CouponFragment extends Fragment {
    private final static String TAG = CouponFragment.class.getSimpleName();
    @InjectView(R.id.my_coupon_recycler_view)
    UltimateRecyclerView couponListView;
    @InjectView(R.id.empty_view)
    ViewGroup emptyView;
    @InjectView(R.id.tab_container)
    HorizontalScrollView tabContainer;
    @InjectView(R.id.tabs)
    LinearLayout tabs;
    @InjectView(R.id.ticket_search)
    TextView ticket_search;
    @InjectView(R.id.ticket_filter)
    TextView ticket_filter;
    @InjectView(R.id.ticket_sorted)
    TextView ticket_sorted;
    @InjectView(R.id.ticket_condition)
    RelativeLayout ticket_condition;
    @InjectView(R.id.ticket_clear)
    ImageView ticket_clear;

    CouponAdapter adapter;
    /**
     * Page index sent on LOAD_MORE. resetData sets it to 0, and each successful load sets it from
     * the response's next value.
     */
    int currentPage = 0;
    String currentKeyword;
    /**
     * Store ids of the last query. Every call site passes checkList, so after a query this refers
     * to that same list.
     */
    ArrayList<Integer> currentStore = new ArrayList<>();

    /**
     * Restricts status arguments to the four constants below. For any other value, performQuery's
     * default branch only closes the progress dialog.
     */
    @IntDef({  INIT,
            REFRESH,
            RESET,
            LOAD_MORE})
    public @interface ListViewStatus {

    }

    public static final int INIT = 0;
    public static final int REFRESH = 1;
    public static final int RESET = 2;
    public static final int LOAD_MORE = 3;
    private CouponFragmentInteraction interactionListener;
    /**
     * Fires when the list nears its end while load more is enabled, and asks for the page held in
     * currentPage.
     */
    private UltimateRecyclerView.OnLoadMoreListener loadMoreListener = new UltimateRecyclerView.OnLoadMoreListener() {
        @Override
        public void loadMore(int itemsCount, int maxLastVisiblePosition) {
            performQuery(LOAD_MORE);
        }
    };
    /**
     * Pull to refresh restarts from page 0 and keeps the current keyword, store filter and sort.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            performQuery(REFRESH);
        }
    };
    /**
     * Sort option labels, added in initListView. Position 0 maps to sorted_type "1" and position 1
     * to "2" in click(), and the same list feeds the sort tab.
     */
    List<String> sortedList = new ArrayList<String>();
    private AlertDialog alertDialog = null;
    /**
     * Filter tree built from the store response. It stays null until that response arrives, and
     * while it is null showTypeListDialog does nothing.
     */
    private ECouponType eCouponType;
    /**
     * Maps child name to parent name for the entries from the last confirmed filter, and is handed
     * to the next dialog's adapter.
     */
    private HashMap<String, String> parentAndChildTypeMap = new HashMap<String, String>();
    /**
     * Maps child name to parent name for every store in the tree, filled while the filter dialog
     * is built.
     */
    private HashMap<String, String> allParentAndChildTypeMap = new HashMap<String, String>();
    /**
     * Checked state by entry name from the last confirm. It is given to the next dialog so that
     * dialog opens with the same checks.
     */
    private HashMap<String, Boolean> checkTypeMap = new HashMap<String, Boolean>();
    /**
     * Maps store name to store id. On confirm it turns checked names into ids, and keys that are
     * not store names add no id.
     */
    private HashMap<String, String> typeMap = new HashMap<String, String>();
    /**
     * Store ids, as strings, from the last filter confirm. They are parsed into checkList.
     */
    private List<String> typeId = new ArrayList<String>();
    TicketTypeAdapter ticketTypeAdapter;
    /**
     * Integer store ids sent with every coupon query. Filter confirm rebuilds it from typeId, and
     * clear replaces it with an empty list.
     */
    ArrayList<Integer> checkList = new ArrayList<Integer>();
    /**
     * Store names from the last confirm, joined with "/" in the filter label.
     */
    private List<String> typeIdList = new ArrayList<String>();
    /**
     * Index into sortedList of the chosen sort, or -1 when none is chosen. The sort label shows
     * only when it is 0 or more.
     */
    private int selectPosition = -1;
    /**
     * Sort code sent with each query; null means no sort.
     */
    private String sorted_type = null;
    AlertDialog ad=null;

    /**
     * Keeps the context only if it implements CouponFragmentInteraction; otherwise the field keeps
     * its previous value. initTabs and performQuery call it without a check, so it must be set
     * before the view is created.
     */
    public void setListener(Context listener) {
        if (listener instanceof CouponFragmentInteraction) {
            interactionListener = (CouponFragmentInteraction) listener;
        }
    }

    public CouponFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment CouponFragment.
     */
    public static CouponFragment newInstance() {
        CouponFragment fragment = new CouponFragment();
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
        View view = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        // Fields must be bound before initTabs and initListView use them.
        ButterKnife.inject(this, view);
        initTabs();
        initListView();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs a fresh page-0 query with the current keyword, filter and sort, so
        // coming back to the screen reloads the list.
        performQuery(INIT);
    }

    private void initTabs() {
        // The store list arrives later in CouponStoreNewRequestListner, which builds the filter
        // tree and the tabs.
        interactionListener.queryStore(new CouponStoreNewRequestListner());
    }

    private void initListView() {
        sortedList.add(getActivity().getString(R.string.sorted_type1));
        sortedList.add(getActivity().getString(R.string.sorted_type2));
        adapter = new CouponAdapter();

        // Shown as the last row while the next page loads.
        adapter.setCustomLoadMoreView(LayoutInflater.from(getContext())
                .inflate(R.layout.view_loadmore_progress, null));
        couponListView.setAdapter(adapter);
        couponListView.setLayoutManager(new LinearLayoutManager(getContext()));
        couponListView.enableLoadmore();
        couponListView.setOnLoadMoreListener(loadMoreListener);
        couponListView.setDefaultOnRefreshListener(refreshListener);

        couponListView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .drawable(R.drawable.line_divider)
                        .build());

        adapter.setMyCouponList(true);

        // Clears every condition: search box text, keyword, store filter, checked state, chosen
        // sort and sort code. It then hides the labels and reloads from page 0.
        ticket_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((CouponActivity) getActivity()).searchEditText.setText("");
                currentKeyword = "";
                checkList = new ArrayList<>();
                typeId.clear();

                typeIdList.clear();
                checkTypeMap = new HashMap<>();
                ticket_condition.setVisibility(View.GONE);
                selectPosition = -1;
                sorted_type = null;

                performQuery(RESET);


            }
        });

    }

    private void performQuery(@ListViewStatus int status) {
        performQuery(status, currentKeyword, checkList);
    }

    /**
     * INIT, REFRESH and RESET set currentPage to 0, turn load more back on and request page 0.
     * LOAD_MORE requests currentPage. The progress dialog opened here is closed by the listener on
     * success and on failure. Example: after a response whose next is 2, LOAD_MORE asks for page
     * 2, while a pull to refresh asks for page 0.
     */
    private void performQuery(@ListViewStatus int status, String keyword, ArrayList<Integer> storeId) {
        currentStore = storeId;
        currentKeyword = keyword;
        interactionListener.showProgressDialog();
        switch (status) {
            case INIT:
            case REFRESH:
            case RESET:
                resetData();
                interactionListener.queryCoupon(0, keyword, storeId, sorted_type, new CouponObtainHistoryRequestListener(status));
                break;
            case LOAD_MORE:
                interactionListener.queryCoupon(currentPage, keyword, storeId, sorted_type, new CouponObtainHistoryRequestListener(status));
                break;
            default:
                interactionListener.closeProgressDialog();
                return;
        }

    }

    /**
     * The last page turns load more off, so each fresh query has to turn it on again.
     */
    private void resetData() {
        currentPage = 0;
        enableLoadmore();
    }

    private void disableLoadmore() {
        couponListView.disableLoadmore();
    }

    private void enableLoadmore() {
        couponListView.enableLoadmore();
    }

    /**
     * Builds a checkable list of the store tree each time it opens, seeded with the last confirmed
     * checks and parent map. Confirm copies the adapter's state back, turns store names into ids
     * and queries from page 0. Cancel keeps the previous filter.
     */
    void showTypeListDialog() {
        if (eCouponType != null) {
            List<ECouponType.CouponTypeList> typeArray = eCouponType.getCouponTypeList();
            Log.i("icettt", "123=" + new Gson().toJson(eCouponType));
            ticketTypeAdapter = new TicketTypeAdapter(getActivity());
            ticketTypeAdapter = new TicketTypeAdapter(getActivity(), typeArray, checkTypeMap, parentAndChildTypeMap);

            // Each parent adds a separator row and each child a plain row, and postion counts the
            // rows so each separator gets its own row index. Example: one area with three stores
            // puts the separator at 0 and the stores at 1 to 3, and postion ends at 4.
            int size = typeArray.size();
            int postion = 0;
            for (int i = 0; i < size; ++i) {
                ticketTypeAdapter.addSeparatorItem(typeArray.get(i).getCouponTypeName());
                ticketTypeAdapter.addSeparatorItem(postion, typeArray.get(i));
                for (int j = 0; j < typeArray.get(i).getCouponTypeList().size(); ++j) {
                    ticketTypeAdapter.addItem(typeArray.get(i).getCouponTypeList().get(j).getCouponTypeName());
                    ticketTypeAdapter.addItem(typeArray.get(i).getCouponTypeName(), typeArray.get(i).getCouponTypeList());
                    typeMap.put(typeArray.get(i).getCouponTypeList().get(j).getCouponTypeName(), typeArray.get(i).getCouponTypeList().get(j).getCouponTypeID());
                    postion += 1;
                    allParentAndChildTypeMap.put(typeArray.get(i).getCouponTypeList().get(j).getCouponTypeName(), typeArray.get(i).getCouponTypeName());
                }

                postion += 1;
            }
            ticketTypeAdapter.addAllParentAndChildTypeMap(allParentAndChildTypeMap);

            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.store_filter))
                    .setAdapter(ticketTypeAdapter, null)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // All four collections are emptied before refilling, so nothing from
                            // the previous confirm lingers.
                            typeId.clear();
                            checkTypeMap.clear();
                            typeIdList.clear();
                            parentAndChildTypeMap.clear();
                            // Only keys that are store names in typeMap add an id and a label
                            // name.
                            for (String data : ticketTypeAdapter.getCheckTypeMap().keySet()) {
                                checkTypeMap.put(data,
                                        ticketTypeAdapter.getCheckTypeMap().get(data));
                                if (typeMap.containsKey(data)) {
                                    typeId.add(typeMap.get(data));
                                    typeIdList.add(data);
                                }
                            }

                            for (String data : ticketTypeAdapter.getCheckTypeMap().keySet()) {
                                parentAndChildTypeMap.put(data, ticketTypeAdapter.getParentAndChildTypeMap().get(data));
                            }

                            checkList.clear();
                            for (int i = 0; i < typeId.size(); i++) {
                                // Ids are stored as strings and parsed to Integer here. A
                                // non-numeric id throws NumberFormatException.
                                checkList.add(Integer.valueOf(typeId.get(i).toString()));
                            }
                            performQuery(INIT, currentKeyword, checkList);
                            dialog.dismiss();
                        }
                    }).create();

            // A tap outside does not close the dialog; only the buttons or back do.
            alertDialog.setCanceledOnTouchOutside(false);
            // Buttons are looked up once the dialog is shown, when they exist, to recolor them.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setTextColor(getResources().getColor(R.color.alert_button));
                    Button button1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    button1.setTextColor(getResources().getColor(R.color.alert_button));

                }
            });
            alertDialog.show();
        }


    }






    /**
     * Sort dialog. Tapping a row changes selectPosition at once and only redraws the check marks;
     * cancel restores it. sorted_type changes only on confirm.
     */
    private void click() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //  通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_sorted, null);

        TextView name = (TextView) view.findViewById(R.id.id_name);
        name.setText(getString(R.string.sorted_title));

        ListView mListView = (ListView) view.findViewById(R.id.view_list);
        mListView.setDivider(null);

        // Saved so that cancel, by button or by back, undoes taps made in the dialog.
        final int lastPosition = selectPosition;
        final MyAdapter myAdapter = new MyAdapter(getActivity(), sortedList);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = position;
                myAdapter.notifyDataSetChanged();
            }
        });
        builder.setTitle(getString(R.string.sorted_title));
        builder.setView(view);

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any other position, including -1 when nothing was tapped, leaves sorted_type
                // unchanged, but the list still reloads from page 0.
                switch (selectPosition) {
                    case 0:
                        sorted_type = "1";
                        break;
                    case 1:
                        sorted_type = "2";
                        break;
                }
                performQuery(INIT, currentKeyword,checkList);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectPosition = lastPosition;
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectPosition = lastPosition;
            }
        });
        // Button colors are set after show(), when the buttons exist.
        ad = builder.show();

        Button nbutton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.alert_button));
        Button nbutton2 = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton2.setTextColor(getResources().getColor(R.color.alert_button));

    }

    /**
     * Caches a sort row's views in the row's tag, so reused rows skip the lookups.
     */
    public class ViewHolder {
        CheckBox select;
        TextView name;

    }

    /**
     * One row per sort label. The check box follows the fragment's selectPosition, so
     * notifyDataSetChanged after a tap is enough to move the check.
     */
    public class MyAdapter extends BaseAdapter {
        LayoutInflater mInflater = null;
        List<String> list;

        public MyAdapter(Context context, List<String> mList) {
            this.context = context;
            this.list = mList;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is none to reuse; a reused row brings its holder
            // in its tag.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_sorted, parent, false);
                holder = new ViewHolder();

                holder.name =(TextView) convertView.findViewById(R.id.id_name);
                holder.select = (CheckBox) convertView.findViewById(R.id.id_select);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();

            }

            holder.name.setText(list.get(position).toString());
            if (selectPosition == position) {
                holder.select.setChecked(true);

            } else {
                holder.select.setChecked(false);

            }
            return convertView;
        }

        Context context;
    }


    /**
     * Keyword search from outside the fragment. It keeps the current store filter and sort and
     * reloads from page 0.
     */
    public void search(String keyword) {
        currentKeyword = keyword;
        performQuery(INIT, currentKeyword, checkList);

    }

    public String getCurrentKeyword() {
        return currentKeyword;
    }

    /**
     * Turns the area's store list into a filter tree with one parent and into the two tabs.
     */
    private class CouponStoreNewRequestListner implements RequestListener<CouponStoreNewResponse> {
        /**
         * The context is read when initTabs creates the listener, while the fragment is attached.
         */
        private Context context = getContext();

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Only a RetrofitError cause, or none, is reported. The error is shown, then queued
            // in the app error report list together with device and network details.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, error);
            Preferences.saveToAppReportErrorList(context
                    , new wdsAPPReportErrorRequestBody(Utility.getTimeString()
                            , Utility.getRetrofitErrorUrl(error)
                            , new Gson().toJson(new EmptyJson())
                            , Utility.getRetrofitErrorResponse(error)
                            , Utility.getHttpCode(error)
                            , Utility.getRetrofitErrorSysExpMsg(error)
                            , Utility.getTelecom(context)
                            , Utility.getTelephonyNetworkType(context)
                            , Utility.getWiFiStatus(context)
                            , Utility.getCellularStatus(context)
                            , Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(CouponStoreNewResponse result) {
            Log.i("icettt", "1 " + new Gson().toJson(result.getData()));

            // With no data nothing is built, so eCouponType stays null and no tabs are added.
            if (result.getData() != null) {
                // The area becomes a single parent type whose child types are its stores
                eCouponType = new ECouponType();

                eCouponType.setCouponTypeList(new ArrayList());
                eCouponType.getCouponTypeList().add(new ECouponType.CouponTypeList());
                eCouponType.getCouponTypeList().get(0).setCouponTypeName(result.getAreaName());
                eCouponType.getCouponTypeList().get(0).setCouponTypeList(new ArrayList());


                // Each store becomes one child carrying its id and name. Example: area A with
                // stores X (id "5") and Y (id "7") gives parent A with children X and Y.
                for (int index = 0; index < result.getData().size(); ++index) {
                    eCouponType.getCouponTypeList().get(0).getCouponTypeList().add(new ECouponType.CouponTypeList.CouponTypeListBean());
                    eCouponType.getCouponTypeList().get(0).getCouponTypeList().get(index).setCouponTypeID(result.getData().get(index).getStoreID());
                    eCouponType.getCouponTypeList().get(0).getCouponTypeList().get(index).setCouponTypeName(result.getData().get(index).getStoreName());


                }
                Log.i("icettt", "2 " + new Gson().toJson(eCouponType));

                //tabs
                List<CategoryBarUtil.TabData> tabDataList = new ArrayList<>();
                // Tab 0 opens the filter dialog and tab 1 the sort dialog. The order here must
                // match the positions in the click listener below.
                tabDataList.add(new CategoryBarUtil.TabData(result.getAreaName(), result.getData()));
                String name = getActivity().getString(R.string.sorted_title);
                tabDataList.add(new CategoryBarUtil.TabData(name, sortedList));
                if(tabDataList.size()>0) {
                    CategoryBarUtil.addTab(tabs, tabDataList, new CategoryBarUtil.OnItemClickListener() {
                        @Override
                        public void onItemClick(LinearLayout parent, int position, View view) {
                            switch (position) {
                                case 0:
                                    showTypeListDialog();
                                    break;
                                case 1:
                                    click();
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                }else{
                    tabContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handles one page of coupons. The status captured at query time decides whether the rows
     * replace the list or extend it.
     */
    private class CouponObtainHistoryRequestListener implements RequestListener<CouponObtainHistoryResponse> {
        @ListViewStatus
        private int status;
        private Context context;

        protected CouponObtainHistoryRequestListener(@ListViewStatus int status) {
            this.status = status;
            this.context = getContext();
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The progress dialog and refresh spinner stop before the error check, so they also
            // stop for causes that are not reported.
            interactionListener.closeProgressDialog();
            couponListView.setRefreshing(false);
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, error);
            Preferences.saveToAppReportErrorList(context
                    , new wdsAPPReportErrorRequestBody(Utility.getTimeString()
                            , Utility.getRetrofitErrorUrl(error)
                            , new Gson().toJson(new EmptyJson())
                            , Utility.getRetrofitErrorResponse(error)
                            , Utility.getHttpCode(error)
                            , Utility.getRetrofitErrorSysExpMsg(error)
                            , Utility.getTelecom(context)
                            , Utility.getTelephonyNetworkType(context)
                            , Utility.getWiFiStatus(context)
                            , Utility.getCellularStatus(context)
                            , Utility.getDeviceIPAddress(context)));

        }

        @Override
        public void onRequestSuccess(CouponObtainHistoryResponse result) {
            // Fresh queries drop the old rows and scroll to the top; LOAD_MORE appends.
            switch (status) {
                case INIT:
                case REFRESH:
                case RESET:
                    adapter.clear();
                    couponListView.mRecyclerView.scrollToPosition(0);
                    break;
                default:
                    break;
            }

            // Saves the response's server time as the latest coupon create time and sets the
            // new-coupon icon preference to false.
            Preferences.setLatestCouponCreateTime(context, result.getServerDatetime());
            Preferences.setCouponNewIcon(context, false);
            // All condition labels are hidden first. Each is shown again only for a condition that
            // is active.
            ticket_search.setVisibility(View.GONE);
            ticket_condition.setVisibility(View.GONE);

            ticket_filter.setVisibility(View.GONE);
            ticket_sorted.setVisibility(View.GONE);

            if (result.getData() != null) {
                for (CouponObtainInfo listInfo : result.getData()) {
                    adapter.add(listInfo);
                }

                // A non-null next is the page LOAD_MORE asks for next. Null means this was the
                // last page, so load more stays off until the next fresh query.
                if (result.getNext() != null) {
                    currentPage = result.getNext();

                } else {
                    disableLoadmore();
                }

                if (result.getData() != null) {
                    tabContainer.setVisibility(View.VISIBLE);

                    // The keyword label appears only for a non-empty keyword.
                    if (currentKeyword != null&&!currentKeyword.equals("")) {
                        ticket_search.setText(getString(R.string.ticket_search_text) + currentKeyword);
                        ticket_search.setVisibility(View.VISIBLE);
                        ticket_condition.setVisibility(View.VISIBLE);
                    }
                    if (typeIdList.size() != 0) {
                        // Example: names A and B give the filter prefix text followed by A/B.
                        String str = "";


                        for (int i = 0; i < typeIdList.size(); i++) {
                            if (i == 0) {

                                str = getString(R.string.ticket_filter_text) + typeIdList.get(0).toString();
                            } else {
                                str += "/" + typeIdList.get(i).toString();
                            }
                        }
                        ticket_filter.setText(str);
                        ticket_filter.setVisibility(View.VISIBLE);
                        ticket_condition.setVisibility(View.VISIBLE);
                    }

                    // The sort label shows the sortedList entry at selectPosition.
                    if (selectPosition >= 0) {
                        ticket_sorted.setText(getString(R.string.ticket_sorted_text) + sortedList.get(selectPosition).toString());
                        ticket_sorted.setVisibility(View.VISIBLE);
                        ticket_condition.setVisibility(View.VISIBLE);
                    }


                }

            } else {
                // With no data, load more stops and every label stays hidden.
                disableLoadmore();

            }
            // Checked on the whole adapter after the append, so the empty view shows only when no
            // rows are left at all.
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();

            // Closed last, after the list and labels are updated.
            interactionListener.closeProgressDialog();
        }
    }
}
