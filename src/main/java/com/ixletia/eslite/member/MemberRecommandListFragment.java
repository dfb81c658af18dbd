/*
 * Shows a paged list of recommendations for one class, fetched by GetMemActionDetailListTask,
 * which hands the first page to displayRecommandList and later pages to add2Suffix. A trailing
 * Recommand with isPb set works as a loading row: when the adapter renders it, getView requests
 * the next page using currentoffset, which each response increments. Tapping a row saves the
 * scroll position and pushes a MemberRecommandDetailFragment. When the view is rebuilt with recAL
 * already loaded, the adapter is reattached and the position restored instead of fetching again.
 * onDestroy stops any running task.
 */
package com.ixletia.eslite.member;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Recommand.Recommand;
import com.ixletia.eslite.Recommand.RecommandClass;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MemberRecommandListFragment extends FrontFragment {

	private GetMemActionDetailListTask getMemActionDetailListTask;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private MemberRecommandListFragment mFragment;
	private PrefAdapter adapter;
	/**
	 * Stays null until the first page arrives, and onCreateView uses that to choose between
	 * fetching and reattaching; when paging can continue, its last element is the loading
	 * placeholder.
	 */
	private ArrayList<Recommand> recAL = null;
	
	private MemberActivity mActivity;
	private String classId;
	private String className;
	private ListView lv;
	/**
	 * Page index sent with each request; it starts at 0 and each response raises it before its
	 * content is checked, so a response with no usable list still moves it on.
	 */
	private int currentoffset = 0;
	/**
	 * Written by storeScrollPosition just before a detail fragment opens and read back by
	 * restoreScrollPosition when the list view is rebuilt.
	 */
	private int lastScrollIndex;
	private int lastScrollTop;
	
	/**
	 * A later page holding at least this many items is taken to have more after it, so add2Suffix
	 * appends a new loading row; a shorter page ends paging.
	 */
	private static final int MAX_RECOMMAND_COUNT_PER_CALL = 25;
	/**
	 * Image height to width; a 1008 px wide image gets (int)(1008 × 0.5714286) = 576 px of height.
	 */
	public static final float IV_RATIO = 0.5714286f;
	
	
	public MemberRecommandListFragment(){
		
	}
	
	//call when open member recommand class detail 
	public MemberRecommandListFragment(String classId, String className) {
		// classId is sent with every page request and copied onto the chosen item; className
		// becomes the title and is passed to the detail fragment.
		this.classId = classId;
		this.className = className;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MemberActivity) getActivity();
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) mActivity.getSystemService("layout_inflater");
	}


	@Override
	public void onStart() {
		super.onStart();
		if(getActivity() != null){
			((MyApplication) getActivity().getApplication()).sendTrackerScreen("MemberRecommendDetail");
		}
	}
	
	@Override
	protected int getContentView() {
		return R.layout.preferential_list;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Utility.stopTask(getMemActionDetailListTask);
		super.onDestroy();
	}

	@Override
	public void onCreateView(View rootView, Bundle savedInstanceState) {
		mFragment = this;
		setTitle(className);
		
		lv = (ListView) rootView.findViewById(R.id.list_preferential);
		
		// spacer header above the first row
		View headerView = new View(mActivity);
		AbsListView.LayoutParams alp = 	new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
										AbsListView.LayoutParams.WRAP_CONTENT);
		alp.height = Utility.dp2px(mActivity, 15);
		headerView.setLayoutParams(alp);
		lv.addHeaderView(headerView);
		lv.setCacheColorHint(0);
		lv.setSelector(android.R.color.transparent);
		lv.setDivider(null);
		lv.setDividerHeight(0);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts the header; a click on the header gives -1, which openRecommandItem
				// rejects.
				openRecommandItem(position-1);
			}
		});

		// Returning true consumes every touch that reaches the root view itself, so it goes no
		// further.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    return true;
			  }
        });
		
		// A non-null list means the data outlived the old view, as when coming back from a detail
		// fragment, so it is reused with the saved scroll position.
		if(recAL != null){
			adapter = new PrefAdapter();
			lv.setAdapter(adapter);
			restoreScrollPosition();
		} else {
			getMemActionDetailListTask = new GetMemActionDetailListTask(mActivity, mFragment, classId, currentoffset, true);
			getMemActionDetailListTask.execute();
		}
	}
	
	class PrefAdapter extends BaseAdapter{
		DisplayImageOptions options;
		
		/**
		 * Shows a stub image while loading, clears a recycled view before loading, and caches in
		 * memory and on disk at ARGB_4444.
		 */
		PrefAdapter(){
			if (Build.VERSION.SDK_INT >= 11) {
				options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_big_without_border)
						.resetViewBeforeLoading().delayBeforeLoading(0).cacheInMemory().cacheOnDisc()
						.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444).build();
			} else {
				options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_big_without_border)
						.resetViewBeforeLoading().delayBeforeLoading(0).cacheInMemory().cacheOnDisc()
						.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444).build();
			}
		}
		
		@Override
		public int getCount() {
			
			return recAL.size();
		}

		@Override
		public Object getItem(int position) {
			
			// Rows are read from recAL by position in getView and openRecommandItem, not through
			// getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Recommand recommand = recAL.get(position);
			View vi = convertView;
			// The loading row is always freshly inflated with a null tag, so the check below never
			// reuses it as a content row.
			if(recommand.isPb){
				vi = inflater.inflate(R.layout.waiting_row, null);
				vi.setTag(null);
				// A request starts only when none exists or the last has finished, so redrawing
				// the placeholder while one runs sends no duplicate.
				if(getMemActionDetailListTask == null
						|| getMemActionDetailListTask.getStatus() == AsyncTask.Status.FINISHED){
					getMemActionDetailListTask = new GetMemActionDetailListTask(mActivity, mFragment, classId, currentoffset, false);
					getMemActionDetailListTask.execute();
				}
			} else {
				ViewHolder vh;
				// Only a recycled view that carries a ViewHolder is reused; a recycled loading row
				// has no tag and is replaced.
				if(vi == null || convertView.getTag() == null){
					vi = inflater.inflate(R.layout.member_recommand_list_row, null);
					vh = new ViewHolder();
					vh.tv_title = (TextView) vi.findViewById(R.id.tv_title);
					vh.iv_picture = (ImageView) vi.findViewById(R.id.iv_picture);
					ViewGroup.LayoutParams lp =  vh.iv_picture.getLayoutParams();
					// Width is the screen minus a 12 dp margin on each side; on a 1080 px screen
					// where 12 dp is 36 px that gives 1008 × 576.
					int image_width = Utility.getScreenWidth(mActivity)-Utility.dp2px(mActivity, 12)*2;
					lp.width = image_width;
					lp.height = (int)(image_width*IV_RATIO);
					vh.tv_description = (TextView) vi.findViewById(R.id.tv_description);
					vi.setTag(vh);
				}
				else
					vh = (ViewHolder)convertView.getTag();
				vh.tv_title.setText(recommand.Main_Title);
				imageLoader.displayImage(recommand.Image_Url, vh.iv_picture, options);
				vh.tv_description.setText(recommand.Sub_Title);
			}
			return vi;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}
	}
	
	/**
	 * Rejects the header (-1), the trailing loading placeholder and anything past the end of recAL.
	 */
	private void openRecommandItem(int position){
		if(position >= recAL.size() || position < 0 || recAL.get(position).isPb) return;
		
		// Saved before the replace so restoreScrollPosition has values when this list view is
		// rebuilt.
		storeScrollPosition();
		
		// The item carries its class id into the detail fragment.
		recAL.get(position).Class = classId;
		
    	MemberRecommandDetailFragment fragment = new MemberRecommandDetailFragment(recAL.get(position), className);
    	FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
				R.anim.slide_right_enter, R.anim.slide_right_exit);
		ft.replace(R.id.front_fragment_container, fragment, "MemberRecommandDetailFragment");
    	ft.addToBackStack(null);
    	ft.commit();
    	(mActivity).FFStack.push(fragment);
	}
	
	//-------------------- process response ----------------------//
	void displayRecommandList(SOAPTask.MemberActionListDesc resDesc){
		// Advanced first, so the next page request uses the next offset even if this response is
		// dropped below.
		currentoffset++;
		// Only a response with exactly one class is shown; any other count leaves the list as it
		// was.
		if(resDesc.recClassAL != null && resDesc.recClassAL.size() ==1){
			RecommandClass tmpRecCAL = resDesc.recClassAL.get(0);
			if(tmpRecCAL == null) 
				return;
			// Unlike add2Suffix, the first page always gets a loading row whatever its size, so
			// one more request is made when it is scrolled into view.
			recAL = tmpRecCAL.RecAL;
	        if(recAL != null){
				Recommand progressbarRec = new Recommand();
				progressbarRec.isPb = true;
				recAL.add(progressbarRec);
				
				adapter = new PrefAdapter();
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void add2Suffix(SOAPTask.MemberActionListDesc resDesc){
		// The old placeholder goes first so new items land after real content and not after it.
		removePb();
		currentoffset++;
		if(resDesc.recClassAL != null && resDesc.recClassAL.size() ==1){
			RecommandClass tmpRecCAL = resDesc.recClassAL.get(0);
			// Without a list the method returns with the placeholder already removed, so no
			// further page is requested.
			if(tmpRecCAL != null && tmpRecCAL.RecAL != null)
				recAL.addAll(tmpRecCAL.RecAL);
			else
				return;
			// A page of 25 items adds a new loading row; a page of 24 ends paging.
			if(tmpRecCAL.RecAL.size() >= MAX_RECOMMAND_COUNT_PER_CALL){
				Recommand progressbarRec = new Recommand();
				progressbarRec.isPb = true;
				recAL.add(progressbarRec);
			}
			adapter.notifyDataSetChanged();
		}
	}

	class ViewHolder{
	      public TextView tv_title;
	      public ImageView iv_picture;
	      public TextView tv_description;
	}
	
	@Override
	public void closeFragment() {
		FragmentManager SFM = mActivity.getSupportFragmentManager();
		SFM.popBackStack();
	}
	
	private void storeScrollPosition(){
		lastScrollIndex = lv.getFirstVisiblePosition();
		// Keeps the first visible adapter position and that row's pixel offset from the top, or 0
		// when no row is laid out.
		View v = lv.getChildAt(0);
		lastScrollTop = (v == null) ? 0: v.getTop();
	}
	
	private void restoreScrollPosition(){
		lv.setSelectionFromTop(lastScrollIndex, lastScrollTop);
	}
	
	public void removePb(){
		if(recAL == null || recAL.isEmpty()) return;
		Recommand rec = recAL.get(recAL.size()-1);
		
		// Only a trailing placeholder is removed, but the adapter is told to refresh either way.
		if(rec.isPb) recAL.remove(recAL.size()-1);
		adapter.notifyDataSetChanged();
	}
}
