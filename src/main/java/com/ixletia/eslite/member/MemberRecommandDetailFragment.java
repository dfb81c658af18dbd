/*
 * Shows the detail of one Recommand item in a ListView. A header row holds the main image, the
 * title and a description whose web addresses are made tappable, and the list rows show the
 * captioned sub-images from the response's appImageList. onCreateView either re-renders the
 * response already kept in ResDesc and restores the saved scroll position, or starts a
 * GetRecommandDetailTask for rec. Tapping the main image, a sub-image or a link first records the
 * scroll position. It then replaces the front container with a zoom or web fragment, adds that
 * change to the back stack and pushes the new fragment with pushFFStack, so returning rebuilds
 * this view from ResDesc.
 */
package com.ixletia.eslite.member;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.Recommand.Recommand;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.FrontContainerFragmentInterface;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.WebviewFragment;
import com.ixletia.eslite.common.ZoomInZoomOutFragment;
import com.ixletia.eslite.customClass.StringPair;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberRecommandDetailFragment extends FrontFragment implements View.OnClickListener{
	private static final String TAG = "MemberRecommandDetailFragment";
	private FragmentActivity mActivity;
	private Fragment mFragment;
	private LayoutInflater inflater;
	private Recommand rec;
	private String className;
	/**
	 * Last response handed to displayRecommandDetail; while it is null, onCreateView fetches and
	 * main-image taps are ignored.
	 */
	private SOAPTask.MemberActionDetailDesc ResDesc = null;
	private GetRecommandDetailTask recmmandDetailTask;
	private int screenHeight, screenWidth;
	private ListView lv;
	private RelativeLayout header;
	private ImageView iv_picture;
	private TextView tv_title, tv_description, tv_no_data;
	private LinearLayout ll_lower_section;
	private DetailAdapter adapter;
	/**
	 * Pairs of image URL (first) and caption (second); starts empty so the adapter reports zero
	 * rows before any data arrives.
	 */
	private ArrayList<StringPair> appImageAL=new ArrayList<StringPair>();
	/**
	 * Scroll state saved by storeScrollPosition before navigating away and applied by
	 * restoreScrollPosition when the view is rebuilt from ResDesc.
	 */
	private int lastScrollIndex =0;
	private int lastScrollTop =0;
	private ImageLoader imageLoader;
	DisplayImageOptions optionsDetail;
	DisplayImageOptions optionsNOCF;
	/**
	 * Row image height is screenWidth times this ratio, e.g. 1080 px wide gives 378.98, truncated
	 * to 378 px.
	 */
	private static final Float SUB_IV_RATIO=0.350909091f;
	
	public MemberRecommandDetailFragment(){
		
	}
	/**
	 * rec is what the detail task is built with; className becomes the toolbar title and is passed
	 * on to every pushed fragment.
	 */
	public MemberRecommandDetailFragment(Recommand rec,String className){
		this.rec=rec;
		this.className=className;
	}

	@Override
	public void onDestroy(){
		Utility.stopTask(recmmandDetailTask);
		super.onDestroy();
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mFragment=this;
		inflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
		screenHeight=Utility.getScreenHeight(mActivity);
		screenWidth=Utility.getScreenWidth(mActivity);
		imageLoader=ImageLoader.getInstance();
		// From API 11 images are cached in memory and on disc, below that only on disc;
		// optionsDetail (large stub, mDisplayer) is for the header image, optionsNOCF (small stub)
		// for row thumbnails.
		if(Build.VERSION.SDK_INT >= 11){
			optionsDetail = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading_big_without_border)  //Display Stub Image
			.delayBeforeLoading(0)
			.cacheInMemory().cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.displayer(mDisplayer)
			.build();
			optionsNOCF = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading_small_without_border)  //Display Stub Image
			.delayBeforeLoading(0)
			.cacheInMemory().cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.build();	
		}else{
			optionsDetail = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading_big_without_border)  //Display Stub Image
			.delayBeforeLoading(0)
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.displayer(mDisplayer)
			.build();
			optionsNOCF = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading_small_without_border)  //Display Stub Image
			.delayBeforeLoading(0)
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.build();	
		}
    }

    @Override
    public void onCreateView(View rootView, Bundle savedInstanceState) {
    	setTitle(className); 

        // The back arrow acts only when the activity implements FrontContainerFragmentInterface:
        // it pops that stack, then closeFragment pops the support back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof FrontContainerFragmentInterface) {
                    ((FrontContainerFragmentInterface) getActivity()).popUpFFStack();
                    closeFragment();
                }
            }
        });

		lv=(ListView) rootView.findViewById(R.id.event_detail_lv);
		header = (RelativeLayout) inflater.inflate(R.layout.member_recommand_list_row, null);
		header.setPadding(Utility.dp2px(mActivity,10), Utility.dp2px(mActivity,25), Utility.dp2px(mActivity,10), Utility.dp2px(mActivity,10));
		iv_picture = (ImageView) header.findViewById(R.id.iv_picture);
		iv_picture.setOnClickListener(this);
		ViewGroup.LayoutParams lp=iv_picture.getLayoutParams();
		// Header image spans the screen minus 12 dp on each side at a 4:7 height ratio, e.g. 1080
		// px with 36 px margins gives 1008 × about 576.
		int image_width=Utility.getScreenWidth(mActivity)-Utility.dp2px(mActivity,12)*2 ;
		lp.width=image_width;
		lp.height=(int)(image_width*0.57142857142857f);

		tv_title = (TextView) header.findViewById(R.id.tv_title);
		tv_description = (TextView) header.findViewById(R.id.tv_description);
		// The header is added before setAdapter, which older ListView versions require.
		lv.addHeaderView(header);
		lv.setCacheColorHint(0);
		lv.setSelector(android.R.color.transparent);
		lv.setDivider(null);
		lv.setDividerHeight(0);
		adapter=new DetailAdapter();
		lv.setAdapter(adapter);
		

		tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
		//consume touches so they don't reach the views underneath
		rootView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Returning from a pushed fragment recreates the view; reusing ResDesc avoids a second
		// request and keeps the previous scroll position.
		if (ResDesc != null) {
			displayRecommandDetail(ResDesc);
			restoreScrollPosition();
		} else{
			// Any earlier task goes through Utility.stopTask before a new one replaces the
			// reference.
			Utility.stopTask(recmmandDetailTask);
			recmmandDetailTask = new GetRecommandDetailTask(mActivity,rec,this);
			recmmandDetailTask.execute();
		}
    }

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.gc();
	}
	/**
	 * Only reveals the empty-state label; the list's visibility is left as it is.
	 */
	public void setNoDataUI() {
		tv_no_data.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Keeps the response for later rebuilds. It shows the list, loads the header image and title,
	 * converts line breaks with Utility.replaceBR before linkifying the content, then swaps in the
	 * response's image list and refreshes the rows.
	 */
	public void displayRecommandDetail(SOAPTask.MemberActionDetailDesc resDesc) {

		this.ResDesc = resDesc;
		lv.setVisibility(View.VISIBLE);

		imageLoader.displayImage(resDesc.image_url, iv_picture,optionsDetail);
		tv_title.setText(resDesc.mainTitle);
		
		String tmpStr = resDesc.content;
		tmpStr = Utility.replaceBR(tmpStr);
		makeUrlClickable(tmpStr,tv_description);
		appImageAL = resDesc.appImageList;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_picture:
				if (ResDesc == null) {
					break;
				}
				// Saved before the replace so the rebuilt view can come back to the same place.
				storeScrollPosition();
				
				ZoomInZoomOutFragment fragment = new ZoomInZoomOutFragment(ResDesc.image_url,R.drawable.custom_nav_bar_bg,className) ;
				
				FragmentTransaction ft  =  mActivity.getSupportFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.slide_left_enter,R.anim.slide_left_exit,R.anim.slide_right_enter, R.anim.slide_right_exit);				
				ft.replace(R.id.front_fragment_container,fragment,"ZoomInZoomOutFragment");
				ft.addToBackStack(null);
				ft.commit();
				((FrontContainerFragmentInterface) mActivity).pushFFStack(fragment);
				break;
		}
	}
	@Override
	public void closeFragment(){
		// Pops exactly one entry from the support back stack.
		Utility.stopTask(recmmandDetailTask);
		FragmentManager SFM = mActivity.getSupportFragmentManager();
		SFM.popBackStack();
	}

    @Override
    protected int getContentView() {
        return R.layout.recommand_detail_activity;
    }
	
	/**
	 * ClickableSpans get no taps without LinkMovementMethod. It is installed only when the view
	 * allows clickable links and does not already use one.
	 */
	private void makeUrlClickable(String text, TextView textView) {
		MovementMethod m = textView.getMovementMethod();
		if ((m == null) || !(m instanceof LinkMovementMethod)) {
			if (textView.getLinksClickable()) {
				textView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		String regex = "\\(?(http[s]*://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

		Pattern pattern = Pattern.compile(regex);
		SpannableString ss = new SpannableString(text);
		Matcher matcher = pattern.matcher(ss);
		// Each match gets its own span; EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges
		// out of the link.
		while (matcher.find()) {
			ss.setSpan(new InternalURLSpan(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v instanceof TextView) {
						storeScrollPosition();
						TextView tv = (TextView) v;
						// The URL opened is the TextView's current selection, which
						// LinkMovementMethod sets to the touched span's range; with no selection
						// (negative start) nothing opens.
						int selectionStart = tv.getSelectionStart();
						int selectionEnd = tv.getSelectionEnd();
						if (selectionStart >= 0) {
							CharSequence temp = tv.getText().subSequence(selectionStart, selectionEnd);
							
							WebviewFragment fragment = new WebviewFragment(temp.toString(),R.drawable.custom_nav_bar_bg,className) ;
							
							FragmentTransaction ft  =  mActivity.getSupportFragmentManager().beginTransaction();
							ft.setCustomAnimations(R.anim.slide_left_enter,R.anim.slide_left_exit,R.anim.slide_right_enter, R.anim.slide_right_exit);				
							ft.replace(R.id.front_fragment_container,fragment,"WebviewFragment");
							ft.addToBackStack(null);
							ft.commit();
							((FrontContainerFragmentInterface) mActivity).pushFFStack(fragment);
						}
					}
				}
			}), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(ss);

	}

	/**
	 * Forwards a span click to the given listener, passing the TextView that was tapped.
	 */
	static class InternalURLSpan extends ClickableSpan {
		View.OnClickListener mListener;

		public InternalURLSpan(View.OnClickListener listener) {
			mListener = listener;
		}

		public void onClick(View widget) {
			mListener.onClick(widget);
		}
	}
	
	/**
	 * Records the first visible position (the header counts as 0) and that child's top offset in
	 * pixels; with no children the offset is 0.
	 */
	private void storeScrollPosition() {
		lastScrollIndex = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(0);
		lastScrollTop = (v == null) ? 0 : v.getTop();
	}

	private void restoreScrollPosition() {
		lv.setSelectionFromTop(lastScrollIndex, lastScrollTop);
	}
	/**
	 * Rows come straight from appImageAL; getItem and getItemId return fixed placeholders and are
	 * not used for binding.
	 */
	class DetailAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return appImageAL.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final StringPair pair=appImageAL.get(position);
			ViewHolder vh;
			View vi=convertView;
			// A recycled view without a ViewHolder tag is inflated fresh rather than reused.
			if(vi==null||convertView.getTag()==null){
		        vi = inflater.inflate(R.layout.recommend_detail_row, null);
		        vh=new ViewHolder();
				vh.tv_image_description=(TextView)vi.findViewById(R.id.tv_image_description);
				vh.iv_image=(RoundedImageView)vi.findViewById(R.id.iv_image);
				ViewGroup.LayoutParams lp=vh.iv_image.getLayoutParams();
				lp.height=(int)(screenWidth*SUB_IV_RATIO);
				RoundedImageView imageView=new RoundedImageView(mActivity);

				vh.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				vh.iv_image.setCornerRadius(15f);
				vh.iv_image.setBorderWidth(0f);
		        vi.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			vh.tv_image_description.setText(pair.second);
			
			// The click handler reads the URL from the view's tag, which is reset on every bind,
			// so a recycled row opens its current image.
			vh.iv_image.setTag(pair.first);
			vh.iv_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					storeScrollPosition();
					String url=(String)v.getTag();
					ZoomInZoomOutFragment fragment = new ZoomInZoomOutFragment(url,R.drawable.custom_nav_bar_bg,className) ;
					
					FragmentTransaction ft  =  mActivity.getSupportFragmentManager().beginTransaction();
					ft.setCustomAnimations(R.anim.slide_left_enter,R.anim.slide_left_exit,R.anim.slide_right_enter, R.anim.slide_right_exit);				
					ft.replace(R.id.front_fragment_container,fragment,"ZoomInZoomOutFragment");
					ft.addToBackStack(null);
					ft.commit();
					((FrontContainerFragmentInterface) mActivity).pushFFStack(fragment);
				}
			});
			imageLoader.displayImage(pair.first, vh.iv_image, optionsNOCF);
			return vi;
		}
		
	}
	class ViewHolder{
		public TextView tv_image_description;
		public RoundedImageView iv_image;
	}
	
	/**
	 * Puts the loaded bitmap straight into the wrapped ImageView with no animation; optionsDetail
	 * uses it for the header image.
	 */
	BitmapDisplayer mDisplayer= new BitmapDisplayer() {
		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		    ImageView imageView = (ImageView) imageAware.getWrappedView();
			imageView.setImageBitmap(bitmap);
			return;
		}
	} ;

}
