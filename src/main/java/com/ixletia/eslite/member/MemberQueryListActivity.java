/*
 * Shows a member's purchase history or point history for a date range, chosen by a launch-type int
 * carried in the starting Intent. launchByShoppingList and launchByPointList pack the type, the
 * dates and an optional keyword into that Intent. onCreate reads them back, picks a title and an
 * adapter, and starts one of two SOAP tasks. Each task's processResponse compares the returned
 * GUID with the stored one, then either replaces the backing list (ALDSG or pointList) or switches
 * to the empty view. Both adapters read those list fields directly, so the screen changes only
 * when a field is swapped and notifyDataSetChanged is called.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.customLayout.BGPaintLinearLayout;

import java.util.ArrayList;

public class MemberQueryListActivity extends BaseActivity {

    private static final String LAUNCH_TYPE = "LAUNCH_TYPE";
    /**
     * Launch-type values written by the launch methods below. Any other value, including the
     * default 0 when the extra is missing, matches neither switch case, so no title, adapter or
     * task is set up.
     */
    private static final int POINT     = 555;
    private static final int SHOPPING  = 554;

    /**
     * Holds either a BuyListAdapter or a PointListAdapter, depending on launchType; the generate
     * and notShow methods call notifyDataSetChanged on whichever one is set.
     */
    private BaseAdapter adapter;
    private int launchType;
    /**
     * Read from AppHelper in getData and sent with each request; processResponse checks the
     * response's rGUID against this field before using the data.
     */
    private String guid;
    private GetCardBuyTask getCardBuyTask;
    private GetCardPointRecordTask getCardPointRecordTask;
    private ListView lv;
    private static final String END_DATE = "END_DATE";
    private static final String START_DATE = "START_DATE";
    private static final String KEY_WORD = "KEY_WORD";
    /**
     * Date strings pass through the Intent unchanged; the setting activity builds them in yyyyMMdd
     * form.
     */
    private String endDateStr;
    private String stardDateStr;
    @InjectView(R.id.empty_view)
    ViewGroup emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData must run before initViews and before the switch below, because both branch on
        // the launchType it sets.
        getData();
        initViews();
        switch (launchType){
            case SHOPPING:
                getCardBuyTask = new GetCardBuyTask(this);
                // The order of the params must match the index reads in
                // GetCardBuyTask.sendRequest: guid, start, end, keyword. The keyword is read
                // straight from the Intent here rather than in getData.
                getCardBuyTask.execute(guid, stardDateStr, endDateStr,getIntent().getStringExtra(KEY_WORD));
                break;
            case POINT:
                getCardPointRecordTask = new GetCardPointRecordTask(this);
                // Only three params are passed; GetCardPointRecordTask.sendRequest reads indices 0
                // to 2.
                getCardPointRecordTask.execute(guid, stardDateStr, endDateStr);
                break;
        }
    }

    private void getData(){
        if (getIntent() == null)
            this.finish();
        guid = AppHelper.getGUID(this);
        // Defaults to 0 when the extra is absent, which neither switch handles.
        launchType = getIntent().getIntExtra(LAUNCH_TYPE,0);
        stardDateStr = getIntent().getStringExtra(START_DATE);
        endDateStr = getIntent().getStringExtra(END_DATE);

    }

    private void initViews(){
        switch (launchType) {
            case SHOPPING:
                setTitle(R.string.shopping_history_title);
                adapter = new BuyListAdapter();
                break;
            case POINT:
                setTitle(R.string.point_history_title);
                adapter = new PointListAdapter();
                break;
        }
        lv = (ListView)findViewById(R.id.listView);
        // A transparent cache hint and selector, with no dividers, leave all row backgrounds and
        // spacing to the row layouts and the margins set in getView.
        lv.setCacheColorHint(0);
        lv.setSelector(android.R.color.transparent);
        lv.setDivider(null);
        lv.setDividerHeight(0);
        lv.setAdapter(adapter);
    }

    @Override
    protected int getContentView() {
        return R.layout.member_query_list;
    }

    /**
     * Both tasks call this on result code -1. It clears both lists whatever the mode, so the
     * active adapter reports zero rows behind the visible empty view.
     */
    public void notShowBuyList() {
        emptyView.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        ALDSG.clear();
        pointList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * A null buySumList counts as no results. Otherwise the response's list replaces ALDSG by
     * reference, and BuyListAdapter reads it on the next layout pass.
     */
    public void generateBuyListView(SOAPTask.GetCardBuyDesc ResDesc) {
        if (ResDesc.buySumList == null) {
            emptyView.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            ALDSG.clear();
            adapter.notifyDataSetChanged();
        } else {
            ALDSG = ResDesc.buySumList;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same flow as generateBuyListView, but for point records; a null PointList shows the empty
     * view and clears pointList.
     */
    public void generatePointListView(SOAPTask.GetCardPointRecord ResDesc){
        if (ResDesc.PointList == null) {
            emptyView.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            pointList.clear();
            adapter.notifyDataSetChanged();
        }else {
            pointList = ResDesc.PointList;
            adapter.notifyDataSetChanged();
        }
    }

    /* UI components -------------------------------------------------------------------------------*/
    class BuyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ALDSG.size();
        }

        /**
         * getItem returns null and getItemId returns 0; rows are built only from ALDSG by
         * position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh row
            // is inflated and tagged.
            if ((convertView != null) && (convertView.getTag() != null)) {
                vh = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_list_row, null);
                vh = new ViewHolder();
                vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vh.tv_store = (TextView) convertView.findViewById(R.id.tv_store);
                vh.tv_cost_sum = (TextView) convertView.findViewById(R.id.tv_cost_sum);
                vh.ll = (BGPaintLinearLayout) convertView.findViewById(R.id.ll_buy_item_list);
                // The listener is attached once per inflated row, so recycled rows keep it. It
                // paints a vertical bar down the left edge of the item column in a fixed colour.
                vh.ll.setDrawBGListener(new BGPaintLinearLayout.DrawBGListener() {
                    @Override
                    public void drawBg(Canvas c) {
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.parseColor("#978A7F"));
                        // The stroke is centred on x = 0, so only the half that lies inside the
                        // canvas (about 5dp of the 10dp) is visible.
                        paint.setStrokeWidth(Utility.dp2px(MemberQueryListActivity.this, 10));
                        c.drawLine(0, 0, 0, c.getHeight(), paint);
                    }
                });
                convertView.setTag(vh);
            }

            // getCount and this lookup read the same list, so position stays within ALDSG's range.
            SOAPTask.DayStoreGroup DSG = ALDSG.get(position);

            String buyDateStrWithSlash = Utility.reformateDateStrWithSlash(DSG.buyDate);
            vh.tv_time.setText(buyDateStrWithSlash);
            vh.tv_store.setText(DSG.storeName);
            vh.tv_cost_sum.setText(getString(R.string.accumulate_amount_of_expense, DSG.buySum));
            // Recycled rows still hold the previous group's product views, so they are cleared
            // before this group's items are added.
            vh.ll.removeAllViews();

            // Each BuyRecordObject in the group becomes an inflated row, appended to ll in list
            // order.
            for (int j = 0; j < DSG.buyList.size(); j++) {
                SOAPTask.BuyRecordObject item = DSG.buyList.get(j);
                View item_v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.buy_list_item_row, null);
                TextView tv_name = (TextView) item_v.findViewById(R.id.tv_product_name);
                tv_name.setText(item.productName);
                Log.i("icettt", item.productName + "");

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the last item has no bottom margin. With three items, the margins are 20dp,
                // 20dp and 0, so the gaps fall only between items.
                if (j == DSG.buyList.size() - 1) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, Utility.dp2px(MemberQueryListActivity.this, 20));
                }
                vh.ll.addView(item_v, layoutParams);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_time;
            public TextView tv_store;
            public TextView tv_cost_sum;
            public BGPaintLinearLayout ll;
        }
    }

    /* API calls -----------------------------------------------------------------------------------*/
    class GetCardBuyTask extends EsliteSOAPTask {

        /**
         * Written by sendRequest and read afterwards by processResponse.
         */
        SOAPTask.GetCardBuyDesc ResDesc;
        private Activity activity;

        GetCardBuyTask(Activity activity){
            super(activity);
            this.activity = activity;
            API_FAIL_TYPE = STAY;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            String guid = (String)params[0];
            String startDate = (String)params[1];
            String endDate = (String)params[2];
            String keyword = (String)params[3];
            SOAPTask.GetCardBuyDesc desc = new SOAPTask.GetCardBuyDesc(guid, startDate, endDate,keyword);
            ResDesc = (SOAPTask.GetCardBuyDesc) invokeSoapRequestParseResponse(activity, desc);
            return (ResDesc != null)? ResDesc.RC:112;
        }

        @Override
        protected void processResponse(int resultCode) {
            // currentActivityWR is a weak reference; if the activity is gone, the response is
            // dropped.
            Activity currentActivity = currentActivityWR.get();
            if (null == currentActivity) return;
            // guid here is the activity's field, since the local guid in sendRequest is scoped to
            // that method. A mismatch shows a dialog instead of any list.
            if (!ResDesc.rGUID.equals(guid)) {
                Utility.genDialogGuidInconsist(currentActivity);
            } else {
                // Only codes 0 and -1 change the screen; any other code leaves the list as it is.
                switch (resultCode) {
                    case 0:
                        generateBuyListView(ResDesc);
                        break;
                    case -1:
                        notShowBuyList();
                        break;
                }
            }
        }
    }
    /* API calls -----------------------------------------------------------------------------------*/
    class GetCardPointRecordTask extends EsliteSOAPTask {

        SOAPTask.GetCardPointRecord ResDesc;
        private Activity activity;

        GetCardPointRecordTask(Activity activity){
            super(activity);
            this.activity = activity;
            API_FAIL_TYPE = STAY;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            String guid = (String)params[0];
            String startDate = (String)params[1];
            String endDate = (String)params[2];
            SOAPTask.GetCardPointRecord desc = new SOAPTask.GetCardPointRecord(guid, startDate, endDate);
            ResDesc = (SOAPTask.GetCardPointRecord) invokeSoapRequestParseResponse(activity, desc);
            return (ResDesc != null)? ResDesc.RC:112;
        }

        @Override
        protected void processResponse(int resultCode) {
            Activity currentActivity = currentActivityWR.get();
            if (null == currentActivity) return;
            if (!ResDesc.rGUID.equals(guid)) {
                Utility.genDialogGuidInconsist(currentActivity);
            } else {
                switch (resultCode) {
                    case 0:
                        generatePointListView(ResDesc);
                        break;
                    case -1:
                        // Shares notShowBuyList with the buy task; that method clears both lists.
                        notShowBuyList();
                        break;
                }
            }
        }
    }


    /* API designs----------------------------------------------------------------------------------*/
    public static void launchByShoppingList(Activity activity,String startDate,String endDate,String keyword){
        Intent intent = new Intent(activity,MemberQueryListActivity.class);
        intent.putExtra(LAUNCH_TYPE,SHOPPING);
        intent.putExtra(START_DATE,startDate);
        intent.putExtra(END_DATE,endDate);
        intent.putExtra(KEY_WORD,keyword);
        activity.startActivity(intent);
    }
    /**
     * No KEY_WORD is put, and nothing on the point path reads it.
     */
    public static void launchByPointList(Activity activity,String startDate,String endDate){
        Intent intent = new Intent(activity,MemberQueryListActivity.class);
        intent.putExtra(LAUNCH_TYPE,POINT);
        intent.putExtra(START_DATE,startDate);
        intent.putExtra(END_DATE,endDate);
        activity.startActivity(intent);
    }

    /**
     * Both lists start empty, so the adapters report a count of 0 until a response arrives; on
     * success they are replaced by reference, not copied into.
     */
    private ArrayList<SOAPTask.DayStoreGroup> ALDSG  = new ArrayList<>();
    private ArrayList<SOAPTask.PointList> pointList  = new ArrayList<>();

    /**
     * One row per PointList record, with a title line and a formatted time line.
     */
    class PointListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return pointList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            // A recycled view is reused only when it already holds this adapter's ViewHolder tag.
            if (convertView != null && convertView.getTag() != null){
                vh = (ViewHolder)convertView.getTag();
            }else {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_item_list_point_history,null);
                vh = new ViewHolder();
                vh.title = (TextView) convertView.findViewById(R.id.title);
                vh.time = (TextView) convertView.findViewById(R.id.time);

                convertView.setTag(vh);
            }

            SOAPTask.PointList data = pointList.get(position);
            // The title joins UseAction and UsePoint with a single space.
            vh.title.setText(data.UseAction + " "+ data.UsePoint);
            vh.time.setText(Utility.formatFullDate(data.UseDateTime));

            return convertView;
        }

        class ViewHolder{
            public TextView title;
            public TextView time;
        }
    }
}
