/*
 * Shows a two-column grid of downloaded DM entries, tracks each entry's download state and talks
 * to the server about which DMs the user keeps. The grid's backing list ALDMMeta usually refers to
 * the same list object as the static dmList, and downloadedDMList holds the DM objects already on
 * disk; updateAdapter reconciles the two by DM id. A tap on a cover either fetches details,
 * cancels a running download or opens the viewer, depending on the entry's status. Downloads run
 * through a RoboSpice SpiceManager that is started in onStart and stopped in onStop, and
 * DMDownloadListener feeds progress back into the grid through updatePB. When a download succeeds,
 * addDm registers it on the server; deleting an expired entry runs deleteDm and removes its
 * directory.
 */
package com.ixletia.eslite.dm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class DMDownloadedPageFragment extends Fragment {
	public static final String ARG_PAGE = "page";
	private static final String TAG = "DMDownloadedPageF";
	/**
	 * Static, so every instance of this fragment shares it and addDm can replace it from a
	 * background task; updateAdapter copies it into ALDMMeta whenever it is non-null.
	 */
	public static ArrayList<DMMeta> dmList = new ArrayList<DMMeta>();
	private int mPageNumber;
	private Preferences mPref;
	private DMDownloadedPageFragment mFragment;
	private FragmentActivity mActivity;
	private int screenWidth;
	private int screenHeight;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * List the adapter draws from; getCount, getItem and every position-based lookup in this class
	 * index into it, so positions stay valid only while it is not replaced.
	 */
	public ArrayList<DMMeta> ALDMMeta = new ArrayList<DMMeta>();
	private ImageLoader imageLoader;
	private GridView grid_dm;
	private GridDMAdapter adapter;
	private DMListChangeListener mDMListChangeListener;
	private Gson gson;
	/**
	 * DM objects whose files are treated as downloaded; getDM searches it by id, and an entry's
	 * presence here is what marks its DMMeta as finished in updateAdapter.
	 */
	public ArrayList<DM> downloadedDMList = new ArrayList<DM>();
	private GetDownloadedDMDetailTask getDMDetailTask;
	private ProgressBar non_block_pb;
	private GetEventTask getEventTask;
	private TextView tv_no_data;	
	private Fragment parentFragement;
		
	public static DMDownloadedPageFragment create() {
		DMDownloadedPageFragment fragment = new DMDownloadedPageFragment();
		return fragment;
	}

	public void setDMListChangeListener(
			DMListChangeListener dmListChangeListener) {
		this.mDMListChangeListener = dmListChangeListener;
	}

	/**
	 * Replaces the downloaded list and re-runs the reconciliation so each grid entry's status
	 * matches the new list.
	 */
	public void setDownloadedDMList(ArrayList<DM> downloadedDMList) {
		this.downloadedDMList = downloadedDMList;
		updateAdapter();
	}

	public void displayDMGrid(SOAPTask.GarnerDesc resDesc) {
		// Both fields point to the server's list, so later edits through either name, such as
		// removeDm, change the same object the adapter shows.
		this.ALDMMeta = dmList = resDesc.dmList;
		grid_dm.setVisibility(View.VISIBLE);
		tv_no_data.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		// The listener is called without a null check here, so setDMListChangeListener must have
		// run before this method.
		mDMListChangeListener.change();		
	}
	
	public void setNoDataUI(){
		grid_dm.setVisibility(View.GONE);
		tv_no_data.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mFragment = this;
		parentFragement = getParentFragment();
		mPref = Preferences.getPreferences(mActivity.getApplicationContext());

		screenHeight = Utility.getScreenHeight(mActivity);
		screenWidth = Utility.getScreenWidth(mActivity);
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Covers fade in from alpha 0 to 1 over 1000 ms; ARGB_4444 uses two bytes per pixel
		// instead of four, halving bitmap memory for the grid.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_square_small_with_border)
				.resetViewBeforeLoading().delayBeforeLoading(0).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.displayer(new BitmapDisplayer() {

					@Override
					public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
					    final ImageView imageView = (ImageView) imageAware.getWrappedView();
						imageView.setImageBitmap(bitmap);

						AnimatorSet set = new AnimatorSet();
						set.playTogether(ObjectAnimator.ofFloat(imageView,
								"alpha", 0.f, 1.f));
						set.setDuration(1000).start();
						return;
					}
				}).build();
		gson = new Gson();		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.dm_grid_page, container, false);
		//for no_data
		tv_no_data = (TextView)rootView.findViewById(R.id.tv_no_data);
		tv_no_data.setText(R.string.no_collected_dm);
		
		
		grid_dm = (GridView) rootView.findViewById(R.id.grid_dm);
		grid_dm.setCacheColorHint(0);//stop sliding grid changing color
		// Horizontal spacing scales with screen width, and getView uses the same ratio for row
		// padding so gaps match in both directions.
		grid_dm.setHorizontalSpacing((int)(screenWidth * DMGridFragment.H_SPACE_RATIO));
		adapter = new GridDMAdapter();

		grid_dm.setAdapter(adapter);
		non_block_pb = (ProgressBar) rootView.findViewById(R.id.non_block_pb);
		tv_no_data = (TextView)rootView.findViewById(R.id.tv_no_data);
		tv_no_data.setText(R.string.no_downloaded_dm_msg);

		// Starts fetching grid data as soon as the view exists, with the progress bar passed in so
		// the task can show that loading is under way.
		getEventTask = new GetEventTask(mActivity, mFragment, non_block_pb);
		getEventTask.execute();
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The manager must be running before addDownloadRequest or addListenerIfPending is called;
		// starting here and stopping in onStop ties pending listeners to the visible lifecycle.
		if (!spiceManager.isStarted()) {
			spiceManager.start(mActivity);
		}
	}

	@Override
	public void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		updateAdapter();
	}

	/**
	 * Reconciles each grid entry with downloadedDMList: an entry whose DM is on disk becomes
	 * FINISHED and gets that DM attached; a FINISHED entry with no DM drops back to NOT_DOWNLOAD.
	 * A DOWNLOADING entry whose request has completed becomes FINISHED, otherwise it gets a fresh
	 * progress listener. Does nothing before onCreateView has built the adapter.
	 */
	public void updateAdapter() {
		if (adapter != null) {
			if(dmList != null){
				ALDMMeta = dmList;
			}
			for (DMMeta dmmt : ALDMMeta) {
				DM dm = getDM(dmmt.Dm_ID);
				if (dm == null) {
					if(dmmt.status == DMMeta.STATUS_FINISHED){
						dmmt.status = DMMeta.STATUS_NOT_DOWNLOAD;
					}
				} else {
					dmmt.dm = dm;
					dmmt.status = DMMeta.STATUS_FINISHED;
				}
				
				if(dmmt.status == DMMeta.STATUS_DOWNLOADING){
					// Marked FINISHED first, then its DM is added to the downloaded list only if
					// getDM does not already find one, so a repeated call does not add duplicates.
					if(dmmt.request.isComplete) {
						dmmt.status = DMMeta.STATUS_FINISHED;
						DM tmp_dm = getDM(dmmt.Dm_ID);
						if(tmp_dm == null){
							downloadedDMList.add(dmmt.dm);
						}
					} else { 
						Log.d(TAG, "add pending");
						// The cache key must match the one built in addDownloadRequest, or a
						// download started before the view was recreated gets no new listener and
						// its progress is lost.
						spiceManager.addListenerIfPending(InputStream.class, "eslite_dm_key_" + dmmt.Dm_ID, 
								new DMDownloadListener(dmmt.Dm_ID, dmmt.APP_Main_Name, ALDMMeta.indexOf(dmmt)));
					} 
				}
			}
			// An empty list swaps the grid for the no-data message; the adapter is still notified
			// so stale cells are cleared.
			if(ALDMMeta.isEmpty()){
				grid_dm.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				grid_dm.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();	
		}
	}

	/**
	 * Confirm removes the DM at this grid position through DeleteDMOnClickListener; touches
	 * outside the dialog do nothing, while Back still cancels it.
	 */
	private void genDeleteDMDialog(int position) {
		AlertDialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.delete_dm_dialog_msg)
				.setCancelable(true)
				.setPositiveButton(R.string.confirm, new DeleteDMOnClickListener(position))
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
	        @Override
	        public void onShow(DialogInterface dialogInterface) {
	        	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
	        	dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
	        }
	    });
		dialog.show();
	}

	/**
	 * 刪除灌檔訊息
	 * @param position 所按下button位於grid中的位置
	 */
	class DeleteDMOnClickListener implements DialogInterface.OnClickListener {
		
		int position;
		DeleteDMOnClickListener(int position){
			this.position = position;
		}
		
		/**
		 * Asks the server to delete the entry, removes its folder under the app's external files
		 * directory, then drops it from downloadedDMList and the grid list and redraws. The server
		 * call and directory removal run in the background, so the local lists change before they
		 * finish.
		 */
		@Override
	    public void onClick(DialogInterface dialog, int which) {
			// The position indexes the grid's list (ALDMMeta, the same list as dmList).
			DM dm = getDM(ALDMMeta.get(position).Dm_ID);
			
			@SuppressLint("NewApi")
			AsyncTask<Object, Void, Integer> deleteDmGarner = new deleteDm(getActivity(), dm.Dm_ID);
			// Below API 11 execute already runs tasks in parallel; from 11 on, executeOnExecutor
			// with the thread pool avoids queuing behind other AsyncTasks.
			if (Build.VERSION.SDK_INT < 11) {
				deleteDmGarner.execute();
			} else {
				deleteDmGarner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		  	
			//remove dir
			String dmPath = mActivity.getExternalFilesDir("") + getString(R.string.dm_path)
								+ dm.Dm_ID + "/";
			DMDeleteDirInGridTask deleteDirTask = new DMDeleteDirInGridTask(dmPath, mActivity);
			if (Build.VERSION.SDK_INT < 11) {
				deleteDirTask.execute();
			} else {
				deleteDirTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			downloadedDMList.remove(dm);
			removeDm(position);
			mDMListChangeListener.change();
			updateAdapter();
	    }
	}

	/**
	 * Removes from the shared static list; the bounds check makes a stale or out-of-range position
	 * a no-op instead of an exception.
	 */
	private void removeDm(int position) {
		if (!dmList.isEmpty() && position < dmList.size()) {
			dmList.remove(position);
		}
	}
	
	/**
	 * 從server端取得灌檔所需資料後，下載DM
	 * @param resDesc 從server端取得灌檔資訊
	 * @param position 灌檔位在grid中的位置
	 */
	public void downloadDM(SOAPTask.DMDetaillDesc resDesc, int position){
		// A missing DM or an empty image list shows one error dialog and stops; the flag stops a
		// second dialog from stacking while one is open, and both confirm and cancel clear it.
		if(resDesc.dm == null || resDesc.dm.DMImageList.isEmpty()){
			String alertMsg = getString(R.string.download_dm_error, resDesc.dm != null ? resDesc.dm.Main_Name : "");
			if(!isDMErrorDialogExist){
				AlertDialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.app_name)
				.setMessage(alertMsg)
				.setCancelable(true)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isDMErrorDialogExist = false;
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						isDMErrorDialogExist = false;
					}
				}).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			        @Override
			        public void onShow(DialogInterface dialogInterface) {
			        	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
			        			getResources().getColor(R.color.alert_button));
			        }
			    });
				dialog.show();
				isDMErrorDialogExist = true;
			}
			return;
		}
		// Only a visible item can be updated in place; if the item has scrolled out of view, the
		// method returns before marking the entry or queuing any download.
		int start = grid_dm.getFirstVisiblePosition();
		int end = grid_dm.getLastVisiblePosition();
		if(position < start || position > end){
			return ;
		}
		// GridView children are indexed from the first visible item, so grid position 12 with
		// first visible 10 is child 2.
		View vi = grid_dm.getChildAt(position - start);
		ViewHolder vh = (ViewHolder) vi.getTag();
		vh.pb_download.setProgress(0);
		vh.pb_download.setVisibility(View.VISIBLE);
		vh.iv_btn.setImageResource(R.drawable.dm_download_cancel_btn);
		vh.iv_btn.setVisibility(View.VISIBLE);
		
		// Marking DOWNLOADING before the queue task runs makes a second tap on the cover cancel
		// instead of starting again.
		DMMeta currentDmmt = ALDMMeta.get(position);
		currentDmmt.status = DMMeta.STATUS_DOWNLOADING;
		
		AddDownloadedPageQueueTask addDownLoadQueueTask 
		= new AddDownloadedPageQueueTask(resDesc.dm.DMImageList, currentDmmt , mActivity.getApplicationContext(), position, this);
		if (Build.VERSION.SDK_INT < 11) {            
			addDownLoadQueueTask.execute();
		} else {
			addDownLoadQueueTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
	}
	
	/**
	 * Each request uses a cache key built from the DM id, so a listener can later re-attach to the
	 * same running request by id.
	 */
	public void addDownloadRequest (MyBinaryRequest dmDowloadRequest, String dmid, String dmName, int viewposition) {
		spiceManager.execute(dmDowloadRequest, "eslite_dm_key_" + dmid , -1L ,
				new DMDownloadListener(dmid, dmName, viewposition)
			);
	}
	
	/**
	 * DM更新progress bar。
	 * @param viewPosition 灌檔位在grid中的位置
	 * @param progress 下載完成的百分比
	 */
	public void updatePB(int viewPosition , int progress){
		// Progress is stored on the DMMeta even when the item is off screen, so getView shows the
		// right bar once it scrolls back; only visible items are redrawn at once.
		int start = grid_dm.getFirstVisiblePosition();
		int end = grid_dm.getLastVisiblePosition();		
		
		if(ALDMMeta == null || ALDMMeta.size() <= viewPosition || viewPosition < 0){
			return ;
		}
		DMMeta dm_meta = ALDMMeta.get(viewPosition);
		
		dm_meta.pb_progress = progress;
		if(viewPosition < start || viewPosition > end){
			return ;
		}
		View vi = grid_dm.getChildAt(viewPosition - start);
		ViewHolder vh = (ViewHolder) vi.getTag();		
		adapter.updateView(vh, dm_meta);
	}
	
	/**
	 * Cancels the request and resets status and progress; the stored state changes for any index,
	 * while the cell is redrawn only if it is visible.
	 */
	public void resetDMStatus(int mIndex){
		stopDMDownload(mIndex);
		DMMeta dm_meta = ALDMMeta.get(mIndex);
		dm_meta.status = DMMeta.STATUS_NOT_DOWNLOAD;
		dm_meta.pb_progress = 0;
		int start = grid_dm.getFirstVisiblePosition();
		int end = grid_dm.getLastVisiblePosition();
		if(mIndex < start || mIndex > end){
			return ;
		}		
		View vi = grid_dm.getChildAt(mIndex - start);
		ViewHolder vh = (ViewHolder) vi.getTag();
		vh.pb_download.setProgress(0);
		vh.pb_download.setVisibility(View.GONE);
		vh.iv_btn.setImageResource(R.drawable.dm_download_btn);
	}

	/**
	 * Cancel is skipped when the request is already cancelled.
	 */
	private void stopDMDownload(int position) {
		DMMeta dmma = ALDMMeta.get(position);
		if(!dmma.request.isCancelled()){
			dmma.request.cancel();
		}
	}	

	class ViewHolder {
		public ImageView iv_mask;
		public ImageView iv_btn;
		public ImageView iv_picture;
		public TextView tv_title;
		public TextView tv_location;
		public TextView tv_time;
		public TextView tv_expired;
		public RelativeLayout rl_inner;
		public ProgressBar pb_download;
	}
	
	/**
	 * Cells are inflated once and reused through the ViewHolder tag; all sizes derive from screen
	 * width times DMGridFragment.PICTURE_RATIO.
	 */
	class GridDMAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ALDMMeta.size();
		}

		@Override
		public Object getItem(int position) {
			return ALDMMeta.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout vi;
			ViewHolder vh;
			if (convertView == null) {
				// init the item view
				vh = new ViewHolder();

				vi = (RelativeLayout) inflater.inflate(R.layout.dm_grid_item, null);
				
				vh.rl_inner =(RelativeLayout)vi.findViewById(R.id.rl_inner);
				ViewGroup.LayoutParams lp = vh.rl_inner.getLayoutParams();
				lp.width = (int) (screenWidth * DMGridFragment.PICTURE_RATIO);
				
				int picture_w = (int) (screenWidth * DMGridFragment.PICTURE_RATIO);
				vh.iv_picture = (ImageView) vi.findViewById(R.id.iv_picture);
				lp = vh.iv_picture.getLayoutParams();
				lp.width = picture_w;
				lp.height = picture_w;				
				
				vh.iv_mask = (ImageView) vi.findViewById(R.id.iv_mask);
				lp = vh.iv_mask.getLayoutParams();
				lp.width = picture_w;
				lp.height = picture_w;				
				
				vh.tv_expired = (TextView) vi.findViewById(R.id.tv_expired);
				lp = vh.tv_expired.getLayoutParams();
				lp.width = picture_w;
				lp.height = picture_w;				
				
				vh.iv_btn = (ImageView) vi.findViewById(R.id.iv_btn);
				vh.iv_btn.setImageResource(R.drawable.dm_delete_overdue_button);
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vh.iv_btn.getLayoutParams();
				// Button side is 7/25 of the picture width and its margin 13/250; a 250 px picture
				// gives a 70 px button with 13 px margins.
				int btn_size = (int) (screenWidth * DMGridFragment.PICTURE_RATIO * 7.0 / 25.0);
				int btn_margin = (int) (screenWidth * DMGridFragment.PICTURE_RATIO * 13.0 / 250.0);
				rlp.width = btn_size;
				rlp.height = btn_size;
				rlp.rightMargin = btn_margin;
				rlp.bottomMargin = btn_margin;
				
				vh.pb_download = (ProgressBar) vi.findViewById(R.id.pb_download);
				RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) vh.pb_download.getLayoutParams();
				// Centres the progress bar vertically on the square picture and gives it 10 dp of
				// space on each side.
				rlp1.topMargin = ((int) (screenWidth * DMGridFragment.PICTURE_RATIO) )/2 - Utility.dp2px(mActivity, 10);
				rlp1.width = (int) (screenWidth * DMGridFragment.PICTURE_RATIO) - Utility.dp2px(mActivity, 20);
				
				vh.tv_title = (TextView) vi.findViewById(R.id.tv_title);
				vh.tv_location = (TextView) vi.findViewById(R.id.tv_location);
				vh.tv_time = (TextView) vi.findViewById(R.id.tv_time);
				vi.setTag(vh);
			} else {
				vi = (RelativeLayout) convertView;
				vh = (ViewHolder) convertView.getTag();
			}
			
			//set up relative layout left and right alignment
			int isRight = position % 2;
			int top_padding = (int) (Utility.getScreenWidth(mActivity) * DMGridFragment.H_SPACE_RATIO);
			
			// Only the last row gets bottom padding; with 5 items (5-1)/2 = 2 matches position 4
			// alone, with 6 items it matches positions 4 and 5.
			if((DMDownloadedPageFragment.this.ALDMMeta.size() - 1) / 2 == position / 2){
				vi.setPadding(0, top_padding, 0, top_padding);
			} else {
				vi.setPadding(0, top_padding, 0, 0);
			}
			
			if(isRight == 1) {
				vi.setGravity(Gravity.LEFT);
			} else {
				vi.setGravity(Gravity.RIGHT);
			}
			
			// 因為現在從Json拿到的DM是undefined，所以先直接用DMMeta Info來show出。
			DM dm = new DM(); 
			// Any failure in the lookup is caught and leaves dm as the blank DM made above;
			// missing text fields are filled so later setText calls get no nulls.
			try {
				dm = downloadedDMList.get(downloadedDMList.indexOf(getDM(ALDMMeta.get(position).Dm_ID)));
				if(dm.extend_Main_Name == null) {
					dm.extend_Main_Name = dm.Main_Name;
				}
				if(dm.extend_cover_img_url == null) {
					dm.extend_cover_img_url = "";
				}
				if(dm.extend_store == null) {
					dm.extend_store = "";
				}
				if(dm.extend_APP_Month_Start == null) {
					dm.extend_APP_Month_Start = "";
				}
				if(dm.extend_APP_Month_End == null) {
					dm.extend_APP_Month_End = "";
				}							
			} catch(Exception e) {
				e.printStackTrace();
			}
			boolean expired = false;
			// An entry counts as expired once the current time reaches one day after the parsed
			// end date; a ParseException leaves expired false.
			try {
				Calendar c = Calendar.getInstance();
				long currentMillis = c.getTimeInMillis();
				Date endDate = Utility.strToDate(dm.Dm_End_Date);
				
				c.setTime(endDate);
				c.add(Calendar.DATE, 1);//add a day
				long endMillis = c.getTimeInMillis();
				
				if(endMillis > currentMillis) {
					expired = false;
				} else {
					expired = true;
				}		
			} catch(ParseException e) {
				e.printStackTrace();
			}			
			
			if(expired){
				vh.iv_mask.setVisibility(View.VISIBLE);
				vh.iv_btn.setVisibility(View.VISIBLE);
				vh.tv_expired.setVisibility(View.VISIBLE);
				// Expired covers open the delete dialog instead of the normal tap handling, which
				// is attached below only when the entry has not expired.
				vh.iv_picture.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						int position = (Integer)v.getTag();
						genDeleteDMDialog(position);
					}
					
				});
			}else{
				vh.iv_mask.setVisibility(View.GONE);
				vh.iv_btn.setVisibility(View.GONE);
				vh.tv_expired.setVisibility(View.GONE);
			}
			
			vh.iv_picture.setTag(position);
			imageLoader.displayImage(dm.extend_cover_img_url , vh.iv_picture,options);
			vh.tv_title.setText(dm.extend_Main_Name);
			vh.tv_location.setText(dm.extend_store);
			vh.tv_time.setText(dm.extend_APP_Month_Start + " - " + dm.extend_APP_Month_End);
			
			// These calls run after the DM-based ones above, so the title, store, dates and cover
			// finally shown come from the DMMeta entry.
			DMMeta dm_meta = ALDMMeta.get(position);			
			updateView(vh, dm_meta);
			
			vh.iv_picture.setTag(position);
			if (!expired) vh.iv_picture.setOnClickListener(gridClickListener);
			imageLoader.displayImage(dm_meta.Image_Url , vh.iv_picture, options);
			vh.tv_title.setText(dm_meta.APP_Main_Name);
			vh.tv_location.setText(dm_meta.APP_Store);
			vh.tv_time.setText(dm_meta.APP_Month_Start + " - " + dm_meta.APP_Month_End);

			return vi;
		}
		
		/**
		 * Draws the status: FINISHED hides the bar and button, DOWNLOADING shows the bar and a
		 * cancel button, anything else shows the download button.
		 */
		public void updateView(ViewHolder vh, DMMeta dm_meta){	
			if(dm_meta.status == DMMeta.STATUS_FINISHED){
				vh.pb_download.setVisibility(View.INVISIBLE);
				vh.iv_btn.setVisibility(View.INVISIBLE);
			} else if(dm_meta.status == DMMeta.STATUS_DOWNLOADING){
				int progress = dm_meta.pb_progress;
				
				// Reaching 100 while downloading moves the entry to STATUS_FINISHED and records its
				// DM as downloaded. onRequestSuccess triggers this through updatePB.
				if (progress == 100) {
					vh.pb_download.setVisibility(View.INVISIBLE);
					vh.iv_btn.setVisibility(View.INVISIBLE);
					dm_meta.status = DMMeta.STATUS_FINISHED;
					downloadedDMList.add(dm_meta.dm);
					if (mDMListChangeListener != null) {
						mDMListChangeListener.change();
					}
				} else {
					vh.pb_download.setProgress(progress);
					vh.pb_download.setVisibility(View.VISIBLE);
					vh.iv_btn.setImageResource(R.drawable.dm_download_cancel_btn);
					vh.iv_btn.setVisibility(View.VISIBLE);
				}				
			} else {
				vh.pb_download.setVisibility(View.INVISIBLE);
				vh.iv_btn.setImageResource(R.drawable.dm_download_btn);
				vh.iv_btn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Taps are ignored with a message unless external storage is mounted, since downloads and the
	 * viewer use files there.
	 */
	private View.OnClickListener gridClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Boolean isSDPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (isSDPresent) {
				int position = (Integer) v.getTag();
				DMMeta currentDMMT = ALDMMeta.get(position);
				// The picture's grandparent is the cell root whose tag holds the ViewHolder.
				View item_root_view = (View) v.getParent().getParent();

				switch (currentDMMT.status) {
				case DMMeta.STATUS_NOT_DOWNLOAD:
					// The previous detail task is handed to Utility.stopTask before a new one is
					// made, and progress is reset so the bar starts from zero.
					Utility.stopTask(getDMDetailTask);
		            DMMeta to_downlod_dm_meta = ALDMMeta.get(position);
		            to_downlod_dm_meta.pb_progress = 0;
					getDMDetailTask = new GetDownloadedDMDetailTask(mActivity, mFragment, to_downlod_dm_meta, position);
					getDMDetailTask.execute();
					break;
				case DMMeta.STATUS_DOWNLOADING:
					stopDMDownload(position);
					ViewHolder vh = (ViewHolder) item_root_view.getTag();
					vh.pb_download.setProgress(0);
					vh.pb_download.setVisibility(View.GONE);
					vh.iv_btn.setImageResource(R.drawable.dm_download_btn);
					ALDMMeta.get(position).status = DMMeta.STATUS_NOT_DOWNLOAD;
					break;
				case DMMeta.STATUS_FINISHED:
					// The viewer gets the chosen DM and the whole downloaded list as JSON; it is
					// started through the parent fragment, so the result arrives there under
					// DMGridFragment.REQUEST_CODE.
					Intent i = new Intent(mActivity, BrowseDMActivity.class);
					Bundle b = new Bundle();
					DM tmpDM = getDM(ALDMMeta.get(position).Dm_ID);
					String DMJSONStr = gson.toJson(tmpDM);
					b.putString("DMJSONStr", DMJSONStr);
					
					//used for scroll to target page in DMView
					String DownloadedDMListJSONStr = gson.toJson(downloadedDMList);
					b.putString("key_downloaded_dm_list_json_str", DownloadedDMListJSONStr);
					
					i.putExtras(b);
					parentFragement.startActivityForResult(i, DMGridFragment.REQUEST_CODE);
					mActivity.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
					
					break;
				}
			} else {
				Utility.showDialog(mActivity, R.string.sdcard_not_avaliable_msg);
			}
		}
	};	
	
	/**
	 * Downloads run in this service; requests and pending listeners only work between
	 * spiceManager.start in onStart and shouldStop in onStop.
	 */
	private SpiceManager spiceManager = new SpiceManager(TweeterJsonSpringAndroidSpiceService.class);

	/**
	 * Receives one download's outcome and progress; it keeps the DM id and name for messages and
	 * the grid position it started at.
	 */
	private class DMDownloadListener implements RequestListener<InputStream> ,RequestProgressListener {
		String mDMid;
		String mDMname;
		private final int viewposition;

		private DMDownloadListener(String DMid, String DMName,int viewposition) {
			this.mDMid = DMid;
			this.mDMname = DMName;
			this.viewposition = viewposition;
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Log.d(TAG, "dl error");
			// Cancellation comes from the user tapping cancel, so it shows no dialog; a cause of
			// OutOfSpaceException gets the storage message instead of the generic one.
			if (!(spiceException instanceof RequestCancelledException)) {
				String alertMsg;
				if(spiceException.getCause() instanceof OutOfSpaceException){
					alertMsg = getString(R.string.sdcard_out_of_space_msg);
				} else {
					alertMsg = getString(R.string.download_dm_error, mDMname);	
				}
				
				if(!isDMErrorDialogExist){
					AlertDialog dialog = new AlertDialog.Builder(mActivity)
					.setTitle(R.string.app_name)
					.setMessage(alertMsg)
					.setCancelable(true)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isDMErrorDialogExist = false;
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							isDMErrorDialogExist = false;
						}
					}).create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				        @Override
				        public void onShow(DialogInterface dialogInterface) {
				        	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				        			getResources().getColor(R.color.alert_button));
				        }
				    });
					dialog.show();
					isDMErrorDialogExist = true;
				}

			}
			// Whatever the cause, the entry is found again by id and reset to NOT_DOWNLOAD so the
			// user can retry.
			int currentIndex = currentIndex();
			if (currentIndex >= 0) {
				resetDMStatus(currentIndex);
			}
		}
		
		
		@Override
		public void onRequestSuccess(InputStream inputStream) {
			Log.d(TAG, "dl completed");
			// Uses the stored start position; progress 100 makes updateView mark the entry
			// FINISHED and record its DM before the server is told.
			updatePB(viewposition, 100);

			@SuppressLint("NewApi")
			AsyncTask<Object, Void, Integer> addDmGarner = new addDm(getActivity(), mDMid , viewposition);
			if (Build.VERSION.SDK_INT < 11) {
				addDmGarner.execute();
			} else {
				addDmGarner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			if (getActivity() != null)
				((MyApplication) getActivity().getApplication()).sendOneTrackerEvent(
						"uiAction", "DM Archive", "下載 DM 成功");

			
		}
		
		@Override
		public void onRequestProgressUpdate(RequestProgress progress) {
            Log.d(TAG, "onRequestProgressUpdate: progress update " + progress.getProgress());
            int viewPosition = currentIndex();
			updatePB(viewPosition, (int)(progress.getProgress() * 100));
		}

		/**
		 * Looks up the current index by DM id rather than using the stored viewposition, because
		 * the list can change while the download runs. If the id matches several entries, the
		 * last one wins. If it matches none, the index is -1, which updatePB ignores.
		 */
		private int currentIndex() {
			int index = -1;
			for(DMMeta dmmt : ALDMMeta) {
				if(dmmt.Dm_ID.equals(mDMid)) {
					index = ALDMMeta.indexOf(dmmt);
				}
			}
			return index;
		}
	}

	/**
	 * Sends an add request for one DM id and, on a response, marks every returned entry FINISHED
	 * and stores the list in the static dmList for the next updateAdapter.
	 */
	public class addDm extends EsliteSOAPTask {
		SOAPTask.GarnerDesc desc;
		SOAPTask.GarnerDesc ResDesc;
		private Activity activity;
		private String guid;
		private String dmId;
		private int viewposition;

		addDm(Activity activity, String dmId , int viewposition) {
			super(activity);
			this.activity = activity;
			this.viewposition = viewposition;
			guid = AppHelper.getGUID(activity);
			this.dmId = dmId;
		}

		@Override
		protected void onPreExecute() {

		}
		
		@Override
		protected int sendRequest(Object... params) throws Exception {
			desc = new SOAPTask.GarnerDesc(guid, SOAPTask.GarnerDesc.CLASS_TYPE_DM, SOAPTask.GarnerDesc.CLASS_ACTION_ADD, dmId);
			ResDesc = (SOAPTask.GarnerDesc) invokeSoapRequestParseResponse(activity, desc);
			// 112 is returned when no response could be parsed; only result code 0 leads to the
			// listener and progress refresh in processResponse.
			if (ResDesc == null) return 112;
			ArrayList<DMMeta> dmList = ResDesc.dmList; 
			// for downloaded dm status
			for(DMMeta dmmt : dmList) {
				dmmt.status = DMMeta.STATUS_FINISHED;
			}
			DMDownloadedPageFragment.dmList = dmList;
			
			return ResDesc != null ? ResDesc.RC : 112;
		}

		@Override
		protected void processResponse(int resultCode) {
			if (resultCode == 0) {
				if(mDMListChangeListener != null){
					mDMListChangeListener.change();
				}
				// Runs again with 100 at the same position; the entry is already FINISHED at this
				// point, so updateView only hides the bar and button.
				updatePB(viewposition , 100);
			}
		}
	}
	
	/**
	 * True while one download error dialog is showing; shared by downloadDM and DMDownloadListener
	 * so failures arriving together produce one dialog.
	 */
	private boolean isDMErrorDialogExist = false;
	/**
	 * Reads the JSON stored under the downloading-list preference key; a missing value or
	 * malformed JSON both give an empty list.
	 */
	public ArrayList<DM> getDownlaodingDM() {
		String dmidALJSON = mPref.getString("downloading_dm_list_key");
		ArrayList<DM> dmAL = new ArrayList<DM>();
		Type type = new TypeToken<Collection<DM>>(){}.getType();
		
		if (dmidALJSON != null) {
			try {
				dmAL = new ArrayList<DM>(gson.<List<DM>>fromJson(dmidALJSON, type));
			} catch (JsonSyntaxException e1) {
				dmAL = new ArrayList<DM>();
			}
		}
		
		return dmAL;		
	}
	
	/**
	 * Sends a delete request for one DM id; the result code is not acted on, so local removal does
	 * not wait for the server.
	 */
	public class deleteDm extends EsliteSOAPTask {
		SOAPTask.GarnerDesc desc;
		SOAPTask.GarnerDesc ResDesc;
		private Activity activity;
		private String guid;
		private String dmId;

		deleteDm(Activity activity, String dmId) {
			super(activity);
			this.activity = activity;
			guid = AppHelper.getGUID(activity);
			this.dmId = dmId;
		}

		@Override
		protected void onPreExecute() {

		}
		
		@Override
		protected int sendRequest(Object... params) throws Exception {
			desc = new SOAPTask.GarnerDesc(guid, SOAPTask.GarnerDesc.CLASS_TYPE_DM, SOAPTask.GarnerDesc.CLASS_ACTION_DELETE, dmId);
			ResDesc = (SOAPTask.GarnerDesc) invokeSoapRequestParseResponse(activity, desc);
			return ResDesc != null ? ResDesc.RC : 112;
		}

		@Override
		protected void processResponse(int resultCode) {
		}
	}	

	/**
	 * Linear search by Dm_ID over downloadedDMList; returns the first match, or null when the id
	 * is not there.
	 */
	public DM getDM(String dm_id) {
		for (DM dm : downloadedDMList) {
			if (dm.Dm_ID.equals(dm_id)) {
				return dm;
			}
		}
		return null;
	}

	
	/**
	 * Called after the grid's list or a download's state changes, so the owner can refresh
	 * anything built from it.
	 */
	public interface DMListChangeListener {
		void change();
	}
}
