/*
 * Lets the user pick a start date, an end date and a store for an event query, then passes them to
 * the hosting EventActivity. The dates are kept as yyyyMMdd strings and the store as a StoreMeta.
 * onCreate reads them from the arguments built by newInstance or from the saved state, and
 * onSaveInstanceState writes them back under the same keys. The date buttons open
 * DatePickerDialogs that overwrite the strings, the store button opens a store picker, and query
 * checks the range before submitting.
 */
package com.ixletia.eslite.event;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixletia.eslite.BaseFragment;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventQuerySettingFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Dates are yyyyMMdd strings, the form strToDate parses; the buttons show them through
	 * reformateDateStrWithSlash.
	 */
	private String startStr, endStr;
	private StoreMeta queryStoreMeta;
	@InjectView(R.id.btn_start_date)
	TextView btn_start_date;

	@InjectView(R.id.btn_end_date)
	TextView btn_end_date;

	@InjectView(R.id.btn_store)
	TextView btn_store;

	private static final String KEY_START_STRING = "key_start_str";
	private static final String KEY_END_STRING = "key_end_str";
	/**
	 * The arguments bundle and the saved state share these keys, so onCreate reads either one the
	 * same way.
	 */
	private static final String KEY_QUERY_STORE_META_STRING = "key_query_strore_meta_str";

	public static EventQuerySettingFragment newInstance(String startStr,
			String endStr, StoreMeta qSM) {
		EventQuerySettingFragment fragment = new EventQuerySettingFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_START_STRING, startStr);
		bundle.putString(KEY_END_STRING, endStr);
		// StoreMeta goes into the Bundle as Gson JSON and is decoded with Gson in onCreate.
		bundle.putString(KEY_QUERY_STORE_META_STRING, new Gson().toJson(qSM));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getContentView() {
		return R.layout.event_query_setting;
	}

	@Override
	public void onCreateView(View rootView, Bundle savedInstanceState) {
		getToolBarEndText().setText(R.string.confirmed);
		// Relies on queryStoreMeta having been read in onCreate.
		btn_store.setText(queryStoreMeta.storeName);
		btn_store.setOnClickListener(this);
		btn_start_date.setText(Utility.reformateDateStrWithSlash(startStr));
		btn_start_date.setOnClickListener(this);
		btn_end_date.setText(Utility.reformateDateStrWithSlash(endStr));
		btn_end_date.setOnClickListener(this);

		// Consuming every touch that reaches the root keeps taps from falling through to views
		// stacked beneath this fragment.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// After recreation the saved state wins over the arguments, so dates picked before the
		// restart are kept.
		if (savedInstanceState != null)
			bundle = savedInstanceState;

		startStr = bundle.getString(KEY_START_STRING);
		endStr = bundle.getString(KEY_END_STRING);
		String queryStoreMetaJSON = bundle.getString(KEY_QUERY_STORE_META_STRING);
		Gson gson = new Gson();
		queryStoreMeta = gson.fromJson(queryStoreMetaJSON, StoreMeta.class);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getActivity() != null) {
			((MyApplication) getActivity().getApplication())
					.sendTrackerScreen("Event Query Setting");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_START_STRING, startStr);
		outState.putString(KEY_END_STRING, endStr);
		Gson gson = new Gson();
		String queryStoreMetaJSON = gson.toJson(queryStoreMeta);
		outState.putString(KEY_QUERY_STORE_META_STRING, queryStoreMetaJSON);
	}

	@Override
	public void onClick(View v) {

		Calendar calendar = Calendar.getInstance();
		int mYear;
		int mMonth;
		int mDay;

		Date tmpDate;

		switch (v.getId()) {
			case R.id.btn_start_date: {
				try {
					// An unparsable start string opens the picker on today instead.
					tmpDate = strToDate(startStr);
				} catch (ParseException e) {
					e.printStackTrace();
					tmpDate = new Date();
				}

				calendar.setTime(tmpDate);

				mYear = calendar.get(Calendar.YEAR);
				// Calendar months are zero-based, as DatePickerDialog expects, so no adjustment is
				// needed.
				mMonth = calendar.get(Calendar.MONTH);
				mDay = calendar.get(Calendar.DAY_OF_MONTH);

				final DatePickerDialog dlg = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
						                      int monthOfYear, int dayOfMonth) {
							String DATE_FORMAT = "yyyyMMdd";
							SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
							Calendar c = Calendar.getInstance();
							sdf.format(c.getTime());
							// c.set changes only the date fields; the time of day is dropped when
							// formatting as yyyyMMdd.
							c.set(year, monthOfYear, dayOfMonth);
							startStr = sdf.format(c.getTime());
							btn_start_date.setText(Utility
									.reformateDateStrWithSlash(startStr));
						}
					}, mYear, mMonth, mDay);

				dlg.setMessage(getString(R.string.start_date));
				// Button colours are set in onShow because getButton returns the buttons only once
				// the dialog has been shown.
				dlg.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						dlg.getButton(DatePickerDialog.BUTTON_POSITIVE)
								.setTextColor(getResources().getColor(R.color.alert_button));
						dlg.getButton(DatePickerDialog.BUTTON_NEGATIVE)
								.setTextColor(getResources().getColor(R.color.alert_button));
					}
				});
				dlg.show();
				break;
			}

			case R.id.btn_end_date: {
				try {
					tmpDate = strToDate(endStr);
				} catch (ParseException e) {
					e.printStackTrace();
					tmpDate = new Date();
				}

				calendar.setTime(tmpDate);

				mYear = calendar.get(Calendar.YEAR);
				mMonth = calendar.get(Calendar.MONTH);
				mDay = calendar.get(Calendar.DAY_OF_MONTH);

				final DatePickerDialog dlg = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
						                      int monthOfYear, int dayOfMonth) {
							String DATE_FORMAT = "yyyyMMdd";
							SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
							Calendar c = Calendar.getInstance();
							sdf.format(c.getTime());
							c.set(year, monthOfYear, dayOfMonth);
							endStr = sdf.format(c.getTime());
							btn_end_date.setText(Utility
									.reformateDateStrWithSlash(endStr));
						}
					}, mYear, mMonth, mDay);
				dlg.setMessage(getString(R.string.end_date));
				dlg.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						dlg.getButton(DatePickerDialog.BUTTON_POSITIVE)
								.setTextColor(getResources().getColor(R.color.alert_button));
						dlg.getButton(DatePickerDialog.BUTTON_NEGATIVE)
								.setTextColor(getResources().getColor(R.color.alert_button));
					}
				});
				dlg.show();
				break;
			}


			case R.id.btn_store:
				EventStoreChoiceFragment fragment = new EventStoreChoiceFragment(
						EventQuerySettingFragment.this);
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				// addToBackStack lets Back return here from the picker, and the four animations
				// cover both directions.
				ft.setCustomAnimations(R.anim.slide_left_enter, // in for next
						R.anim.slide_left_exit, // out for next
						R.anim.slide_right_enter, // in for previous
						R.anim.slide_right_exit); // out for previous
				ft.replace(R.id.front_fragment_container, fragment);
				ft.addToBackStack(null);
				ft.commit();

				break;
		}

	}

	@OnClick(R.id.end_text)
	void query() {
		// A range of up to 93 days is sent to EventActivity, after which Back closes this screen;
		// otherwise an error dialog is shown and nothing is sent. On any other host activity a
		// valid range does nothing.
		if (verifiQueryInterval()) {
			if (getActivity() instanceof EventActivity) {
				((EventActivity) getActivity()).QueryEvent(queryStoreMeta,
						startStr, endStr);
				getActivity().onBackPressed();
			}
		} else {
			Utility.showDialog(getActivity(), getString(R.string.msg_not_query_event_interval));
		}
	}

	/**
	 * True when the end date is at most 3 * 31 = 93 days after the start, and an unparsable date
	 * counts as now. For example, an end exactly 93 days after the start equals the limit and
	 * passes, since before() is false, but 94 days fails. An end before the start also passes.
	 */
	private boolean verifiQueryInterval() {
		Date eDate, sDate;

		try {
			sDate = strToDate(startStr);
		} catch (ParseException e) {
			e.printStackTrace();
			sDate = new Date();
		}

		try {
			eDate = strToDate(endStr);
		} catch (ParseException e) {
			e.printStackTrace();
			eDate = new Date();
		}

		Calendar can = Calendar.getInstance();
		can.setTime(sDate);
		can.add(Calendar.DATE, (3 * 31));
		Date lastEDate = can.getTime();

		return !lastEDate.before(eDate);
	}

	Date strToDate(String strDate) throws ParseException {
		// Non-lenient parsing rejects values such as month 13 instead of rolling them into the
		// next year; the exception is logged and rethrown so callers can fall back.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		formatter.setLenient(false);
		try {
			return formatter.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Deprecated
	public void setSC(int vid, StoreMeta qSM) {
		queryStoreMeta = qSM;
		View topV = getView();
		TextView tv_change = (TextView) topV.findViewById(vid);
		tv_change.setText(qSM.storeName);
	}

	/**
	 * Updates both the stored store and its label, so the views must already be bound.
	 */
	public void setStore(StoreMeta qSM) {
		 queryStoreMeta = qSM;
		 btn_store.setText(qSM.storeName);		
	}
}
