/*
 * Shows one gourmet store's details. onCreate reads the store id from the intent extras, sizes the
 * photo pager and share button from the screen width, and starts a GetGourmetStoreDetailTask.
 * display then fills in the name, photo carousel, address, phone and hours, and setNoDataUI
 * reveals the no-data message instead. Photo auto-advance is a Runnable that reposts itself on
 * timerHandler, and isRunning guards it so at most one turn is ever queued. onPause and a
 * touch-down stop it; onResume and a touch-up restart it. The menu, staff, web and share controls
 * read the store kept by display.
 */
package com.ixletia.eslite.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.ShareUtility;
import com.ixletia.eslite.common.Utility;
import com.viewpagerindicator.CirclePageIndicator;

public class GourmetStoreDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The pager height is this fraction of the screen width: a 1280 px wide screen gives
	 * (int)(1280 * 0.3509...) = 449 px.
	 */
	private static final double SUB_IV_RATIO = 0.3509090909090909;

	private GourmetStoreDetailActivity mActivity;
	private GetGourmetStoreDetailTask getGourmetStoreDetailTask;
	private int screenWidth;
	private String dm_id;
	private GourmetStore store;

	private TextView tv_no_data, tv_store_name;
	private View photo_container;
	private ViewPager photoPager;
	private PhotoAdapter photoAdapter;
	private CirclePageIndicator photoIndicator;
	private LinearLayout ll_store_address_phone;
	private TextView tv_store_address, tv_store_phone, tv_store_business_hours;
	private View vg_menu, vg_staff, vg_web;
	private View ll_store;
	private LinearLayout ll_top_btn_group;
	private ImageView btn_share_screen_width;

	/**
	 * Auto-advance state. isRunning starts true, so startPlayAD does nothing before display builds
	 * the runnable. DELAY is the 5000 ms gap between page turns.
	 */
	private Handler timerHandler = new Handler();
	private Runnable runnable;
	private boolean isRunning = true;
	private static final long DELAY = 5000;

	@Override
	protected int getContentView() {
		return R.layout.store_gourmet_detail_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras there is no store id, so the activity closes and skips view setup and the
		// load task.
		if (bundle == null) {
			finish();
		}
		else {
			dm_id = bundle.getString(StoreActivity.KEY_STORE_TO_DETAIL_STORE_STORE_ID);

			screenWidth = Utility.getScreenWidth(this);

			tv_no_data = (TextView) findViewById(R.id.tv_no_data);
			tv_store_name = (TextView) findViewById(R.id.tv_store_name);
			photo_container = findViewById(R.id.photo_container);
			photoPager = (ViewPager) findViewById(R.id.photoPager);
			photoIndicator = (CirclePageIndicator) findViewById(R.id.photo_indicator);
			ll_store_address_phone = (LinearLayout) findViewById(R.id.ll_store_address_phone);
			tv_store_address = (TextView) findViewById(R.id.tv_store_address);
			tv_store_phone = (TextView) findViewById(R.id.tv_store_phone);
			tv_store_business_hours = (TextView) findViewById(R.id.tv_store_business_hours);

			vg_menu = findViewById(R.id.vg_menu);
			vg_staff = findViewById(R.id.vg_staff);
			vg_web = findViewById(R.id.vg_web);

			ll_store = findViewById(R.id.ll_store);

			((TextView) vg_menu.findViewById(R.id.tv_title)).setText(R.string.menu);
			((TextView) vg_staff.findViewById(R.id.tv_title)).setText(R.string.store_staff);
			((TextView) vg_web.findViewById(R.id.tv_title)).setText(R.string.gourmet_web);

			vg_menu.setOnClickListener(this);
			vg_staff.setOnClickListener(this);
			vg_web.setOnClickListener(this);

			// The store content stays hidden until display is called with loaded data.
			ll_store.setVisibility(View.GONE);

			ViewGroup.LayoutParams vlp = photoPager.getLayoutParams();
			vlp.height = (int) (screenWidth * SUB_IV_RATIO);
			photoPager.setLayoutParams(vlp);

			ll_top_btn_group = (LinearLayout) findViewById(R.id.top_btn_group);
			ViewGroup.LayoutParams lp = ll_top_btn_group.getLayoutParams();
			// The button bar height scales with screen width: 1280 px wide gives 1280 * 165 / 1280
			// = 165 px. Multiplying first keeps integer division from dropping precision early.
			lp.height = Utility.getScreenWidth(mActivity) * 165 / 1280;

			btn_share_screen_width = (ImageView) findViewById(R.id.share_btn_screen_width);
			btn_share_screen_width.setOnClickListener(this);

			// The base padding is 0.0390625 of the width, 50 px at 1280.
			int btn_vertical_padding = (int) (screenWidth * 0.0390625);
			int magic_number = Utility.dp2px(mActivity, 1);

			// The extra 1 dp is added on top and removed at the bottom. Total vertical padding
			// stays the same and the icon sits 1 dp lower.
			btn_share_screen_width.setPadding(0, btn_vertical_padding + magic_number, 0, btn_vertical_padding
			        - magic_number);

			// The task reference is kept so onBackPressed can stop the load.
			getGourmetStoreDetailTask = new GetGourmetStoreDetailTask(this, dm_id);
			getGourmetStoreDetailTask.execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This restarts the carousel only if onPause stopped it after display had set it up.
		startPlayAD();
	}

	@Override
	protected void onPause() {
		stopPlayAD();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		((MyApplication) getApplication()).sendTrackerScreen("Store Floor Brand");
	}

	@Override
	public void onBackPressed() {
		// Stops the pending detail load before the activity leaves.
		Utility.stopTask(getGourmetStoreDetailTask);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vg_menu:
				gotoUrl(store.Menu_Url);
				break;
			case R.id.vg_staff:
				gotoUrl(store.Staff_Url);
				break;
			case R.id.vg_web:
				gotoUrl(store.Web_Url);
				break;
			case R.id.share_btn_screen_width:
				// Shares the web URL together with the first photo's URL, or an empty image URL
				// when the store has no photos.
				if (store != null) {
					ShareUtility.showShareEventDialog(mActivity, "", store.Web_Url,
					        store.ImageList != null && store.ImageList.size() > 0 ? store.ImageList.get(0).Image_Url : "",
					        getSupportFragmentManager());
				}
			default:
				break;
		}
	}

	/**
	 * Opens the URL in whichever app handles ACTION_VIEW, then plays the slide-in transition. Null
	 * or empty URLs are ignored.
	 */
	private void gotoUrl(String url) {
		if (url == null || url.isEmpty()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	private void startPlayAD() {
		// Posting only when not already running keeps a single pending callback, so repeated
		// resumes or touch-ups cannot speed up the carousel.
		if (!isRunning && runnable != null) {
			timerHandler.postDelayed(runnable, DELAY);
			isRunning = true;
		}
	}

	private void stopPlayAD() {
		if (runnable != null) {
			// removeCallbacks drops the queued turn. Setting isRunning to false lets the next
			// startPlayAD post again.
			timerHandler.removeCallbacks(runnable);
			isRunning = false;
		}
	}

	public void display(GourmetStore store) {
		this.store = store;

		ll_store.setVisibility(View.VISIBLE);

		tv_store_name.setText(store.Store_Name);

		// With no photos the carousel is hidden and no runnable is created here.
		if (store.ImageList == null || (store.ImageList != null && store.ImageList.size() == 0)) {
			photo_container.setVisibility(View.GONE);
		}
		else {
			photo_container.setVisibility(View.VISIBLE);
			photoAdapter = new PhotoAdapter(this, store.ImageList);
			// Up to three pages on each side stay alive while the carousel cycles.
			photoPager.setOffscreenPageLimit(3);
			photoPager.setAdapter(photoAdapter);
			photoIndicator.setViewPager(photoPager);

			photoPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching down pauses auto-advance; lifting or a cancelled touch resumes it.
					// Passing the event on to onTouchEvent keeps the pager's own swiping working.
					switch (event.getActionMasked()) {
						case MotionEvent.ACTION_DOWN:
							stopPlayAD();
							break;

						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							startPlayAD();
							break;

					}
					return v.onTouchEvent(event);
				}
			});

			runnable = new Runnable() {
				@Override
				public void run() {
					// The index wraps past the last page: with 3 photos the pages go 0, 1, 2, 0
					// and so on.
					photoPager.setCurrentItem((photoPager.getCurrentItem() + 1) % photoAdapter.getCount(), true);
					timerHandler.postDelayed(this, DELAY); // execute again after DELAY
				}
			};

			// This reset lets startPlayAD post the first turn; the starting true value would
			// otherwise block it.
			isRunning = false;
			startPlayAD();
		}

		// The address and phone each hide on their own, while their shared container hides only
		// when both are empty.
		if (store.Store_Address.isEmpty()) {
			tv_store_address.setVisibility(View.GONE);
		}
		else {
			tv_store_address.setText(store.Store_Address);
		}
		String tmpStr = store.Service_Tel;
		// The emptiness checks below use the text returned by Utility.replaceBR, not the raw
		// Service_Tel value.
		tmpStr = Utility.replaceBR(tmpStr);
		if (tmpStr.isEmpty()) {
			tv_store_phone.setVisibility(View.GONE);
		}
		else {
			tv_store_phone.setText(tmpStr);
		}
		if (store.Store_Address.isEmpty() && tmpStr.isEmpty()) {
			ll_store_address_phone.setVisibility(View.GONE);
		}
		else {
			ll_store_address_phone.setVisibility(View.VISIBLE);
		}
		// Business hours follow the same rule as the phone: they are hidden when the replaceBR
		// result is empty.
		tmpStr = Utility.replaceBR(store.Service_Date);
		if (tmpStr.isEmpty()) {
			tv_store_business_hours.setVisibility(View.GONE);
		}
		else {
			tv_store_business_hours.setText(tmpStr);
		}
	}

	public void setNoDataUI() {
		// Shows the no-data message and leaves the store layout as it is.
		tv_no_data.setVisibility(View.VISIBLE);
	}
}
