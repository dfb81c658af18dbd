/*
 * Shows a map with three area buttons and labels, sized in onCreate from the screen dimensions,
 * and lets the user pick a store in one of those areas. The stores list holds three slots, north,
 * middle and south, filled with placeholder titles and empty lists before GetAreaStoreTask starts.
 * fillData parses the area JSON into those slots and links each button and label to a list dialog
 * for its slot. Choosing a row builds an intent whose detail activity depends on the row's class
 * id. That activity starts shortly after the dialog closes, and isListDialogFront stops a second
 * dialog from opening in between.
 */
package com.ixletia.eslite.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.GlobalConstant;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.event.StoreMeta;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends BaseActivity {

	public static final String KEY_STORE_TO_DETAIL_STORE_STORE_ID = "key_store_to_detail_store_storeid";

	/**
	 * Handles a row pick in one area's dialog. areaIndex selects the slot, and which indexes the
	 * same list the dialog's StoreListAdapter was built from.
	 */
	private class OnListDialogClickListener implements DialogInterface.OnClickListener {

		private int areaIndex;

		private OnListDialogClickListener(int areaIndex) {
			this.areaIndex = areaIndex;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Pair<String, ArrayList<StoreMeta>> pair = stores.get(areaIndex);
			StoreMeta storeMeta = pair.second.get(which);
			String storeId = storeMeta.storeId;
			// Class id 1 opens the gourmet detail, 2 the wine detail, and any other value the
			// general store detail. A class id that is not an integer makes parseInt throw
			// NumberFormatException.
			int classId = Integer.parseInt(storeMeta.classId);
			Intent intent;
			switch (classId) {
				case 1:
					intent = new Intent(mActivity, GourmetStoreDetailActivity.class);
					break;
				case 2:
					intent = new Intent(mActivity, WineStoreDetailActivity.class);
					break;
				default:
					intent = new Intent(mActivity, StoreDetailActivity.class);
					break;
			}
			Bundle bundle = new Bundle();
			bundle.putString(KEY_STORE_TO_DETAIL_STORE_STORE_ID, storeId);
			intent.putExtras(bundle);

			// The flag is cleared and the dialog dismissed first. The start is posted after
			// GlobalConstant.Dialog_Dismiss_time, so the dismissal runs before the new activity
			// opens.
			isListDialogFront = false;
			dialog.dismiss();
			mHandler.postDelayed(new StartActivityRunnable(intent), GlobalConstant.Dialog_Dismiss_time);
		}
	}

	private class StartActivityRunnable implements Runnable {

		private final Intent intent;

		public StartActivityRunnable(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			startActivity(intent);
			mActivity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
		}

	}

	private StoreActivity mActivity;
	private int screenHeight, screenWidth;
	private ImageView iv_taiwan, iv_n_btn, iv_m_btn, iv_s_btn;
	private TextView tv_n, tv_m, tv_s;
	private int w_taiwan, h_taiwan, mh_taiwan, mr_taiwan;

	public static final float SAPCE_BETWEEN_BTN_TV_IN_DP = 15;

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, StoreActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
	}

	/**
	 * Every finish path, back included, plays the right-slide exit that mirrors the left-slide
	 * entry used by launch.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_store;
	}

	private GetAreaStoreTask areaStoreTask;
	private ArrayList<Pair<String, ArrayList<StoreMeta>>> stores = new ArrayList<Pair<String, ArrayList<StoreMeta>>>();
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		screenHeight = Utility.getScreenHeight(this);
		screenWidth = Utility.getScreenWidth(this);

		// size the map and the area buttons relative to the screen
		iv_taiwan = (ImageView) findViewById(R.id.iv_taiwan);
		RelativeLayout.LayoutParams rlp;
		rlp = (RelativeLayout.LayoutParams) iv_taiwan.getLayoutParams();
		// The map is half the screen tall and keeps a 414:568 width-to-height proportion: a 1136
		// px tall screen gives 568 by 414 px. The top margin is a fifth of the height and the
		// right margin a tenth of the width.
		h_taiwan = screenHeight / 2;
		w_taiwan = h_taiwan * 414 / 568;
		mh_taiwan = screenHeight / 5;
		mr_taiwan = screenWidth / 10;
		rlp.height = h_taiwan;
		rlp.width = w_taiwan;
		rlp.topMargin = mh_taiwan;
		rlp.rightMargin = mr_taiwan;

		iv_n_btn = (ImageView) findViewById(R.id.iv_n_btn);
		rlp = (RelativeLayout.LayoutParams) iv_n_btn.getLayoutParams();
		// Each button is half the screen wide with a height in fixed proportion. At 640 px wide
		// the north button is 320 by 320 * 119 / 316 = 120 px, and multiplying before dividing
		// keeps integer precision.
		rlp.width = screenWidth / 2;
		rlp.height = rlp.width * 119 / 316;
		rlp.topMargin = -screenHeight / 26;
		rlp.rightMargin = (int) (1.5 * mr_taiwan);

		tv_n = (TextView) findViewById(R.id.tv_n);
		rlp = (RelativeLayout.LayoutParams) tv_n.getLayoutParams();
		// Each label's margin is the negation of its button's margin plus the 15 dp gap, converted
		// with dp2px. The middle and south labels below follow the same pattern.
		rlp.bottomMargin = screenHeight / 26 + Utility.dp2px(mActivity, SAPCE_BETWEEN_BTN_TV_IN_DP);

		iv_m_btn = (ImageView) findViewById(R.id.iv_m_btn);
		rlp = (RelativeLayout.LayoutParams) iv_m_btn.getLayoutParams();
		rlp.width = screenWidth / 2;
		rlp.height = rlp.width * 86 / 285;
		// The middle button sits 7/24 of the map height down: 568 * 7 / 24 = 165 px.
		rlp.topMargin = h_taiwan * 7 / 24;
		rlp.rightMargin = (int) (mr_taiwan * 3.1);

		tv_m = (TextView) findViewById(R.id.tv_m);
		rlp = (RelativeLayout.LayoutParams) tv_m.getLayoutParams();
		rlp.bottomMargin = -h_taiwan * 7 / 24 + Utility.dp2px(mActivity, SAPCE_BETWEEN_BTN_TV_IN_DP);

		iv_s_btn = (ImageView) findViewById(R.id.iv_s_btn);
		rlp = (RelativeLayout.LayoutParams) iv_s_btn.getLayoutParams();
		rlp.width = screenWidth / 2;
		rlp.height = rlp.width * 86 / 285;
		rlp.bottomMargin = h_taiwan / 10;
		rlp.rightMargin = (int) (mr_taiwan * 3.1);

		tv_s = (TextView) findViewById(R.id.tv_s);
		rlp = (RelativeLayout.LayoutParams) tv_s.getLayoutParams();
		rlp.topMargin = -h_taiwan / 10 + Utility.dp2px(mActivity, SAPCE_BETWEEN_BTN_TV_IN_DP);

		// Fixed slots 0, 1 and 2 stand for areas N, M and S. The letters serve as titles until
		// fillData replaces a slot, and the dialogs index by these positions.
		stores.add(new Pair<String, ArrayList<StoreMeta>>("N", new ArrayList<StoreMeta>()));
		stores.add(new Pair<String, ArrayList<StoreMeta>>("M", new ArrayList<StoreMeta>()));
		stores.add(new Pair<String, ArrayList<StoreMeta>>("S", new ArrayList<StoreMeta>()));

		areaStoreTask = new GetAreaStoreTask(this);
		areaStoreTask.execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		((MyApplication) getApplication()).sendTrackerScreen("Store Map");
	}

	/**
	 * Parses an array of areas, each holding a ClassList of classes that each hold a StoreList,
	 * into the three slots, then sets the labels and click listeners. On a JSONException the trace
	 * is printed and the exception rethrown, leaving labels and listeners unset. Slots replaced
	 * before the failure keep their new data.
	 */
	public void fillData(String rAreaListStr) throws JSONException {
		try {
			JSONArray JAreaArray = new JSONArray(rAreaListStr);

			for (int i = 0; i < JAreaArray.length(); i++) {

				JSONObject JAreaObject = JAreaArray.getJSONObject(i);
				String AID = JAreaObject.getString("Area_ID");
				String ANAME = JAreaObject.getString("Area_Name");

				ArrayList<StoreMeta> tmpAL = new ArrayList<StoreMeta>();

				JSONArray JClassArray = JAreaObject.getJSONArray("ClassList");

				for (int j = 0; j < JClassArray.length(); j++) {

					JSONObject JClassObject = JClassArray.getJSONObject(j);
					String class_id = JClassObject.getString("Class_ID");
					String class_name = JClassObject.getString("Class_Name");

					JSONArray JStoreArray = JClassObject.getJSONArray("StoreList");

					// Classes without stores are skipped. A class with stores adds one header row
					// built from its name and class id with a final 0, then one row per store with
					// a final 1, all in one flat list for the area.
					if (!(JStoreArray == null || JStoreArray.length() == 0)) {

						tmpAL.add(new StoreMeta(class_name, AID, class_id, i, class_id, 0));

						for (int k = 0; k < JStoreArray.length(); k++) {

							JSONObject JStoreObject = JStoreArray.getJSONObject(k);
							String id = JStoreObject.getString("Store_ID");
							String name = JStoreObject.getString("Store_Name");

							tmpAL.add(new StoreMeta(name, AID, class_id, i, id, 1));
						}

					}

				}

				// Only area ids N, M and S are kept, matched to slots 0, 1 and 2, and any other id
				// is dropped. An area missing from the JSON keeps its placeholder title and empty
				// list. A repeated id overwrites the earlier entry.
				if (AID != null) {
					if (AID.equals("N")) {
						stores.set(0, new Pair<String, ArrayList<StoreMeta>>(ANAME, tmpAL));
					}
					else if (AID.equals("M")) {
						stores.set(1, new Pair<String, ArrayList<StoreMeta>>(ANAME, tmpAL));
					}
					else if (AID.equals("S")) {
						stores.set(2, new Pair<String, ArrayList<StoreMeta>>(ANAME, tmpAL));
					}
				}

			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}

		// For North Index
		Pair<String, ArrayList<StoreMeta>> pair = stores.get(0);
		tv_n.setText(pair.first);
		// Each listener reads its slot again at click time and passes the current row names as
		// storeNameAL.
		View.OnClickListener northClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Pair<String, ArrayList<StoreMeta>> pair = stores.get(0);
				ArrayList<String> storeNameAL = new ArrayList<String>();
				for (StoreMeta smt : pair.second) {
					storeNameAL.add(smt.storeName);
				}
				showListDialog(pair.first, storeNameAL, 0);
			}
		};
		tv_n.setOnClickListener(northClickListener);
		iv_n_btn.setOnClickListener(northClickListener);

		// For Middle Index
		Pair<String, ArrayList<StoreMeta>> pair1 = stores.get(1);
		tv_m.setText(pair1.first);

		View.OnClickListener middleClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Pair<String, ArrayList<StoreMeta>> pair = stores.get(1);
				ArrayList<String> storeNameAL = new ArrayList<String>();
				for (StoreMeta smt : pair.second) {
					storeNameAL.add(smt.storeName);
				}
				showListDialog(pair.first, storeNameAL, 1);
			}
		};
		tv_m.setOnClickListener(middleClickListener);
		iv_m_btn.setOnClickListener(middleClickListener);

		// For South Index
		Pair<String, ArrayList<StoreMeta>> pair2 = stores.get(2);
		tv_s.setText(pair2.first);

		View.OnClickListener southClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pair<String, ArrayList<StoreMeta>> pair = stores.get(2);
				ArrayList<String> storeNameAL = new ArrayList<String>();
				for (StoreMeta smt : pair.second) {
					storeNameAL.add(smt.storeName);
				}
				showListDialog(pair.first, storeNameAL, 2);
			}
		};
		tv_s.setOnClickListener(southClickListener);
		iv_s_btn.setOnClickListener(southClickListener);
	}

	private boolean isListDialogFront = false;

	/**
	 * isListDialogFront lets only one dialog open at a time, so a double tap does not stack two.
	 * It is reset by the cancel button, by cancelling the dialog, and by a row pick.
	 */
	void showListDialog(String title, ArrayList<String> storeNameAL, int areaIndex) {
		if (!isListDialogFront) {
			isListDialogFront = true;
			final CharSequence[] sequences = storeNameAL.toArray(new CharSequence[storeNameAL.size()]);

			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(title)
			        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				        @Override
				        public void onClick(DialogInterface dialog, int which) {
					        isListDialogFront = false;
					        dialog.dismiss();
				        }
			        })
			        .setAdapter(new StoreListAdapter(this, stores.get(areaIndex).second), new OnListDialogClickListener(areaIndex))
			        .setOnCancelListener(new DialogInterface.OnCancelListener() {
				        @Override
				        public void onCancel(DialogInterface dialog) {
					        isListDialogFront = false;
					        dialog.dismiss();
				        }
			        });
			final AlertDialog alertDialog = builder.create();
			// The negative button can be fetched only once the dialog is shown, so its colour is
			// set in the show listener.
			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialogInterface) {
					alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
					        .setTextColor(getResources().getColor(R.color.alert_button));
				}
			});
			alertDialog.show();
		}
	}
}
