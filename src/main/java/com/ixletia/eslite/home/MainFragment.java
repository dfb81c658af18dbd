/*
 * Drives the home screen fragment: it inflates the layout, sizes a banner area, and rotates banner
 * ads fetched from the backend on a 5-second Handler timer that pauses on touch and on pause. Each
 * onResume refetches the ads and switches between the logged-in and logged-out panels. It also
 * runs a SOAP task that fills the point and coupon counts, and picks the member button's icon from
 * the new-message flag. Click handlers open other screens after a network check. Actions that need
 * an account go through LoginActivity, whose result comes back through onActivityResult to finish
 * the requested action.
 */
package com.ixletia.eslite.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseSpiceFragment;
import com.ixletia.eslite.ConfigHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.applycard.CardApplyFlowActivity;
import com.ixletia.eslite.book.BookActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.coupon.CouponActivity;
import com.ixletia.eslite.dm.DMGridActivity;
import com.ixletia.eslite.event.EventActivity;
import com.ixletia.eslite.form.AlertItem;
import com.ixletia.eslite.game.GameActivity;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.membernew.MemberCardActivity;
import com.ixletia.eslite.membernew.MemberNewActivity;
import com.ixletia.eslite.membernew.MyPointActivity;
import com.ixletia.eslite.model.NewsSearchBody;
import com.ixletia.eslite.model.NewsSearchResponse;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.eslite.store.StoreActivity;
import com.ixletia.eslite.ticket.TicketActivity;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.ixletia.util.AndroidUtils;
import com.ixletia.widget.FormView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.viewpagerindicator.UnderlinePageIndicator;

import retrofit.RetrofitError;

public class MainFragment extends BaseSpiceFragment{

	public static MainFragment newInstance() {
		MainFragment fragment = new MainFragment();
		return fragment;
	}

	@InjectView(R.id.ad_container)
	View ad_container;
	@InjectView(R.id.indicator)
	UnderlinePageIndicator indicator;

	@InjectView(R.id.viewpager)
	ViewPager adPager;
	@InjectView(R.id.game_info)
	public TextView gameInfo;
	@InjectView(R.id.view_1)
	public View view_1;
	@InjectView(R.id.view_2)
	public View view_2;
	@InjectView(R.id.view_point)
	public TextView view_point;
	@InjectView(R.id.view_ticket)
	public TextView view_ticket;
	@InjectView(R.id.shopping_record)
	public TextView shopping_record;
	/**
	 * Shared search body. getHomeAD overwrites its category id before every request, so the same
	 * object is reused across resumes.
	 */
	private NewsSearchBody searchData = new NewsSearchBody();
	private HomeADAdapter adAdapter;
	/**
	 * All posts and removals of adRunnable go through this one Handler, which is what lets
	 * stopPlayAD cancel a pending advance.
	 */
	private Handler timerHandler = new Handler();
	private Runnable adRunnable;
	private static final long AD_DELAY = 5 * 1000;
	/**
	 * Starts true, so the startPlayAD in the first onResume posts nothing; the first timer is
	 * armed by the stopPlayAD/startPlayAD pair in onRequestSuccess. onPause sets it false, so
	 * later resumes re-arm the timer themselves.
	 */
	private boolean isADRunning = true;
	/**
	 * oldX and newX hold the touch-down and touch-up x positions that onADTouch compares against
	 * clickDistance.
	 */
	private float oldX = 0;
	private float newX = 0;
	private float clickDistance = 5;

	/**
	 * Holds the ticket dialog from view_b_ticket so its row listeners can dismiss it.
	 * builder.show() assigns it before either row can be tapped.
	 */
	AlertDialog ad = null;


    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only LoginActivity.REQUEST_CODE is handled, and only with RESULT_OK and non-null data.
		// The EVENT extra (0 when absent) picks the action the login was started for, and a value
		// matching no case does nothing.
		switch (requestCode) {
		case LoginActivity.REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {

				Log.e("Dario", "" + data.getIntExtra(
						LoginActivity.EVENT, 0));
				switch (data.getIntExtra(
						LoginActivity.EVENT, 0)) {
				case LoginActivity.EVENT_MEMBER_CARD:
					launchMemberCard();
					break;
				case LoginActivity.EVENT_MEMBER_CHECK:
					launchShoppingCard();
					break;
				case LoginActivity.EVENT_APPLY_CARD:
					CardApplyFlowActivity.launch(getActivity());
					break;
				case LoginActivity.EVENT_APPLY_TICKET:
					TicketActivity.launch(getActivity());
					break;
				case LoginActivity.EVENT_APPLY_COUPON:
					CouponActivity.launch(getActivity());
					break;
				case LoginActivity.EVENT_DM:
					DMGridActivity.launch(getActivity(),0);
					break;
				}

			}
			break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, container,
				false);
		ButterKnife.inject(this, rootView);
		// The banner keeps a 640:478 ratio to the screen width: for a 1080-pixel-wide screen the
		// height is (int)(1080 * 478 / 640) = (int) 806.625 = 806. This needs the injected
		// ad_container, so it must follow ButterKnife.inject.
		ViewGroup.LayoutParams vlp = ad_container.getLayoutParams();
		vlp.height = (int) (AndroidUtils.getScreenWidth(getActivity()) * 478F / 640F);
		ad_container.setLayoutParams(vlp);

