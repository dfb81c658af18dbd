/*
 * Shows one wine store's details once display receives the loaded store, and keeps a photo pager
 * cycling while the screen is visible. onCreate sizes the pager and top buttons from the screen
 * width, wires the link rows and the share button, and starts the load. display fills the views
 * and builds the auto-advance runnable. onResume and onPause start and stop that runnable, and the
 * touch listener pauses it while the pager is held. Until display runs, store is null and the
 * store section stays hidden.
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

/**
 * Shows one wine store, loaded by GetWineStoreDetailTask for the id passed in the extras. The
 * sibling of GourmetStoreDetailActivity: a photo pager that advances every DELAY ms while resumed,
 * address, phone, hours, and links to the winery, brand and web pages.
 */
public class WineStoreDetailActivity extends BaseActivity implements View.OnClickListener {

	/** The pager height is the screen width times this ratio, as on the gourmet screen. */
	private static final double SUB_IV_RATIO = 0.3509090909090909;

	private GetWineStoreDetailTask getWineStoreDetailTask;
	private int screenWidth;
	/**
	 * Null until display is called; the share button checks it before use.
	 */
	private WineStore store;

	private TextView tv_no_data, tv_store_name;
	private View photo_container;
	private ViewPager photoPager;
	private PhotoAdapter photoAdapter;
	private CirclePageIndicator photoIndicator;
	private LinearLayout ll_store_address_phone;
	private TextView tv_store_address, tv_store_phone, tv_store_business_hours;
	private View vg_winery, vg_brand, vg_web;
	private View ll_store;
	private ImageView btn_share_screen_width;

	private Handler timerHandler = new Handler();
	private Runnable runnable;
	/** True until display() starts the pager, so onResume posts nothing before then. */
	private boolean isRunning = true;
	private static final long DELAY = 5000;

	@Override
	protected int getContentView() {
		return R.layout.store_wine_detail_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// With no extras there is no store id, so the activity closes.
		if (bundle == null) {
			finish();
			return;
		}
		String store_id = bundle.getString(StoreActivity.KEY_STORE_TO_DETAIL_STORE_STORE_ID);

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

		vg_winery = findViewById(R.id.vg_winery);
		vg_brand = findViewById(R.id.vg_brand);
		vg_web = findViewById(R.id.vg_web);
		ll_store = findViewById(R.id.ll_store);

		((TextView) vg_winery.findViewById(R.id.tv_title)).setText(R.string.wine_winery);
		((TextView) vg_brand.findViewById(R.id.tv_title)).setText(R.string.wine_brand);
		((TextView) vg_web.findViewById(R.id.tv_title)).setText(R.string.gourmet_web);

		vg_winery.setOnClickListener(this);
		vg_brand.setOnClickListener(this);
		vg_web.setOnClickListener(this);

		// The store section stays hidden until display() fills it.
		ll_store.setVisibility(View.GONE);

		ViewGroup.LayoutParams vlp = photoPager.getLayoutParams();
		// The cast truncates: on a 720 px wide screen, 720 × 0.3509… = 252.65, which becomes 252
		// px.
		vlp.height = (int) (screenWidth * SUB_IV_RATIO);
		photoPager.setLayoutParams(vlp);

		LinearLayout ll_top_btn_group = (LinearLayout) findViewById(R.id.top_btn_group);
		// Integer math: at 720 px wide, 720 × 165 / 1280 = 92.8, which is truncated to 92 px.
		ll_top_btn_group.getLayoutParams().height = screenWidth * 165 / 1280;

		btn_share_screen_width = (ImageView) findViewById(R.id.share_btn_screen_width);
		btn_share_screen_width.setOnClickListener(this);
		// At 720 px wide this gives 28 px of top and bottom padding (720 × 0.0390625 = 28.125).
		int btn_vertical_padding = (int) (screenWidth * 0.0390625);
		int magic_number = Utility.dp2px(this, 1);
		// Moving one dp from the bottom padding to the top shifts the icon down by one dp while
		// the total height stays the same.
		btn_share_screen_width.setPadding(0, btn_vertical_padding + magic_number, 0, btn_vertical_padding
		        - magic_number);

		// The task is kept in a field so that onBackPressed can stop it.
		getWineStoreDetailTask = new GetWineStoreDetailTask(this, store_id);
		getWineStoreDetailTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPlayAD();
	}

