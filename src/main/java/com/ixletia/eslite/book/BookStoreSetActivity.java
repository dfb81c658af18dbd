/*
 * Shows a map image with three area buttons and text labels, sizing them from the screen size, and
 * starts a background area task in onCreate. filldata parses a JSON array of areas into the stores
 * list and wires each button and its label to showListDialog for one fixed list index. Picking a
 * store in that dialog posts StartActivityRunnable on mHandler, which launches BookFormActivity
 * with the saved books. The dialog callbacks share the isListDialogFront flag, so only one list
 * dialog is open at a time.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.GlobalConstant;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.event.StoreMeta;
import com.ixletia.eslite.favorite.FavoriteBookFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookStoreSetActivity extends BaseActivity{

	@InjectView(R.id.iv_taiwan)
	ImageView iv_taiwan;
	@InjectView(R.id.iv_n_btn)
	ImageView iv_n_btn;
	@InjectView(R.id.iv_m_btn)
	ImageView iv_m_btn;
	@InjectView(R.id.iv_s_btn)
	ImageView iv_s_btn;
	
	@InjectView(R.id.tv_n)
	TextView tv_n;
	@InjectView(R.id.tv_m)
	TextView tv_m;
	@InjectView(R.id.tv_s)
	TextView tv_s;
	
	/**
	 * Pixel sizes, filled once in onCreate and used only there to derive the layout params.
	 */
	private int screenHeight;
	private int screenWidth;
	private int w_taiwan;
	private int h_taiwan;
	private int mh_taiwan; //margin height
	private int mr_taiwan; //margin right
	
	private Preferences mPref;
	/**
	 * Gap in dp between each area button and its label; it is converted with Utility.dp2px and
	 * added to each label margin.
	 */
	public static final float SAPCE_BETWEEN_BTN_TV_IN_DP = 15;
	
	private GetAreaStoreTask areaStoreTask;
	/**
	 * Holds one entry per parsed area, pairing the area name with its stores in JSON order;
	 * filldata and the click handlers address entries 0, 1 and 2 by position.
	 */
	private ArrayList<Pair<String,ArrayList<StoreMeta>>> stores=new ArrayList<Pair<String,ArrayList<StoreMeta>>>();
	private Handler mHandler = new Handler();
	public static void launch(Activity activity){
		Intent intent = new Intent(activity, BookStoreSetActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
	}
	
	@Override
	public void finish() {
		// Hands the area task to Utility.stopTask before finishing; the slide-right transition
		// mirrors the slide-left transition used in launch.
		Utility.stopTask(areaStoreTask);
		super.finish();
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_store;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPref = Preferences.getPreferences(getApplicationContext());
		
		screenHeight = Utility.getScreenHeight(this);
		screenWidth = Utility.getScreenWidth(this);
		// This relies on super.onCreate having injected the views. The map is half the screen high
		// and keeps a 414:568 ratio, so a 1080x1920 screen gives 960 by 699 px, a 384 px top
		// margin and a 108 px right margin.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)iv_taiwan.getLayoutParams();
		h_taiwan = screenHeight/2;
		w_taiwan = h_taiwan*414/568;
		mh_taiwan = screenHeight/5;
		mr_taiwan = screenWidth/10;
		rlp.height = h_taiwan;
		rlp.width = w_taiwan;
		rlp.topMargin = mh_taiwan;
		rlp.rightMargin = mr_taiwan;
		
		RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams)iv_n_btn.getLayoutParams();
		rlp1.width = screenWidth/2;
		// The button is half the screen wide and keeps a 316:119 ratio. At 1080 wide that is 540
		// by 203 px, lifted by 1920/26 = 73 px and inset 162 px from the right.
		rlp1.height = rlp1.width*119/316;
		rlp1.topMargin = -screenHeight/26;
		rlp1.rightMargin = (int) (mr_taiwan*1.5);
		RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams)tv_n.getLayoutParams();
		// The label margin takes the button's vertical offset with the opposite sign and adds the
		// dp gap.
		rlp2.bottomMargin = screenHeight/26+Utility.dp2px(this, SAPCE_BETWEEN_BTN_TV_IN_DP);
		
		RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams)iv_m_btn.getLayoutParams();
		rlp3.width = screenWidth/2;
		rlp3.height = rlp3.width*86/285;
		// The middle button sits 7/24 of the map height down, which is 280 px for a 960 px map;
		// its 285:86 ratio gives 540 by 162 px.
		rlp3.topMargin = h_taiwan*7/24;
		rlp3.rightMargin = (int) (mr_taiwan*3.1);
		RelativeLayout.LayoutParams rlp4 = (RelativeLayout.LayoutParams)tv_m.getLayoutParams();
		rlp4.bottomMargin = -h_taiwan*7/24+Utility.dp2px(this, SAPCE_BETWEEN_BTN_TV_IN_DP); 
		
		RelativeLayout.LayoutParams rlp5 = (RelativeLayout.LayoutParams)iv_s_btn.getLayoutParams();
		rlp5.width = screenWidth/2;
		rlp5.height = rlp5.width*86/285;
		// The south button is offset from the bottom by a tenth of the map height, 96 px for a 960
		// px map; its label is moved back by the same amount plus the gap.
		rlp5.bottomMargin =h_taiwan/10;
		rlp5.rightMargin = (int) (mr_taiwan*3.1);
		RelativeLayout.LayoutParams rlp6= (RelativeLayout.LayoutParams)tv_s.getLayoutParams();
		rlp6.topMargin = -h_taiwan/10+Utility.dp2px(this, SAPCE_BETWEEN_BTN_TV_IN_DP);
		
		// The task is kept in a field so that finish and onBackPressed can pass it to
		// Utility.stopTask.
		areaStoreTask = new GetAreaStoreTask(BookStoreSetActivity.this);
		areaStoreTask.execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		((MyApplication) getApplication()).sendTrackerScreen("Store Map");
	}


	@Override
	public void onBackPressed() {
		Utility.stopTask(areaStoreTask);
        super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);

	}
	
	/**
	 * Expects an array of objects with Area_ID, Area_Name and a StoreList of objects holding
	 * Store_ID and Store_Name. Areas are appended to stores, so a second call leaves the first
	 * three areas at indices 0 to 2. A parse error is printed and rethrown, and any areas parsed
	 * before it stay in stores.
	 */
	public void filldata(String rAreaListStr)  throws JSONException{
		try {
			JSONArray JAreaArray = new JSONArray(rAreaListStr);
			for(int i=0;i<JAreaArray.length();i++){
				JSONObject JAreaObject = JAreaArray.getJSONObject(i);
				String AID = JAreaObject.getString("Area_ID");
				String ANAME = JAreaObject.getString("Area_Name");
				JSONArray JStoreArray = JAreaObject.getJSONArray("StoreList");
				ArrayList<StoreMeta> tmpAL = new ArrayList<StoreMeta>();
				for(int j=0;j<JStoreArray.length();j++){
					JSONObject JStoreObject = JStoreArray.getJSONObject(j);
					String id = JStoreObject.getString("Store_ID");
					String name = JStoreObject.getString("Store_Name");
					tmpAL.add(new StoreMeta(name, AID, i, id, j));
				}
				stores.add(new Pair<String,ArrayList<StoreMeta>>(ANAME, tmpAL));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		
		// Index 1 drives the north button and label, 2 the middle and 0 the south. At least three
		// areas must be parsed, or this throws IndexOutOfBoundsException.
		Pair<String,ArrayList<StoreMeta>> pair = stores.get(1);
		tv_n.setText(pair.first);
		View.OnClickListener northClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name list is rebuilt from stores at click time, in the order the dialog's
				// item handler later indexes.
				Pair<String,ArrayList<StoreMeta>> pair = stores.get(1);
				ArrayList<String> storeNameAL = new ArrayList<String>();
				for(StoreMeta smt : pair.second){
					storeNameAL.add(smt.storeName);
				}
				showListDialog(pair.first,storeNameAL,1);
			}
		};
		tv_n.setOnClickListener(northClickListener);
		iv_n_btn.setOnClickListener(northClickListener);
		
		//中
		pair = stores.get(2);
		tv_m.setText(pair.first);
		View.OnClickListener middleClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pair<String,ArrayList<StoreMeta>> pair = stores.get(2);
				ArrayList<String> storeNameAL = new ArrayList<String>();
				for(StoreMeta smt : pair.second){
					storeNameAL.add(smt.storeName);
				}
				showListDialog(pair.first,storeNameAL,2);
			}
		};
		tv_m.setOnClickListener(middleClickListener);
		iv_m_btn.setOnClickListener(middleClickListener);
		
		//南
		pair = stores.get(0);
		tv_s.setText(pair.first);
		View.OnClickListener southClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pair<String,ArrayList<StoreMeta>> pair = stores.get(0);
				ArrayList<String> storeNameAL = new ArrayList<String>();
				for(StoreMeta smt : pair.second){
					storeNameAL.add(smt.storeName);
				}
				showListDialog(pair.first,storeNameAL,0);
			}
		};
		tv_s.setOnClickListener(southClickListener);
		iv_s_btn.setOnClickListener(southClickListener);
	}
	
	private boolean isListDialogFront = false;
	/**
	 * areaIndex picks which stores entry the item handler reads, so it must match the entry
	 * storeNameAL was built from. Any other value sets no items, so the dialog shows only the
	 * title and the cancel button.
	 */
	void showListDialog(String title,ArrayList<String> storeNameAL,final int areaIndex) {
		// The flag blocks a second dialog on repeated taps. Only the cancel button, an item pick
		// or the cancel listener clear it.
		if(isListDialogFront == false){
			isListDialogFront = true;
			 CharSequence[] storeArray = storeNameAL.toArray(new CharSequence[storeNameAL.size()]);
		     AlertDialog.Builder builder = new AlertDialog.Builder(this);
		     builder.setTitle(title);
		      builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isListDialogFront = false;
						dialog.dismiss();
					}
				});
		   switch(areaIndex){
		     case 0:
		    	builder.setItems(storeArray, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Pair<String,ArrayList<StoreMeta>> pair = stores.get(0);
							// which is the tapped row; it indexes the same store list the names
							// came from, so it yields the matching storeId.
							String storeId = pair.second.get(which).storeId;
							String storeName = pair.second.get(which).storeName;
							isListDialogFront = false;
							dialog.dismiss();
							// The launch is posted on mHandler to run after
							// GlobalConstant.Dialog_Dismiss_time, after the dismiss call above,
							// rather than running inside this callback.
							mHandler.postDelayed(new StartActivityRunnable(storeId,storeName), GlobalConstant.Dialog_Dismiss_time);
						}
					});
		    	break;
		     case 1:
		    	builder.setItems(storeArray, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Pair<String,ArrayList<StoreMeta>> pair = stores.get(1);
							String storeId = pair.second.get(which).storeId;
							String storeName = pair.second.get(which).storeName;
							isListDialogFront = false;
							dialog.dismiss();
							mHandler.postDelayed(new StartActivityRunnable(storeId,storeName), GlobalConstant.Dialog_Dismiss_time);
						}
					});
		    	break;
		     case 2:
		    	builder.setItems(storeArray, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Pair<String,ArrayList<StoreMeta>> pair = stores.get(2);
							String storeId = pair.second.get(which).storeId;
							String storeName = pair.second.get(which).storeName;
							isListDialogFront = false;
							dialog.dismiss();
							mHandler.postDelayed(new StartActivityRunnable(storeId,storeName), GlobalConstant.Dialog_Dismiss_time);
						}
					});
		    	break;
		   }
		   builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isListDialogFront = false;
					dialog.dismiss();
				}
			});
		    final AlertDialog alertDialog = builder.create();
		    // The negative button is fetched in the show listener, once the dialog is shown,
		    // before its text color is set.
		    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			        button.setTextColor(getResources().getColor(R.color.alert_button));
				}
			});
		    alertDialog.show();
		}
	}
	
	private class StartActivityRunnable implements Runnable{

		private String storeId;
		private String storeName;
		public StartActivityRunnable(String storeId,String storeName){
			this.storeId=storeId;
			this.storeName=storeName;
		}
		@Override
		public void run() {
			// Saved books are read from preferences when the runnable runs. They are passed with
			// the chosen store to BookFormActivity in BOOK_MULTIPLE mode.
			ArrayList<BookDetail> preserveAL = FavoriteBookFragment.loadPreserveBook(mPref);
			BookFormActivity.launch(BookStoreSetActivity.this, preserveAL, storeId,storeName,BookFormActivity.BOOK_MULTIPLE);
		}
		
	}
}
