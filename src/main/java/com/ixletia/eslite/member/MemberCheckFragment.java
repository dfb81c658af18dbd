/*
 * Shows a member's card summary: points, spending and purchase count for a date range, remaining
 * points for this year and next, and a list of purchases grouped by day and store. getData shows a
 * progress dialog and starts two background tasks, each given this fragment. The public methods
 * generateViewForCardPoint, generateViewForCardPointExpired and notShowForCardPointExpired fill
 * the list header, and dissmissDialog closes the dialog once both tasks report success.
 * BuyListAdapter renders ALDSG, which closeCard clears. Every view field is set in onCreateView,
 * so that must run before any of these methods touch the views.
 */
package com.ixletia.eslite.member;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSyncTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.customLayout.BGPaintLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The header fields are looked up in a separately inflated header view. That view is attached to
 * the ListView, so the summary scrolls together with the purchase rows.
 */
public class MemberCheckFragment extends MemberBaseFragment
		implements View.OnClickListener {

	private TextView tv_startDate;
	private TextView tv_endDate;
	private TextView tv_point;
	private TextView tv_money;
	private TextView tv_count;
	private TextView tv_title_remain_point_thisY;
	private TextView tv_title_remain_point_nextY;	
	private TextView tv_remain_point_thisY;
	private TextView tv_remain_point_nextY;
	private TextView tv_remain_point_no_data;
	
	private TextView tv_title_point;
	private TextView tv_title_money;
	private TextView tv_title_count;
	private TextView tv_title_remain_point;
	
	private ListView lv;
	private FrameLayout fl_contain_lv;

	private BuyListAdapter mAdapter;
	
	private TextView btn_trans_point;
	
	private TextView btn_start_query_buy_list;
	private TextView btn_start_query_point_list;
	private TextView btn_query_buylist;
	
	//for get data from web api
	private ArrayList<SOAPTask.DayStoreGroup> ALDSG = new ArrayList<SOAPTask.DayStoreGroup>();
	/**
	 * Created by getData. It is cancelable: cancelling dismisses it and backs out of the screen
	 * through mActivity.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Measured in onCreate and used as the minimum height of the list container, so the container
	 * fills at least one screen when the list is short.
	 */
	private int ScreenHeight;
	
	/**
	 * These stay null until getData or the transfer button creates them, so cancelTasks and
	 * dissmissDialog check for null first.
	 */
	private GetCardPointTask getCardPointTask;
	private GetCardPointExpireTask getCardPointExpireTask;
	private TransferPointCounterDescTask transferPointCounterDescTask;
	
	/**
	 * Cancels the two data tasks and the progress dialog first, then runs closeCard, which also
	 * stops the transfer task.
	 */
	public void checkBeforeCloseCard()
	{
		cancelTasks();
		closeCard();
	}

	public void closeCard()
	{
		Utility.stopTask(getCardPointTask);
		Utility.stopTask(getCardPointExpireTask);
		Utility.stopTask(transferPointCounterDescTask);
		
		// Shows the shopping-list query button again after the card is closed.
		btn_start_query_buy_list.setVisibility(View.VISIBLE);
		
		ALDSG.clear();
		// getCount reads ALDSG.size(), so the adapter must be notified right after clearing.
		// Otherwise the ListView's row count no longer matches the data.
		mAdapter.notifyDataSetChanged();
		super.closeCard();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, which reads ScreenHeight.
		ScreenHeight = Utility.getScreenHeight(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.member_check, null);
		
		// Inflated without a parent because it goes into the ListView through addHeaderView, not
		// into v.
		View header = inflater.inflate(R.layout.member_check_header, null);
		
		tv_startDate =  (TextView) header.findViewById(R.id.tv_memcheck_startdate);
		tv_endDate = (TextView) header.findViewById(R.id.tv_memcheck_enddate);
		tv_point = (TextView) header.findViewById(R.id.tv_memcheck_point);
		tv_money = (TextView) header.findViewById(R.id.tv_memcheck_money);
		tv_count = (TextView) header.findViewById(R.id.tv_memcheck_count);
		
		tv_title_remain_point_thisY = (TextView) header.findViewById(R.id.tv_title_memcheck_this_year_remaind_point);
		tv_remain_point_thisY = (TextView) header.findViewById(R.id.tv_memcheck_this_year_remaind_point);
		tv_title_remain_point_nextY = (TextView) header.findViewById(R.id.tv_title_memcheck_next_year_remaind_point);
		tv_remain_point_nextY = (TextView) header.findViewById(R.id.tv_memcheck_next_year_remaind_point);
		
		lv = (ListView) v.findViewById(R.id.lv_memcheck);
		// Clears the cache hint and the selector and removes dividers, so rows get no pressed
		// highlight or separator lines.
		lv.setCacheColorHint(0);
		lv.setSelector(android.R.color.transparent);
		lv.setDivider(null);
		lv.setDividerHeight(0);
		fl_contain_lv = (FrameLayout) v.findViewById(R.id.fl_contain_lv_memcheck);
		fl_contain_lv.setMinimumHeight(ScreenHeight);
		RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams)fl_contain_lv.getLayoutParams());
		// Integer arithmetic: a bar height of 88 px gives 88 * 20 / 22 = 80 px of top margin.
		lp.topMargin = Utility.getNABHeight(mActivity) * 20 / 22;
		
		
		tv_title_point = (TextView) header.findViewById(R.id.tv_title_memcheck_point);
		tv_title_money = (TextView) header.findViewById(R.id.tv_title_memcheck_money);
		tv_title_count = (TextView) header.findViewById(R.id.tv_title_memcheck_count);
		tv_title_remain_point = (TextView) header.findViewById(R.id.tv_title_memcheck_remaind_point);
		
		tv_remain_point_no_data = (TextView) header.findViewById(R.id.tv_memcheck_remaind_point_no_data);
		
		btn_start_query_buy_list = (TextView) header.findViewById(R.id.btn_start_query_buy_list);
		btn_start_query_buy_list.setOnClickListener(this);
		
		btn_start_query_point_list = (TextView) header.findViewById(R.id.btn_start_query_point_list);
		btn_start_query_point_list.setOnClickListener(this);
		
		btn_trans_point = (TextView) header.findViewById(R.id.btn_trans_point);
		btn_trans_point.setOnClickListener(this);

		
		// Added before setAdapter, because ListView on older platforms accepts header views only
		// before an adapter is set. Passing false makes the header unselectable.
		lv.addHeaderView(header, null, false);

		// A blank, unselectable spacer 20 dp high, so the last row does not sit against the bottom
		// edge.
		View footer = new View(mActivity);
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(Utility.getScreenWidth(mActivity), Utility.dp2px(mActivity, 20));
        footer.setLayoutParams(alp);
		lv.addFooterView(footer, null, false);

		
		mAdapter = new BuyListAdapter();
		lv.setAdapter(mAdapter);
		
		return v;
	}
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void getData() 
	{
		String token = AppHelper.getGUID(getActivity());
		mProgressDialog = ProgressDialog.show(mActivity, "", "",
				true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						mActivity.onBackPressed();
					}
				});
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Consumes only the first press of the search key, so it cannot act while data is loading.
		// Every other key falls through to the default handling.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
		
		// New task objects are built on every call because an AsyncTask instance can be executed
		// only once.
		getCardPointTask = new GetCardPointTask(mActivity, this);
		getCardPointExpireTask = new GetCardPointExpireTask(mActivity, this);

		// From API 11 on, plain execute runs tasks one after another. The thread pool executor
		// lets both requests run at the same time.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)//11
		{
			getCardPointTask.execute(token);
			getCardPointExpireTask.execute(token);
		}else
		{
			getCardPointTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, token);
			getCardPointExpireTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, token);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.btn_start_query_buy_list:
			{
				MemberQuerySettngActivity.launchByShoppingList(getActivity());
				break;
			}
			case R.id.btn_start_query_point_list:
			{
				MemberQuerySettngActivity.launchByPointList(getActivity());
				break;
			}
			case R.id.btn_trans_point:
			{
				// With an empty system token, a dialog that cannot be cancelled forces
				// confirmation. Confirming clears the stored login, GUID and login end date, then
				// finishes the activity. Otherwise the transfer task starts with plain execute.
				if(AppHelper.getSysToken(getActivity()).equals(""))
				{
					AlertDialog mAlertDialog =
							new AlertDialog.Builder(getActivity()).
							setTitle(getString(R.string.app_name)).
							
							setMessage(getString(R.string.login_no_token_error_msg)).
							
							setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialogInterface,
										int which)
								{
									dialogInterface.dismiss();
									
									AppHelper.removeLogin(getActivity());
									AppHelper.removeGUID(getActivity());
									AppHelper.removeLoginEDate(getActivity());
									getActivity().finish();
								}

							}).create();
					mAlertDialog.setCancelable(false);
					mAlertDialog.show();
				}else
				{
					transferPointCounterDescTask =
							new TransferPointCounterDescTask(mActivity);
					transferPointCounterDescTask.execute();
				}
				break;
			}
		}
	}
	

	/**
	 * The dialog stays up while either task is null or its status is not STAT_SUCESS.
	 */
	public void dissmissDialog()
	{
		// Because both statuses must be success, a call made when only one task has finished
		// leaves the dialog up. Any exception from dismiss, such as one thrown when the window is
		// already gone, is swallowed.
		if(getCardPointTask != null &&
				getCardPointTask.status == EsliteSyncTask.STAT_SUCESS &&
				getCardPointExpireTask != null &&
				getCardPointExpireTask.status == EsliteSyncTask.STAT_SUCESS
				)
			if(mProgressDialog != null)
			{
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
				}
			}
	}
	
	
	/**
	 * Only the two data tasks are cancelled, with interruption allowed. The transfer task is left
	 * running. The dialog is dismissed only if it is showing.
	 */
	void cancelTasks(){
		if(getCardPointTask != null && !getCardPointTask.isCancelled())
			getCardPointTask.cancel(true);
		
		if(getCardPointExpireTask != null && !getCardPointExpireTask.isCancelled())
			getCardPointExpireTask.cancel(true);
		
		if(mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
	
	
	
	void  generateViewForCardPoint(SOAPTask.GetCardPointDesc ResDesc)
	{
		tv_startDate.setText(Utility.reformateDateStrWithSlash(ResDesc.AddStartDate));
		tv_endDate.setText(Utility.reformateDateStrWithSlash(ResDesc.AddEndDate));
		
		tv_point.setText(ResDesc.AddPoint);
		// The no-data placeholder text is shown as is. Any other amount is parsed as a float and
		// truncated, so "1234.56" is shown as 1234. A value that is not numeric would throw here.
		if(ResDesc.AddMoney.equals("查無資料"))
			tv_money.setText(ResDesc.AddMoney);
		else
			tv_money.setText("" + (int)Float.parseFloat(ResDesc.AddMoney));
		tv_count.setText(ResDesc.AddCount);
	}
	
	
	/**
	 * Hides both year rows and shows the single no-data label instead.
	 */
	public void notShowForCardPointExpired()
	{
		tv_title_remain_point_thisY.setVisibility(View.GONE);
		tv_title_remain_point_nextY.setVisibility(View.GONE);
		tv_remain_point_thisY.setVisibility(View.GONE);
		tv_remain_point_nextY.setVisibility(View.GONE);
		tv_remain_point_no_data.setVisibility(View.VISIBLE);
	}
	
	/**
	 * ExpireHM is keyed by year as a decimal string. The current year Y and Y + 1 are looked up,
	 * and a missing key keeps the no-data placeholder for that year.
	 */
	public void generateViewForCardPointExpired(SOAPTask.GetCardPointExpireDesc ResDesc)
	{
		tv_remain_point_no_data.setVisibility(View.GONE);
		
		tv_title_remain_point_thisY.setVisibility(View.VISIBLE);
		tv_title_remain_point_nextY.setVisibility(View.VISIBLE);
		tv_remain_point_thisY.setVisibility(View.VISIBLE);
		tv_remain_point_nextY.setVisibility(View.VISIBLE);
		
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		String thisYearS = Integer.toString(thisYear);
		String thisYearRP = "查無資料";
		int nextYear = thisYear+1;
		String nextYearS = Integer.toString(nextYear);
		String nextYearRP = "查無資料";
		
		if(ResDesc.ExpireHM != null)
		{
             if(ResDesc.ExpireHM.containsKey(thisYearS))
            	 thisYearRP = ResDesc.ExpireHM.get(thisYearS);
             
             if(ResDesc.ExpireHM.containsKey(nextYearS))
            	 nextYearRP = ResDesc.ExpireHM.get(nextYearS);
             
		}else
		{
			// When the map is null, only the year titles become invisible, keeping their space.
			// The value views stay visible and show the placeholder next to the no-data label.
			tv_title_remain_point_thisY.setVisibility(View.INVISIBLE);
			tv_title_remain_point_nextY.setVisibility(View.INVISIBLE);
			tv_remain_point_no_data.setVisibility(View.VISIBLE);
		}
		
		// Titles get the year plus a suffix even when they were made invisible above.
		tv_title_remain_point_thisY.setText(thisYearS + " 年");
		tv_remain_point_thisY.setText(thisYearRP);
		
		tv_title_remain_point_nextY.setText(nextYearS + " 年");
		tv_remain_point_nextY.setText(nextYearRP);
	}
	
	
	/**
	 * getItem and getItemId return fixed values, so only getView and getCount read ALDSG.
	 * Positions arrive already offset past the header, because ListView wraps this adapter.
	 */
	class BuyListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return ALDSG.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder{
			public TextView tv_time;
			public TextView tv_store;
			public TextView tv_cost_sum;
			public BGPaintLinearLayout ll;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			
			// A row is reused only if it carries a ViewHolder tag. This keeps views that were not
			// created here from being cast.
			if(convertView == null || convertView.getTag() == null){
				convertView = LayoutInflater.from(
						parent.getContext()).inflate(R.layout.buy_list_row, null);
				vh = new ViewHolder();
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.tv_store = (TextView) convertView.findViewById(R.id.tv_store);
				vh.tv_cost_sum = (TextView) convertView.findViewById(R.id.tv_cost_sum);
				vh.ll = (BGPaintLinearLayout) convertView.findViewById(R.id.ll_buy_item_list);
				vh.ll.setDrawBGListener(new BGPaintLinearLayout.DrawBGListener() {
					
					@Override
					public void drawBg(Canvas c) {
						Paint paint = new Paint();
						paint.setStyle(Paint.Style.FILL); 
						// Draws a 10 dp vertical stripe centred on x = 0, so only about half its
						// width falls inside the row.
						paint.setColor(Color.parseColor("#978A7F"));
						paint.setStrokeWidth(Utility.dp2px(mActivity, 10));
						
						c.drawLine(0, 0, 0, c.getHeight(), paint);
					}
				});
				
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			
			SOAPTask.DayStoreGroup DSG = ALDSG.get(position);
			String buyDateStrWithSlash = Utility.reformateDateStrWithSlash(DSG.buyDate);
			
			vh.tv_time.setText(buyDateStrWithSlash);
			vh.tv_store.setText(DSG.storeName);
			vh.tv_cost_sum.setText(getString(R.string.accumulate_amount_of_expense, DSG.buySum));
			
			// A recycled row still holds the item views of the group it showed before. Without
			// this, items would pile up on every scroll.
			vh.ll.removeAllViews();
			
			for(int j = 0; j<DSG.buyList.size(); j++)
			{
				SOAPTask.BuyRecordObject item = DSG.buyList.get(j);
				View item_v = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_list_item_row, null);
				TextView tv_name = (TextView) item_v.findViewById(R.id.tv_product_name);
				TextView tv_number = (TextView) item_v.findViewById(R.id.tv_product_number);
				TextView tv_cost = (TextView) item_v.findViewById(R.id.tv_product_cost);
				
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Product names take three eighths of the screen width, for example 1080 px gives
				// 405 px.
				rlp.width = Utility.getScreenWidth(mActivity) * 3 / 8;
				
				tv_name.setLayoutParams(rlp);
				tv_name.setText(item.productName);
				
				// An empty or zero quantity shows nothing. A quantity of 3 shows " X 3".
				if(item.buyQty.isEmpty() || item.buyQty.equals("0"))
					tv_number.setText("");
				else
					tv_number.setText(" X " + item.buyQty);
				
				tv_cost.setText(String.format("單價%s元",item.unitPrice));
				tv_cost.setIncludeFontPadding(false);
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Items are spaced 20 dp apart, and the last item gets no bottom margin, so no
				// trailing gap appears inside the group.
				if(j == DSG.buyList.size()-1)
					layoutParams.setMargins(0, 0, 0, 0);
				else
					layoutParams.setMargins(0, 0, 0, Utility.dp2px(mActivity, 20));
				vh.ll.addView(item_v, layoutParams);
			}
			
			return convertView;
		}
	}
	
}