	@Override
	protected void onPause() {
		// The pending advance is removed before pausing, so the pager does not turn while the
		// screen is hidden.
		stopPlayAD();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		((MyApplication) getApplication()).sendTrackerScreen("Wine Store Detail");
	}

	@Override
	public void onBackPressed() {
		Utility.stopTask(getWineStoreDetailTask);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vg_winery:
				gotoUrl(store.Winery_Url);
				break;
			case R.id.vg_brand:
				gotoUrl(store.Brand_Url);
				break;
			case R.id.vg_web:
				gotoUrl(store.Web_Url);
				break;
			case R.id.share_btn_screen_width:
				if (store != null) {
					// The store name, the web url and the first image url go to the share dialog.
					// When there are no images, the image argument is an empty string.
					ShareUtility.showShareEventDialog(this, store.Store_Name, store.Web_Url,
					        store.ImageList != null && store.ImageList.size() > 0 ? store.ImageList.get(0).Image_Url : "",
					        getSupportFragmentManager());
				}
				break;
		}
	}

	private void gotoUrl(String url) {
		// A link row whose url is null or empty does nothing when tapped.
		if (url == null || url.isEmpty()) {
			return;
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	private void startPlayAD() {
		// Posts only when stopped and a runnable exists, so repeated calls, such as onResume
		// followed by a touch release, never queue a second timer.
		if (!isRunning && runnable != null) {
			timerHandler.postDelayed(runnable, DELAY);
			isRunning = true;
		}
	}

	private void stopPlayAD() {
		// removeCallbacks drops the pending post, which also ends the runnable's chain of
		// self-reposts.
		if (runnable != null) {
			timerHandler.removeCallbacks(runnable);
			isRunning = false;
		}
	}

	public void display(WineStore store) {
		this.store = store;

		ll_store.setVisibility(View.VISIBLE);
		tv_store_name.setText(store.Store_Name);

		if (store.ImageList == null || store.ImageList.isEmpty()) {
			photo_container.setVisibility(View.GONE);
		}
		else {
			photo_container.setVisibility(View.VISIBLE);
			photoAdapter = new PhotoAdapter(this, store.ImageList);
			photoPager.setOffscreenPageLimit(3);
			photoPager.setAdapter(photoAdapter);
			photoIndicator.setViewPager(photoPager);

			// Touching pauses auto-advance and lifting or a cancelled touch resumes it; the pager
			// still swipes.
			photoPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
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
					// Wraps at the end: with 3 photos, index 2 moves to (2 + 1) % 3 = 0.
					photoPager.setCurrentItem((photoPager.getCurrentItem() + 1) % photoAdapter.getCount(), true);
					// Each run schedules the next, so the pager keeps advancing until stopPlayAD
					// removes it.
					timerHandler.postDelayed(this, DELAY);
				}
			};

			// Cleared here so that startPlayAD posts the first advance DELAY ms after the photos
			// are set.
			isRunning = false;
			startPlayAD();
		}

		if (store.Store_Address.isEmpty()) {
			tv_store_address.setVisibility(View.GONE);
		}
		else {
			tv_store_address.setText(store.Store_Address);
		}
		String tel = Utility.replaceBR(store.Service_Tel);
		if (tel.isEmpty()) {
			tv_store_phone.setVisibility(View.GONE);
		}
		else {
			tv_store_phone.setText(tel);
		}
		// The address and phone block is hidden only when both are empty; either one on its own
		// keeps it shown.
		ll_store_address_phone.setVisibility(store.Store_Address.isEmpty() && tel.isEmpty() ? View.GONE : View.VISIBLE);

		String hours = Utility.replaceBR(store.Service_Date);
		if (hours.isEmpty()) {
			tv_store_business_hours.setVisibility(View.GONE);
		}
		else {
			tv_store_business_hours.setText(hours);
		}
	}

	public void setNoDataUI() {
		// Only makes the no-data text visible; the store section stays hidden.
		tv_no_data.setVisibility(View.VISIBLE);
	}
}
