/*
 * Shows the result of a member query in one of two modes, chosen by the LAUNCH_TYPE extra:
 * shopping records for SHOPPING, or point records for any other value. The static launch methods
 * put the dates, the type and (for shopping) a key into the intent. onCreate reads them, sets the
 * title and header views, and starts the matching SOAP task with the device GUID. Each task's
 * sendRequest stores the parsed response in its ResDesc field and returns its RC. processResponse
 * then reads ResDesc, fills the summary text views, and calls the matching setData overload to
 * build the FormView rows, or shows view_empty.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.formitem.CostItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.formitem.PointItem;
import com.ixletia.eslite.model.Buy;
import com.ixletia.widget.FormView;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity {
	@InjectView(R.id.formview)
	FormView formview;
	@InjectView(R.id.view_empty)
	TextView view_empty;
	@InjectView(R.id.view_point)
	TextView view_point;
	@InjectView(R.id.view_money)
	TextView view_money;
	@InjectView(R.id.view_times)
	TextView view_times;
	@InjectView(R.id.view_key)
	TextView view_key;
	@InjectView(R.id.view_1)
	View view_1;
	@InjectView(R.id.view_2)
	View view_2;
	@InjectView(R.id.view_title)
	TextView view_title;
	@InjectView(R.id.view_date)
	TextView view_date;

	/**
	 * Only one of the two task fields is created per launch, depending on the mode chosen in
	 * onCreate.
	 */
	private GetCardPointRecordTask getCardPointRecordTask;
	private GetCardBuyRecordsTask getCardBuyRecordsTask;

	private String type;//type used for distinguishing which activity start this one  
	private String key;//用户购物记录查询参数key

	private String guid;
	private String startDateStr;
	private String endDateStr;

	/**
	 * The intent extra keys are shared by the launch methods and onCreate, so both sides must use
	 * these constants; SHOPPING and POINT are the two values written under LAUNCH_TYPE.
	 */
	private static final String ENDDATE = "endDateStr";
	private static final String STARTDATE = "startDateStr";
	private static final String POINT = "POINT";
	private static final String SHOPPING = "SHOPPING";
	private static final String KEY = "key";
	private static final String LAUNCH_TYPE = "LAUNCH_TYPE";

	@Override
	protected int getContentView() {
		return R.layout.activity_search_result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// LAUNCH_TYPE must be present, as both launch methods set it, because type is dereferenced
		// directly below.
		type = getIntent().getStringExtra(LAUNCH_TYPE);
		startDateStr = getIntent().getStringExtra(STARTDATE);
		endDateStr = getIntent().getStringExtra(ENDDATE);

		guid = AppHelper.getGUID(this);

		// Shopping mode shows view_2 and hides view_1, and point mode does the reverse, so only
		// one header block is visible.
		if (type.equals(SHOPPING)) {
			key = getIntent().getStringExtra(KEY);
			setTitle(getString(R.string.recordresult_title));
			view_title.setText(getString(R.string.recordresult_recordtitle));
			view_2.setVisibility(View.VISIBLE);
			view_1.setVisibility(View.GONE);
			// The key line appears only for a non-empty key, but the key is passed to the request
			// either way.
			if (!TextUtils.isEmpty(key)) {
				view_key.setText(getString(R.string.recordresult_key, key));
				view_key.setVisibility(View.VISIBLE);
			}
			getCardBuyRecordsTask = new GetCardBuyRecordsTask(this);
			// The argument order guid, start, end, key must match the indices that
			// GetCardBuyRecordsTask.sendRequest reads from params.
			getCardBuyRecordsTask.execute(guid, startDateStr, endDateStr, key);
		} else {
			setTitle(getString(R.string.pointresult_title));
			view_title.setText(getString(R.string.pointresult_pointtitle));
			view_1.setVisibility(View.VISIBLE);
			view_2.setVisibility(View.GONE);
			getCardPointRecordTask = new GetCardPointRecordTask(this);
			getCardPointRecordTask.execute(guid, startDateStr, endDateStr);
		}

	}

	class GetCardPointRecordTask extends EsliteSOAPTask {
		private Activity activity;
		SOAPTask.GetCardPointRecord ResDesc;

		GetCardPointRecordTask(Activity activity) {
			super(activity);
			this.activity = activity;
			API_FAIL_TYPE = STAY;
		}

		@Override
		protected int sendRequest(Object... params) throws Exception {
			String guid = (String) params[0];
			String StartDate = (String) params[1];
			String EndDate = (String) params[2];

			SOAPTask.GetCardPointRecord desc = new SOAPTask.GetCardPointRecord(guid, StartDate, EndDate);
			ResDesc = (SOAPTask.GetCardPointRecord) invokeSoapRequestParseResponse(activity, desc);
			// When no response object is parsed, 112 is returned in place of an RC; being
			// non-zero, it makes processResponse show the empty view.
			return ResDesc != null ? ResDesc.RC : 112;
		}

		@Override
		protected void processResponse(int rc) {
			if (rc == 0) {
				// In point mode, a successful reply with no records is shown the same way as a
				// failure, and Total and the date range are only written when records exist.
				if (ResDesc.PointList != null && ResDesc.PointList.size() > 0) {
					view_empty.setVisibility(View.GONE);
					formview.setVisibility(View.VISIBLE);
					view_point.setText("" + ResDesc.Total);
					// The date range comes from the response's StartDate and EndDate, not from the
					// dates that were requested.
					view_date.setText(getString(R.string.recordresult_date, Utility.reformateDateStrWithSlash(ResDesc.StartDate), Utility.reformateDateStrWithSlash(ResDesc.EndDate)));
					setData(ResDesc.PointList);
				} else {
					view_empty.setVisibility(View.VISIBLE);
					formview.setVisibility(View.GONE);
				}
			} else {
				view_empty.setVisibility(View.VISIBLE);
				formview.setVisibility(View.GONE);
			}
		}
	}

	class GetCardBuyRecordsTask extends EsliteSOAPTask {
		SOAPTask.GetCardBuyRecords ResDesc;

		private Activity activity;

		GetCardBuyRecordsTask(Activity activity) {
			super(activity);
			this.activity = activity;
			API_FAIL_TYPE = STAY;
		}

		@Override
		protected int sendRequest(Object... params) throws Exception {
			String guid = (String) params[0];
			String StartDate = (String) params[1];
			String EndDate = (String) params[2];
			String key = (String) params[3];

			SOAPTask.GetCardBuyRecords desc = new SOAPTask.GetCardBuyRecords(guid, StartDate, EndDate, key);
			ResDesc = (SOAPTask.GetCardBuyRecords) invokeSoapRequestParseResponse(activity, desc);
			return ResDesc != null ? ResDesc.RC : 112;
		}

		@Override
		protected void processResponse(int rc) {
			// In shopping mode, any rc of 0 shows the totals and date range even when BuyList is
			// empty; rows are only built when it has entries.
			if (rc == 0) {
				view_empty.setVisibility(View.GONE);
				formview.setVisibility(View.VISIBLE);
				view_money.setText("" + ResDesc.Total);
				view_times.setText("" + ResDesc.AddCount);
				view_date.setText(getString(R.string.recordresult_date, Utility.reformateDateStrWithSlash(ResDesc.StartDate), Utility.reformateDateStrWithSlash(ResDesc.EndDate)));
				if (ResDesc.BuyList != null && ResDesc.BuyList.size() > 0) {
					setData(ResDesc);
				}
			} else {
				view_empty.setVisibility(View.VISIBLE);
				formview.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds one PointItem plus a FineLineItem separator per record, so n records give 2n adapter
	 * entries. Both the date and the time are derived from UseDateTime, and the amount gets the
	 * point unit appended, e.g. UsePoint 50 becomes "50 " followed by the g_member_point string.
	 */
	private void setData(ArrayList<SOAPTask.PointList> data) {
		FormView.Adapter adapter = new FormView.Adapter();
		for (int i = 0; i < data.size(); i++) {
			adapter.add(new PointItem(this, Utility.reformateDateStrWithSlash(data.get(i).UseDateTime), Utility.reformateTime(data.get(i).UseDateTime), data.get(i).UseAction, data.get(i).UsePoint + " "
					+ getString(R.string.g_member_point)));
			adapter.add(new FineLineItem(this));
		}
		formview.setAdapter(adapter);
	}

	/**
	 * Shopping overload: each Buy becomes a CostItem followed by a separator, and the list
	 * replaces any adapter already set on formview.
	 */
	private void setData(SOAPTask.GetCardBuyRecords ResDesc) {
		ArrayList<Buy> data = ResDesc.BuyList;
		FormView.Adapter adapter = new FormView.Adapter();
		for (int i = 0; i < data.size(); i++) {
			adapter.add(new CostItem(this, data.get(i)));
			adapter.add(new FineLineItem(this));
		}
		formview.setAdapter(adapter);
	}

	/**
	 * Starts this activity in shopping mode; key may be empty, in which case no key line is shown.
	 */
	public static void launchByShoppingList(Activity activity, String startDateStr, String endDateStr, String key) {
		Intent intent = new Intent(activity, SearchResultActivity.class);
		intent.putExtra(LAUNCH_TYPE, SHOPPING);
		intent.putExtra(STARTDATE, startDateStr);
		intent.putExtra(ENDDATE, endDateStr);
		intent.putExtra(KEY, key);
		activity.startActivity(intent);
	}

	/**
	 * Starts this activity in point mode; no KEY extra is added, so key stays null in that mode.
	 */
	public static void launchByPointList(Activity activity, String startDateStr, String endDateStr) {
		Intent intent = new Intent(activity, SearchResultActivity.class);
		intent.putExtra(LAUNCH_TYPE, POINT);
		intent.putExtra(STARTDATE, startDateStr);
		intent.putExtra(ENDDATE, endDateStr);
		activity.startActivity(intent);
	}
}