		// Advances one page and reposts itself every AD_DELAY. The modulo wraps the last page back
		// to the first: with 3 ads, page 2 goes to (2 + 1) % 3 = 0. With no adapter yet, it only
		// reposts.
		adRunnable = new Runnable() {

			@Override
			public void run() {
				if (adAdapter != null) {
					adPager.setCurrentItem((adPager.getCurrentItem() + 1)
							% adAdapter.getCount(), true);
				}

				timerHandler.postDelayed(this, AD_DELAY);
			}
		};

		return rootView;
	}

	/**
	 * Sets the configured banner category on searchData and sends the news search through the
	 * backend spice manager, and NewsSearchRequestListener handles the reply. Because it runs on
	 * every onResume, the ads refresh each time the fragment returns.
	 */
	private void getHomeAD() {

		final String id = ConfigHelper.getBannerNewsCategoryId(getActivity());
		if (!id.isEmpty() && searchData.category_ids != null
				&& searchData.category_ids.contains(id)) {
		}
		searchData.setCateId(id);
		Backend_API.NewsSearchRequest request = new Backend_API.NewsSearchRequest(
				searchData);
		getBackendSpiceManager().execute(request,
				new NewsSearchRequestListener(getActivity(), request));


	}

	@Override
	public void onResume() {
		super.onResume();
		getHomeAD();
		startPlayAD();
        // Logged-in users see view_1, and a fresh GetCardInfoTask runs for their GUID, replacing
        // the earlier task reference. Logged-out users see view_2, whose click leads to login.
        if (AppHelper.checkLogin(getActivity())) {
            view_1.setVisibility(View.VISIBLE);
            view_2.setVisibility(View.GONE);
            String guid = AppHelper.getGUID(getActivity());
            getCardInfoTask = new GetCardInfoTask(getActivity());
            getCardInfoTask.execute(guid);
        } else {
            view_1.setVisibility(View.GONE);
            view_2.setVisibility(View.VISIBLE);
        }
		// The top drawable of shopping_record is replaced on every resume, so the icon follows the
		// current new-message flag in both directions.
		if(AppHelper.getIsNewMessage(getActivity())) {
			Drawable img = getContext().getResources().getDrawable( R.drawable.btn_menu_member_new);
			shopping_record.setCompoundDrawablesWithIntrinsicBounds(null , img, null, null);
		}else {
			Drawable img = getContext().getResources().getDrawable( R.drawable.img_home_button1);
			shopping_record.setCompoundDrawablesWithIntrinsicBounds(null , img, null, null);
		}

	}


	@Override
	public void onPause() {
		// Cancelling the timer before super.onPause leaves no advance queued while paused, and
		// sets isADRunning false for the next onResume.
		stopPlayAD();
		super.onPause();
	}


	/**
	 * The isADRunning guard means repeated calls post only one pending advance; stopPlayAD must
	 * clear the flag before this can post again.
	 */
	private void startPlayAD() {
		if (!isADRunning) {
			timerHandler.postDelayed(adRunnable, AD_DELAY);
			isADRunning = true;
		}
	}

	private void stopPlayAD() {
		timerHandler.removeCallbacks(adRunnable);
		isADRunning = false;
	}

	@OnTouch(R.id.viewpager)
	public boolean onADTouch(MotionEvent event) {
		// Down pauses rotation and records x; up or cancel resumes it. A tap is an up within
		// clickDistance of the down: down at x 100 and up at 103 gives |100 - 103| = 3 < 5, so the
		// current ad is clicked, while an up at 110 counts as a swipe.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopPlayAD();
			oldX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			startPlayAD();
			newX = event.getX();
			if (Math.abs(oldX - newX) < clickDistance && adAdapter != null) {
				adAdapter.itemClick(adPager.getCurrentItem());
			}
			oldX = 0;
			newX = 0;

			break;
		case MotionEvent.ACTION_CANCEL:
			startPlayAD();
			break;
		}
		// This result goes back to the viewpager's touch listener. If it is true, the ViewPager
		// does not page on this event.
		return getActivity().onTouchEvent(event);
	}

	/**
	 * The store, book, event, game and DM launchers share one shape: with a network connection
	 * they start their activity, otherwise they show the offline dialog and start nothing.
	 */
	@OnClick(R.id.store_info)
	void launchStore() {
		if (Utility.hasNetworkConnection(getActivity())) {
			StoreActivity.launch(getActivity());
			System.gc();
		} else {
			Utility.showNetworkOfflineDialog(getActivity());
		}

	}
	/**
	 * No network check here. Login is started with EVENT_MEMBER_CHECK, so a successful login comes
	 * back through onActivityResult to launchShoppingCard.
	 */
	@OnClick(R.id.view_2)
	void view_2() {
				LoginActivity.launch(this, LoginActivity.EVENT_MEMBER_CHECK);
	}

	@OnClick(R.id.find_book)
	void launchBook() {
		if (Utility.hasNetworkConnection(getActivity())) {
			BookActivity.launch(getActivity());
			System.gc();
		} else {
			Utility.showNetworkOfflineDialog(getActivity());
		}

	}

	@OnClick(R.id.collect_activity)
	void launchEvent() {
		if (Utility.hasNetworkConnection(getActivity())) {
			EventActivity.launch(getActivity());
			System.gc();
		} else {
			Utility.showNetworkOfflineDialog(getActivity());
		}

	}

	@OnClick(R.id.game_info)
	void launchGameInfoList() {
		if (Utility.hasNetworkConnection(getActivity())) {
			GameActivity.launch(getActivity());
			System.gc();
		} else {
			Utility.showNetworkOfflineDialog(getActivity());
		}

	}

	/**
	 * Not bound to a view. onActivityResult calls it for EVENT_MEMBER_CARD. It sends logged-out
	 * users to login first.
	 */
	void launchMemberCard() {
		if (Utility.hasNetworkConnection(getActivity())) {
			if (AppHelper.checkLogin(getActivity())) {
	        	MemberCardActivity.launch(getActivity());
			} else {
	            LoginActivity.launch(this, LoginActivity.EVENT_MEMBER_CARD);
	        }
			System.gc();
		} else {
			Utility.showNetworkOfflineDialog(getActivity());
		}

	}
