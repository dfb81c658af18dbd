/*
 * Shows the online DM catalogue as a two-column grid and manages downloading each DM, keeping
 * per-item state (status, progress, request, DM) in the DMMeta objects of ALDMMeta. Tapping an
 * idle item starts a GetDMDetailTask; downloadDM then marks the item downloading and queues its
 * images with an AddDownLoadQueueTask. Each RoboSpice download reports back through
 * DMDownloadListener: progress goes to updatePB, failure to resetDMStatus, and success to the
 * addDm server task, whose final progress of 100 lets GridDMAdapter.updateView move the item into
 * downloadedDMList. The SpiceManager runs between onStart and onStop. In-progress DMs are saved to
 * preferences on stop, and onResume reattaches listeners to pending requests. downloadedDMList is
 * shared with the caller through setDownloadedDMList and must be set before the fragment resumes.
 */
package com.ixletia.eslite.dm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DMOnlinePageFragment extends Fragment {
	
	private static final String TAG = "DMOnlinePageFragment";
	
    public static final String ARG_PAGE = "page";
    /**
     * Preferences key under which saveDownlaodingDM writes, and getDownlaodingDM reads, the JSON
     * array of DMs that were still downloading.
     */
    public final static String DOWNLOADING_DM_LIST_KEY = "downloading_dm_list_key";
    
    private DMOnlinePageFragment mFragment;
    private FragmentActivity mActivity;
     
    /**
     * Prefix for the RoboSpice request cache key; the DM id is appended, so addDownloadRequest and
     * the reattach in updateAdapter must build the same key for a pending request to be found.
     */
    public final static String ESLITE_DM_KEY = "eslite_dm_key_";
    /**
     * Started in onStart and asked to stop in onStop, so requests and listener reattachment only
     * work while the fragment is started.
     */
    private SpiceManager spiceManager = new SpiceManager(TweeterJsonSpringAndroidSpiceService.class);
    private GetDMListTask getDMListTask;
    private GetDMDetailTask getDMDetailTask;
    private Preferences mPref;
    private int screenWidth;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
	private LayoutInflater inflater;

    
    /**
     * DMs already downloaded, supplied by the caller; getDM searches it, and finished downloads
     * are appended to it, so the caller sees those additions through the same list object.
     */
    public ArrayList<DM> downloadedDMList;
   
    
    //UI
    private GridView grid_dm;
    private TextView tv_no_data;
    private ProgressBar non_block_pb;
    private GridDMAdapter adapter;
    
    /**
     * Starts empty so the adapter reports zero items until displayDMGrid replaces it with the list
     * from a DM list response.
     */
    private ArrayList<DMMeta> ALDMMeta = new ArrayList<DMMeta>();


    private Gson gson;//for serialize json between fragment
    
    private DMListChangeListener mDMListChangeListener;
    
    /**
     * Captured in onCreate; opening a downloaded DM starts the viewer through it, so the result is
     * delivered to the parent fragment rather than to this one.
     */
    private Fragment parentFragement;
    
    public DMOnlinePageFragment() {}
     
    public static DMOnlinePageFragment create() {
        DMOnlinePageFragment fragment = new DMOnlinePageFragment();
        
        return fragment;
    }

    @SuppressWarnings("unchecked")
    public void addDownloadRequest(MyBinaryRequest dmDowloadRequest, String dmid, String dmName, int viewposition) {
        spiceManager.execute(dmDowloadRequest, ESLITE_DM_KEY+dmid, -1L, new DMDownloadListener(dmid, dmName, viewposition));
    }
    
    /**
     * Reconciles each item's status with downloadedDMList and with its request, then redraws;
     * called from onResume, so a list changed while the fragment was away is picked up.
     */
    public void updateAdapter(){
    	// A DM found in the downloaded list is forced to finished, so the downloading branch below
    	// only sees items not yet in that list.
    	for(DMMeta dmmt : ALDMMeta){
    		//chk is dm in downloaded dm list
    		DM dm = getDM(dmmt.Dm_ID);
    		if(dm == null){
    			// 2: downloaded, 0: idle
    			if(dmmt.status == DMMeta.STATUS_FINISHED)
    				dmmt.status = DMMeta.STATUS_NOT_DOWNLOAD;
    		}else{
    			dmmt.dm = dm;
    			dmmt.status = DMMeta.STATUS_FINISHED;
    		}
    		
    		// 1: downloading
    		if(dmmt.status == DMMeta.STATUS_DOWNLOADING){
    			// A request that completed while no listener was attached is finished here, and
    			// its DM is added only if getDM does not already find it, to avoid a duplicate
    			// entry.
    			if(dmmt.request.isComplete){
    				dmmt.status = DMMeta.STATUS_FINISHED;
    				if(getDM(dmmt.Dm_ID) == null)
    					downloadedDMList.add(dmmt.dm);
    			}else{
	    			Log.d(TAG, "add pending");
	    			// Re-registers a listener for a still-pending request under the same cache
	    			// key, using the item's current index as its view position, so progress and
	    			// the result reach this fragment again.
	    			spiceManager.addListenerIfPending(InputStream.class, ESLITE_DM_KEY+dmmt.Dm_ID, new DMDownloadListener(dmmt.Dm_ID, dmmt.APP_Main_Name, ALDMMeta.indexOf(dmmt)));
    			}
    		}
    		
    	}
    	
    	// The adapter is created in onCreateView, so this can run before any view exists without
    	// redrawing.
    	if(adapter != null)
    		adapter.notifyDataSetChanged();
    }
    
    public void setDMListChangeListener(DMListChangeListener dmListChangeListener){
    	this.mDMListChangeListener = dmListChangeListener;
    }
    
    /**
     * Must be called before onResume, because updateAdapter and getDM iterate this list directly
     * and would throw on null.
     */
    public void setDownloadedDMList(ArrayList<DM> downloadedDMList){
    	this.downloadedDMList = downloadedDMList;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mActivity = getActivity();
        this.mFragment = this;
        this.parentFragement = getParentFragment();
        Utility.getScreenHeight(mActivity);
        screenWidth = Utility.getScreenWidth(mActivity);
        
        this.mPref = Preferences.getPreferences(mActivity.getApplicationContext());
        
        imageLoader = ImageLoader.getInstance();

    	inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	// Image options for the grid: a stub while loading, memory and disk caching, exact
    	// scaling, and ARGB_4444 bitmaps, which use half the memory of ARGB_8888.
    	options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading_square_small_with_border)
			.resetViewBeforeLoading()
			.delayBeforeLoading(0)		
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.displayer(new BitmapDisplayer() {
			// Custom displayer that sets the bitmap and then fades the view's alpha from 0 to 1
			// over 1000 ms with a NineOldAndroids animator.
			@Override public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			    ImageView imageView = (ImageView) imageAware.getWrappedView();
			imageView.setImageBitmap(bitmap);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(
					ObjectAnimator.ofFloat(imageView, "alpha", 0F, 1F)
			);
			set.setDuration(1000)
			.start();
			return;
			}
			})
			.build();
    	
    	gson = new Gson();
    }
    
     
    @SuppressWarnings("unchecked")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dm_grid_page, container, false);
        
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
    	tv_no_data.setText(R.string.no_recent_dm_msg);
    	
        grid_dm = (GridView) rootView.findViewById(R.id.grid_dm);
        grid_dm.setCacheColorHint(0);
        
        // Horizontal gap between columns is a fraction of the screen width; getView uses the same
        // ratio for the top padding, so vertical and horizontal gaps match.
        grid_dm.setHorizontalSpacing((int)(screenWidth*DMGridFragment.H_SPACE_RATIO));
        
        non_block_pb = (ProgressBar)rootView.findViewById(R.id.non_block_pb);
        
        adapter = new GridDMAdapter();
        grid_dm.setAdapter(adapter);
        
        tv_no_data = (TextView)rootView.findViewById(R.id.tv_no_data);
        
        // Any earlier list task is handed to Utility.stopTask before a new one is created, since
        // onCreateView can run again when the view is recreated.
        Utility.stopTask(getDMListTask);
		getDMListTask = new GetDMListTask(mActivity, mFragment, non_block_pb);
		getDMListTask.execute();
        
        return rootView;
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	spiceManager.start(mActivity);
    }
    
    @Override
    public void onStop() {
    	// The downloading list is saved before the SpiceManager is told to stop, while the
    	// statuses still show which items are in progress.
    	saveDownlaodingDM();
    	spiceManager.shouldStop();
		super.onStop();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Reattaches listeners and refreshes statuses each time the fragment returns to the
    	// foreground.
    	updateAdapter();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onDestroy() {
    	
    	Utility.stopTask(getDMDetailTask);
        Utility.stopTask(getDMListTask);
        super.onDestroy();
    }
    
    /**
     * Collects only items that are downloading and already have a DM object, serialises them with
     * Gson and stores the JSON in preferences; an empty result stores "[]".
     */
    private void saveDownlaodingDM(){
    	ArrayList<DM> dmAL = new ArrayList<DM>();
    	for(DMMeta dmmt : ALDMMeta){
    		if(dmmt.status == DMMeta.STATUS_DOWNLOADING && dmmt.dm != null){
    			dmAL.add(dmmt.dm);
    		}
    	}
    	
    	String dmidALJSON = gson.toJson(dmAL);
    	mPref.setValue(DOWNLOADING_DM_LIST_KEY, dmidALJSON);
    }
    
    /**
     * Reads the saved JSON back as a list of DM; a missing value or malformed JSON gives an empty
     * list instead of an exception.
     */
    public ArrayList<DM> getDownlaodingDM(){
    	String dmidALJSON = mPref.getString(DOWNLOADING_DM_LIST_KEY);
    	ArrayList<DM> dmAL = new ArrayList<DM>();
    	Type type = new TypeToken<Collection<DM>>(){}.getType();
    	if(dmidALJSON != null){
    		try{
    			List<DM> dmL = gson.fromJson(dmidALJSON, type);
    			dmAL = new ArrayList<DM>(dmL);
    		}catch(JsonSyntaxException e){
    			dmAL = new ArrayList<DM>();
    		}
    	}
    	return dmAL;
    }
    
    /**
     * Replaces the whole item list, shows the grid, hides the empty message and notifies the
     * listener; mDMListChangeListener must be set beforehand, because it is called without a null
     * check.
     */
    public void displayDMGrid(SOAPTask.DMListlDesc resDesc){
    	ALDMMeta = resDesc.ALDMMeta;
        grid_dm.setVisibility(View.VISIBLE);
        tv_no_data.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        mDMListChangeListener.change();
    }
    
    public void setNoDataUI(){
    	grid_dm.setVisibility(View.GONE);
    	tv_no_data.setVisibility(View.VISIBLE);
    }
    
    public void resetDMStatus(int mIndex){
    	// The request is cancelled and the status reset even when the row is off screen. The view
    	// is reset only when the row is visible.
    	stopDMDownload(mIndex);
    	DMMeta dm_meta = ALDMMeta.get(mIndex);
    	dm_meta.status = DMMeta.STATUS_NOT_DOWNLOAD;
    	dm_meta.pb_progress = 0;

		int start = grid_dm.getFirstVisiblePosition();
		int end = grid_dm.getLastVisiblePosition();
		if(mIndex>=start && mIndex<=end){
			// Grid children exist only for visible rows, so the child index is the position minus
			// the first visible one; for example, position 7 with first visible 4 is child 3.
			View vi = grid_dm.getChildAt(mIndex - start);
	    	ViewHolder vh = (ViewHolder)vi.getTag();
	    	vh.pb_download.setProgress(0);
	    	vh.pb_download.setVisibility(View.GONE);
	    	vh.iv_btn.setImageResource(R.drawable.dm_download_btn);
		}
    }
    
    /**
     * The progress is stored in the item even when its row is off screen, so getView shows it when
     * the row scrolls back in; out-of-range positions such as -1 are ignored.
     */
    public void updatePB(int viewPosition, int progress){
    	int start = grid_dm.getFirstVisiblePosition();
        int end = grid_dm.getLastVisiblePosition();
        if(ALDMMeta!=null && ALDMMeta.size()>viewPosition && viewPosition>=0){
        	DMMeta dm_meta = ALDMMeta.get(viewPosition);
        	dm_meta.pb_progress = progress;
        	if(viewPosition>=start && viewPosition<=end){
        		View vi = grid_dm.getChildAt(viewPosition - start);
        		ViewHolder vh = (ViewHolder)vi.getTag();
        		adapter.updateView(vh, dm_meta);
        	}
    	}
    }

    /**
     * Starts a download only when the detail has a DM with at least one image, otherwise an error
     * dialog is shown. If the row is off screen, nothing is started and the status stays
     * unchanged.
     */
    public void downloadDM(SOAPTask.DMDetaillDesc resDesc, int position){
    	if(resDesc.dm != null && !resDesc.dm.DMImageList.isEmpty()){
	    	int start = grid_dm.getFirstVisiblePosition();
	        int end = grid_dm.getLastVisiblePosition();
	        if(position>=start && position<=end){
	        	View vi = grid_dm.getChildAt(position - start);
	        	ViewHolder vh = (ViewHolder)vi.getTag();
	        	vh.pb_download.setProgress(0);
	        	vh.pb_download.setVisibility(View.VISIBLE);
	        	vh.iv_btn.setImageResource(R.drawable.dm_download_cancel_btn);
	        	vh.iv_btn.setVisibility(View.VISIBLE);
	        	DMMeta currentDmmt = ALDMMeta.get(position);
	        	currentDmmt.status = DMMeta.STATUS_DOWNLOADING;
	        	
	        	AddDownLoadQueueTask addDownLoadQueueTask = new AddDownLoadQueueTask(resDesc.dm.DMImageList, currentDmmt, 
	        			mActivity.getApplicationContext(), position, this);
	        	
	        	// From API 11, AsyncTask.execute runs tasks one after another, so the thread pool
	        	// executor is used to let several queue tasks run in parallel.
	        	if (Build.VERSION.SDK_INT < 11){
	        		addDownLoadQueueTask.execute();
	        	}else{
	        		 addDownLoadQueueTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        	}
	        }
    	}else{//unable to download because DM content is empty
    		
        	// The DM name is filled into the error text when the detail carries a DM; otherwise an
        	// empty name is used.
        	final String alertMsg = getString(R.string.download_dm_error, resDesc.dm != null ? resDesc.dm.Main_Name : "");
    		
    		// isDMErrorDialogExist keeps to one error dialog at a time; both the confirm button
    		// and cancel clear it, so the next error can show a dialog again.
    		if(!isDMErrorDialogExist){
        		final AlertDialog dialog =  new AlertDialog.Builder(mActivity)
				.setTitle(R.string.app_name)
				.setMessage(alertMsg)
				.setCancelable(true)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								isDMErrorDialogExist=false;
							}
						}
				)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						isDMErrorDialogExist=false;
					}
					
				})
				.create();
        		// Touching outside does not close the dialog, so only the button or back key can,
        		// and both of those reset the flag.
        		dialog.setCanceledOnTouchOutside(false);
        		// The positive button exists only once the dialog is shown, so its colour is set
        		// in the show listener rather than right after create.
        		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						  dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
					}
				});
        		dialog.show(); 
        		isDMErrorDialogExist=true;
    		}
    	}
    }
    
    /**
     * Shared by downloadDM and every DMDownloadListener, so errors from different items still show
     * a single dialog.
     */
    private boolean isDMErrorDialogExist = false;

    
    /**
     * Bound to one DM id, name and grid position; it shows errors, starts the server-side add on
     * success and maps progress to the grid.
     */
    private class DMDownloadListener implements RequestListener<InputStream>, RequestProgressListener {
    	String mDMid;
    	String mDMname;
    	private final int viewposition;
    	
    	private DMDownloadListener(String DMid, String DMName, int viewposition){
    		this.mDMid=DMid;
    		this.mDMname = DMName;
    		this.viewposition = viewposition;
    	}
        @Override
        public void onRequestFailure(SpiceException arg0) {

        	Log.d(TAG, "dl error");
    		// A cancelled request shows no dialog; other failures show an out-of-space message
    		// when the cause is OutOfSpaceException, and a download error naming the DM otherwise.
    		if(!(arg0 instanceof RequestCancelledException)){
    			final String alertMsg;
    			if(arg0.getCause() instanceof OutOfSpaceException)
    				alertMsg = getString(R.string.sdcard_out_of_space_msg);
    			else
    				alertMsg = getString(R.string.download_dm_error, mDMname);
    			
	    		if(!isDMErrorDialogExist){
	        		final AlertDialog dialog =  new AlertDialog.Builder(mActivity)
					.setTitle(R.string.app_name)
					.setMessage(alertMsg)
					.setCancelable(true)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									isDMErrorDialogExist=false;
								}
							}
					)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							isDMErrorDialogExist=false;
						}
						
					})
					.create();
	        		dialog.setCanceledOnTouchOutside(false);
	        		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							  dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
						}
					});
	        		dialog.show(); 
	        		isDMErrorDialogExist=true;
	    			}
    		}
			// Runs for every failure, cancellation included, so the item returns to not-downloaded
			// with its progress at 0.
			resetDMStatus(viewposition);

        }

        @Override
        public void onRequestSuccess(final InputStream inputStream) {
			AsyncTask<Object, Void, Integer> addDmGarner;
			addDmGarner = new addDm(getActivity() ,mDMid, viewposition);// add item to garner

            if (Build.VERSION.SDK_INT < 11){
            	addDmGarner.execute();
	        }else{
	        	addDmGarner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        }
            // The tracker event is sent only while the fragment is still attached to an activity.
            if(getActivity() != null){
            	((MyApplication) getActivity().getApplication()).
				sendOneTrackerEvent("uiAction", "DM Archive", "下載 DM 成功");
            }
        }

		@Override
		public void onRequestProgressUpdate(RequestProgress progress) {
			Log.d(TAG, "onRequestProgressUpdate: progress update " + progress.getProgress());
			// The position is looked up by DM id at each update instead of using the stored
			// viewposition; if the id is absent it stays -1 and updatePB ignores it.
			int viewPosition = -1;
			for(DMMeta dmmt: ALDMMeta){
				if(dmmt.Dm_ID.equals(mDMid)){
					viewPosition = ALDMMeta.indexOf(dmmt);
				}
			}
			// Progress is a fraction from 0 to 1, so 0.456 becomes 45 percent after multiplying
			// and truncating.
			updatePB(viewPosition, (int) (progress.getProgress() * 100));
		}


    }
    
    /**
     * Server task that adds one DM to the garner list with an add action for the device GUID, then
     * pushes the item to 100 percent on success.
     */
    public class addDm extends EsliteSOAPTask{

		private Activity activity;
		SOAPTask.GarnerDesc desc;
		SOAPTask.GarnerDesc ResDesc;
		private String guid;
		private String dmId;
		private int viewposition;

		addDm(Activity activity ,String dmId , int viewposition) {
			super(activity);
			this.activity = activity;
			this.viewposition = viewposition;
			guid = AppHelper.getGUID(activity);
			this.dmId = dmId;
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected int sendRequest(final Object... params) throws Exception {
			desc =  new SOAPTask.GarnerDesc(guid, SOAPTask.GarnerDesc.CLASS_TYPE_DM, SOAPTask.GarnerDesc.CLASS_ACTION_ADD, dmId);
			ResDesc = (SOAPTask.GarnerDesc) invokeSoapRequestParseResponse(activity, desc);
			// 112 is the code returned when no response could be parsed; processResponse acts only
			// on 0.
			if (ResDesc == null) return 112;
			
			//to update dm list
			ArrayList<DMMeta> dmList =ResDesc.dmList;
			// Every DM in the returned list is marked finished before the list is stored for the
			// downloaded page.
			for(DMMeta dmmt: dmList){
				//set dmmt to downloaded state
				dmmt.status = DMMeta.STATUS_FINISHED;
			}
			// Assigns a static field of DMDownloadedPageFragment, so that page reads this list
			// without a direct reference to this fragment.
			DMDownloadedPageFragment.dmList = dmList;
			
			return ResDesc!=null ? ResDesc.RC : 112;
		}
		
		@Override
		protected void processResponse(final int resultCode){
			if(resultCode == 0){
				if(mDMListChangeListener != null)
	        		mDMListChangeListener.change();
				updatePB(viewposition, 100);
			}
		}
	}
    
    /**
     * Linear search by Dm_ID that returns the first match or null; downloadedDMList must already
     * be set.
     */
    public DM getDM(String dm_id){
		DM dm;
		for(DM dmItem: downloadedDMList){
			if(dmItem.Dm_ID.equals(dm_id)){
				dm = dmItem;
				return dm;
			}
		}
		return null;
	}

	/**
	 * Cancels the item's request unless it is already cancelled; the item's request must be set,
	 * because it is used without a null check.
	 */
	private void stopDMDownload(int position){
		DMMeta dmma = ALDMMeta.get(position);
		if(!dmma.request.isCancelled())
			dmma.request.cancel();
	}
    
    /**
     * Called whenever the set of downloaded DMs may have changed, so the owner can refresh its
     * other pages.
     */
    public interface DMListChangeListener {
    	public abstract void change();
    }

	/**
	 * Caches the child views of one grid cell; it is stored as the cell root's tag and fetched
	 * again from there by resetDMStatus, updatePB, downloadDM and the click listener.
	 */
	class ViewHolder{
		public RelativeLayout rl_inner;
		public ImageView iv_picture;
		public ImageView iv_btn;
		public ProgressBar pb_download;
		public TextView tv_title;
		public TextView tv_location;
		public TextView tv_time;
        
    }
	
	/**
	 * Adapter reading straight from ALDMMeta, so any replacement or status change in that list
	 * shows after notifyDataSetChanged or a direct updateView.
	 */
	class GridDMAdapter extends BaseAdapter{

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
			ViewHolder vh;
			RelativeLayout vi = (RelativeLayout) convertView;
	         // Cells are inflated and sized only once, when no view is recycled; a recycled view
	         // keeps its sizes and only has its holder fetched back from the tag.
	         if(convertView==null){
	        	 vh=new ViewHolder();
	        	 vi = (RelativeLayout) inflater.inflate(R.layout.dm_grid_item, null);
	        	 
	        	 vh.rl_inner = (RelativeLayout)vi.findViewById(R.id.rl_inner);
	        	 ViewGroup.LayoutParams lp = vh.rl_inner.getLayoutParams();
	        	 lp.width=(int)(screenWidth*DMGridFragment.PICTURE_RATIO);

	        	 vh.iv_picture = (ImageView)vi.findViewById(R.id.iv_picture);
	        	 lp = vh.iv_picture.getLayoutParams();
	        	 lp.width=(int)(screenWidth*DMGridFragment.PICTURE_RATIO);
	        	 lp.height=lp.width;

	        	 vh.iv_btn = (ImageView)vi.findViewById(R.id.iv_btn);
	        	 RelativeLayout.LayoutParams rlp =(RelativeLayout.LayoutParams)vh.iv_btn.getLayoutParams();
	        	 // The button is 7/25 of the picture width with a 13/250 margin; for a 400 px
	        	 // picture that is 112 px with a 20 px margin (20.8 truncated).
	        	 int btn_size = (int)(screenWidth*DMGridFragment.PICTURE_RATIO * 7.0 / 25.0);
	        	 int btn_margin = (int)(screenWidth*DMGridFragment.PICTURE_RATIO * 13.0 / 250.0);
	        	 rlp.width = btn_size;
	        	 rlp.height = btn_size;
	        	 rlp.rightMargin = btn_margin;
	        	 rlp.bottomMargin = btn_margin;

	        	 vh.pb_download = (ProgressBar)vi.findViewById(R.id.pb_download);
	        	 RelativeLayout.LayoutParams rlp1 =(RelativeLayout.LayoutParams)vh.pb_download.getLayoutParams();
	        	 // Centres the progress bar vertically on the square picture and narrows it by 20
	        	 // dp; for a 400 px picture the top margin is 200 px minus 10 dp.
	        	 rlp1.topMargin=(int)(screenWidth*DMGridFragment.PICTURE_RATIO)/2-Utility.dp2px(mActivity,10);
	        	 rlp1.width=(int)(screenWidth*DMGridFragment.PICTURE_RATIO)-Utility.dp2px(mActivity,20);

	        	 vh.tv_title=(TextView)vi.findViewById(R.id.tv_title);
	        	 vh.tv_location=(TextView)vi.findViewById(R.id.tv_location);
	        	 vh.tv_time=(TextView)vi.findViewById(R.id.tv_time);
	        	 
	        	 vi.setTag(vh);
	         }else{
	        	 vh=(ViewHolder)convertView.getTag();
	         }
	         

	         //Top padding for every cell, bottom padding for the last row; each column leans toward the center.
	         int isRight = position % 2;    	
	         int top_padding = (int)(Utility.getScreenWidth(mActivity)*DMGridFragment.H_SPACE_RATIO);

	         // Row index is position / 2, so the last row is (size - 1) / 2; with 5 items only
	         // position 4 gets bottom padding, and with 6 items positions 4 and 5 do.
	         if((ALDMMeta.size()-1)/2 == position/2)
	         	vi.setPadding(0, top_padding, 0, top_padding);
	         else
	         	vi.setPadding(0, top_padding, 0, 0);

	         if (isRight == 1){
	        	 vi.setGravity(Gravity.LEFT);
	         }else{
	        	 vi.setGravity(Gravity.RIGHT);
	         }
	         
	         DMMeta dm_meta = ALDMMeta.get(position);
	         
	         updateView(vh, dm_meta);
	         // The position is stored on the picture, which is what the click listener reads to
	         // find the item; it is reset on every bind because views are recycled.
	         vh.iv_picture.setTag(position);
	         vh.iv_picture.setOnClickListener(gridClickListener);
	         
				// Universal Image Loader loads the cover with the options built in onCreate,
				// including the fade-in displayer.
				imageLoader.displayImage(dm_meta.Image_Url, vh.iv_picture, options);
	         
	         
			vh.tv_title.setText(dm_meta.APP_Main_Name);
			
			vh.tv_location.setText(dm_meta.APP_Store);
			vh.tv_time.setText(dm_meta.APP_Month_Start + " - " + dm_meta.APP_Month_End);
			
			return vi;
				
			}
				
			/**
			 * Draws a cell from its item's status: finished hides the bar and button, downloading
			 * shows progress with a cancel button, and any other status shows the download button.
			 */
			public void updateView(ViewHolder vh, DMMeta dm_meta){
		        if (dm_meta.status == DMMeta.STATUS_FINISHED){
		     	   vh.pb_download.setVisibility(View.INVISIBLE);
		     	   vh.iv_btn.setVisibility(View.INVISIBLE);
		     	   
		        }else if (dm_meta.status == DMMeta.STATUS_DOWNLOADING){
		     	   int progress = dm_meta.pb_progress;
		     	   // Reaching 100 is what moves an item to downloaded: the status becomes
		     	   // STATUS_FINISHED, its DM joins downloadedDMList and the listener is told.
		     	   if(progress == 100){
		     		   vh.pb_download.setVisibility(View.INVISIBLE);
			     	   vh.iv_btn.setVisibility(View.INVISIBLE);
			     	   dm_meta.status = DMMeta.STATUS_FINISHED;
			     	   downloadedDMList.add(dm_meta.dm);
			     	   if(mDMListChangeListener != null)
			           		mDMListChangeListener.change();
		     	   }else{
			     	   vh.pb_download.setProgress(progress); 
			     	   vh.pb_download.setVisibility(View.VISIBLE);
			     	   vh.iv_btn.setImageResource(R.drawable.dm_download_cancel_btn);
			     	   vh.iv_btn.setVisibility(View.VISIBLE);
		     	   }
		        }else{
		     	   vh.pb_download.setVisibility(View.INVISIBLE);
		     	   vh.iv_btn.setImageResource(R.drawable.dm_download_btn);
		     	   vh.iv_btn.setVisibility(View.VISIBLE);
		        }
			}
		}
		
		/**
		 * Taps on a cover are acted on only while external storage is mounted; the item's status
		 * then decides between starting, cancelling or opening the DM.
		 */
		private View.OnClickListener gridClickListener = new View.OnClickListener(){

	      @Override
	      public void onClick(View v) {
			 Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); 
				
				if(isSDPresent) {
					 
			    	  int position = ((Integer)v.getTag()).intValue();
			    	  
			    	  //Check is currentDMMT is downloaded
			    	  DMMeta currentDMMT = ALDMMeta.get(position);
			    	  
			    	  
			    	  // The picture's grandparent is expected to be the cell root that carries the
			    	  // ViewHolder tag.
			    	  View item_root_view = (View) v.getParent().getParent();
			    	  switch(currentDMMT.status){
			    	  case DMMeta.STATUS_NOT_DOWNLOAD: // idle: fetch detail and start download
			    		  
			    		  // Any earlier detail task is stopped first, so only the latest tapped
			    		  // item starts a detail fetch, and its progress restarts at 0.
			    		  Utility.stopTask(getDMDetailTask);
			    		  DMMeta to_downlod_dm_meta = ALDMMeta.get(position);
			    		  to_downlod_dm_meta.pb_progress=0;
			    		  getDMDetailTask = new GetDMDetailTask(mActivity, mFragment, to_downlod_dm_meta, position);
			    		  getDMDetailTask.execute();
			    		  break;
	
			    	  case DMMeta.STATUS_DOWNLOADING: // downloading: cancel
			    		  // The request is cancelled and the cell reset directly, because the
			    		  // listener's failure callback shows no dialog for a cancellation.
			    		  stopDMDownload(position);
			    		  ViewHolder vh = (ViewHolder)item_root_view.getTag();
						  
						  vh.pb_download.setProgress(0);
						  vh.pb_download.setVisibility(View.GONE);
						  
						  vh.iv_btn.setImageResource(R.drawable.dm_download_btn);
						  ALDMMeta.get(position).status = DMMeta.STATUS_NOT_DOWNLOAD;

			    		  break;
			    		  
			    	  case DMMeta.STATUS_FINISHED: // downloaded: open it
				    	  // The DM and the whole downloaded list travel to the viewer as JSON
				    	  // strings in the extras, using the same Gson serialisation as elsewhere
				    	  // in this fragment.
				    	  Intent i = new Intent(mActivity,BrowseDMActivity.class);
	
				    	  Bundle b = new Bundle();
				    		  
				    	  DM tmpDM = ALDMMeta.get(position).dm;
				    		
				    	  String DMJSONStr = gson.toJson(tmpDM);
				    	  b.putString("DMJSONStr", DMJSONStr);
	
				    	  //Serialize downloadedDMList
				    	  String DownloadedDMListJSONStr = gson.toJson(downloadedDMList); 
				    	  b.putString("key_downloaded_dm_list_json_str", DownloadedDMListJSONStr);
				    	  
				    	  i.putExtras(b);
				    	  // The viewer is started from the parent fragment with
				    	  // DMGridFragment.REQUEST_CODE, so the parent receives the result.
				    	  parentFragement.startActivityForResult(i, DMGridFragment.REQUEST_CODE);
	
				    	  mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			    	}
					
				} else {
					Utility.showDialog(mActivity, R.string.sdcard_not_avaliable_msg);
				}
	      }
		};
}