// new member page
	@OnClick(R.id.shopping_record)
	void launchShoppingCard() {
		// A logged-out user goes to login tagged EVENT_MEMBER_CHECK. On success, onActivityResult
		// calls this method again, now with a login, and MemberNewActivity opens.
		if (Utility.hasNetworkConnection(getActivity())) {

			if (AppHelper.checkLogin(getActivity())) {
				MemberNewActivity.launch(getActivity());
			} else {
				LoginActivity.launch(this, LoginActivity.EVENT_MEMBER_CHECK);
			}

			System.gc();
		} else {
			Utility.showNetworkOfflineDialog(getActivity());
		}

	}

	@OnClick(R.id.online_dm)
	void launchOnlineDM() {
		if (Utility.hasNetworkConnection(getActivity())) {
			DMGridActivity.launch(getActivity(),0);
			System.gc();
		} else {
			Utility.showNetworkOfflineDialog(getActivity());
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		if (getActivity() != null) {

			// 利用已存在的MyApplication來丟trackerName
			((MyApplication) getActivity().getApplication()).sendTrackerScreen("Home");
		}
	}
	/**
	 * Opens the points screen directly, without the network or login checks the other launchers
	 * make.
	 */
	@OnClick(R.id.view_b_point)
    void view_b_point() {
		MyPointActivity.launch(getActivity());
	}
	@OnClick(R.id.view_b_ticket)
	void view_b_ticket() {

		// Builds a dialog listing two ticket kinds in a FormView. The first row opens
		// TicketActivity and the second opens CouponActivity, each dismissing the dialog through
		// the ad field; the neutral button only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		AlertItem eslite_ticket = new AlertItem(getActivity(), getString(R.string.eslite_ticket));
		AlertItem app_ticket = new AlertItem(getActivity(),getString(R.string.app_ticket));
		eslite_ticket.getLayout().
				setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TicketActivity.launch(getActivity());
						ad.dismiss();
					}});
		app_ticket.getLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CouponActivity.launch(getActivity());
				ad.dismiss();
			}
		});

		FormView.Adapter adapter = new FormView.Adapter();
		adapter.add(eslite_ticket);
		adapter.add(app_ticket);

		View alertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert,null);
		final FormView formView = (FormView)alertView.findViewById(R.id.formView);

		formView.setAdapter(adapter);

		builder.setTitle(getString(R.string.ticket));
		builder.setView(alertView);
		builder.setNeutralButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		ad = builder.show();
		// BUTTON3 is the neutral button. getButton returns it only after show, so the color is set
		// here, after builder.show().
		Button nbutton = ad.getButton(DialogInterface.BUTTON3);
		nbutton.setTextColor(getResources().getColor(R.color.alert_button));
	}

    /**
     * Fetches card info for the GUID that onResume passes to execute, and shows the results in
     * view_point and view_ticket. ResDesc carries the parsed reply from sendRequest to
     * processResponse.
     */
    class GetCardInfoTask extends EsliteSOAPTask {

        /** 回應描述 */
        SOAPTask.GetCardInfoDesc ResDesc;
        private Activity activity;

        GetCardInfoTask(Activity activity) {

            super(activity);
            this.activity = activity;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {

            String guid = (String) params[0];// 帳號

            // 組要求描述
            SOAPTask.GetCardInfoDesc desc = new SOAPTask.GetCardInfoDesc(guid);
            ResDesc = (SOAPTask.GetCardInfoDesc) invokeSoapRequestParseResponse(activity, desc);
            // With no parsed reply, the task reports 112 instead of the reply's RC; being nonzero,
            // it makes processResponse skip the expiry notice.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            // Point and coupon text are written before the result check, so they are set whatever
            // resultCode is; only the expiry notice needs 0.
            view_point.setText(""+ResDesc.AddPoint);
            view_ticket.setText(""+ResDesc.CouponAmount);
            // The nearest points expiry becomes the card-expiry notice for December 1st of its
            // year, which NotificationTask posts once that day has come; none clears the list.
            if (resultCode == 0) {
                // An empty ExpireYear stores an empty string. Otherwise the value is the year, the
                // digits 1201, a colon, and the formatted due-date text with ExpirePoint and the
                // points label.
                AppHelper.setCardExpireNotifi(activity, ResDesc.ExpireYear.isEmpty() ? "" : ResDesc.ExpireYear + "1201:"
                        + getString(R.string.mypoint_duedate, ResDesc.ExpireYear) + " " + ResDesc.ExpirePoint
                        + " " + getString(R.string.g_member_point));
            }
        }

    }

    /**
     * Replaced by a new task on each logged-in onResume, and left unchanged while logged out.
     */
    protected GetCardInfoTask getCardInfoTask;

    private class NewsSearchRequestListener extends
			Backend_API.BaseAPIListener<NewsSearchResponse> {

		private Backend_API.NewsSearchRequest request;

		public NewsSearchRequestListener(Context context,
				Backend_API.NewsSearchRequest request) {
			super(context, NewsSearchResponse.class);
			this.request = request;

		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// A failure whose cause is something other than a RetrofitError returns with no alert
			// and no report. Otherwise the user sees an alert, and an error record is stored with
			// the request body as JSON and the device's network details.
			if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
				return;
			}
			RetrofitError error = (RetrofitError) spiceException.getCause();
			Preferences.showRetrofitAppReportErrorAlert(context, error);
			Preferences.saveToAppReportErrorList(context, 
					new wdsAPPReportErrorRequestBody
					(Utility.getTimeString(),
							Utility.getRetrofitErrorUrl(error),
							new Gson().toJson(request.getNewsSearchDatabody()),
							Utility.getRetrofitErrorResponse(error),
							Utility.getHttpCode(error),
							Utility.getRetrofitErrorSysExpMsg(error),
							Utility.getTelecom(context),
							Utility.getTelephonyNetworkType(context),
							Utility.getWiFiStatus(context),
							Utility.getCellularStatus(context),
							Utility.getDeviceIPAddress(context)));
		}

		@Override
		public void onRequestSuccess(NewsSearchResponse result) {
			super.onRequestSuccess(result);
			// A null, error or empty result leaves the current ads and timer as they are. The
			// first good result creates the adapter and links the indicator to the pager; later
			// ones replace the adapter's data in place.
			if (result != null && !result.isErrorResponse() && !result.isEmpty()) {
				if(adAdapter == null){
					adAdapter = new HomeADAdapter(getActivity(), result.getData());
					adPager.setAdapter(adAdapter);
					indicator.setViewPager(adPager);
				}else{
					adAdapter.setData(result.getData());
					adAdapter.notifyDataSetChanged();
				}
				// Stopping first removes any queued advance and clears the flag, so startPlayAD
				// schedules exactly one advance timer now that ads exist.
				stopPlayAD();
				startPlayAD();
			}
		}
	}
}
