/*
 * Shows one fan news post in full, read from the "FanNews" extra, by inflating a row layout,
 * filling it and adding it to the activity's scroll view. The post's list position picks a left or
 * right speech-bubble background, images load through Universal Image Loader, and URLs in the
 * message become tappable links that open WebviewActivity. The like and share buttons open
 * Facebook dialog fragments that receive the post and its count views. A Localytics session is
 * opened in onCreate and onResume and closed and uploaded in onPause, and back returns the post to
 * the caller.
 */
package com.ixletia.eslite.fans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.WebviewActivity;
import com.localytics.android.LocalyticsSession;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FanNewsFeedDetailActivity extends BaseActivity{
	
	private ImageView iv_author_image;
	private TextView tv_author_name;
	private TextView tv_created_time;
	private TextView tv_message;
	private ImageView iv_picture;
	
	private TextView tv_value_like;
	private TextView tv_value_share;
	

	private TextView tv_title_like;
	private TextView tv_title_share;
	private TextView tv_seperator_like_and_share;


	private RelativeLayout item_root;
	
	private ImageLoader imageLoader ;
	private DisplayImageOptions options;
	
	private FanNews fanNews;
	private FanNewsFeedDetailActivity mActivity;
	
	int screenWidthP;
	
	private LocalyticsSession localyticsSession;
		
	private ImageView btn_share;
	private ImageView btn_like;
	
	@Override
	protected int getContentView() {
		return R.layout.newsfeed_detail_activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// The row is inflated without a parent and only attached to this ScrollView at the end of
		// the else branch, after every view in it has been filled.
		ScrollView sv = (ScrollView) findViewById(R.id.detail_scroll);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.newsfeed_detail_row, null);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
		}else {
			fanNews = (FanNews)bundle.getSerializable("FanNews");
			iv_author_image = (ImageView)vi.findViewById(R.id.iv_author_image);
			iv_author_image.setOnClickListener(author_iv_tv_clickListener);
			
			tv_author_name = (TextView)vi.findViewById(R.id.tv_author_name);
			tv_author_name.setOnClickListener(author_iv_tv_clickListener);
			
			tv_created_time = (TextView)vi.findViewById(R.id.tv_created_time);
			tv_message = (TextView)vi.findViewById(R.id.tv_message);
			iv_picture = (ImageView)vi.findViewById(R.id.iv_picture);
			
			item_root=(RelativeLayout)vi.findViewById(R.id.item_root);
			
			tv_value_like = (TextView)vi.findViewById(R.id.tv_value_like);
			tv_title_like = (TextView)vi.findViewById(R.id.tv_title_like);
			tv_seperator_like_and_share = (TextView)vi.findViewById(R.id.tv_seperator_like_and_share);
			tv_value_share = (TextView)vi.findViewById(R.id.tv_value_share);
			tv_title_share = (TextView)vi.findViewById(R.id.tv_title_share);
			
			// Odd positions use the right-hand bubble with the wider gap on the left, and even
			// positions use the left-hand bubble with the wider gap on the right. For example,
			// position 3 gets conversation_bg_r with 20dp left and 5dp right padding. The bottom
			// padding of 20 is in pixels, not dp.
			if (fanNews.position%2 ==1) {
				item_root.setBackgroundResource(R.drawable.conversation_bg_r);
				vi.setPadding(Utility.dp2px(this, 20), 0, Utility.dp2px(this, 5), 20);
			}else {
				item_root.setBackgroundResource(R.drawable.conversation_bg_l);
				vi.setPadding(Utility.dp2px(this, 5), 0, Utility.dp2px(this, 20), 20);
			}
			
			btn_like = (ImageView)vi.findViewById(R.id.btn_like);
			// The count views are looked up again through the tapped button's parent
			// RelativeLayout and handed to the fragment together with the post, so the fragment
			// can rewrite the like and share counts shown in this row.
			btn_like.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					FBLikeFragment mFacebookFragment = new FBLikeFragment();
					TextView tv_value_like = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_value_like);
					TextView tv_title_like = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_title_like);
					TextView tv_seperator = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_seperator_like_and_share);
					TextView tv_value_share = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_value_share);
					TextView tv_title_share = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_title_share);

					mFacebookFragment.tv_title_like = tv_title_like;
					mFacebookFragment.tv_value_like = tv_value_like;
					mFacebookFragment.tv_seperator_like_and_share = tv_seperator;
					mFacebookFragment.tv_title_share = tv_title_share;
					mFacebookFragment.tv_value_share = tv_value_share;
					mFacebookFragment.fanNews = fanNews;
		        	mFacebookFragment.show(getSupportFragmentManager(),"tag");
				}
			});

			
			btn_share = (ImageView)vi.findViewById(R.id.btn_share);
			// Same hand-over as the like button, but for the share dialog fragment, which is built
			// with two empty arguments.
			btn_share.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
					FBShareFragment mFacebookFragment = FBShareFragment.newInstance("", "");
					TextView tv_value_like = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_value_like);
					TextView tv_title_like = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_title_like);
					TextView tv_seperator = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_seperator_like_and_share);
					TextView tv_value_share = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_value_share);
					TextView tv_title_share = (TextView)((RelativeLayout)v.getParent()).findViewById(R.id.tv_title_share);

					mFacebookFragment.tv_title_like = tv_title_like;
					mFacebookFragment.tv_value_like = tv_value_like;
					mFacebookFragment.tv_seperator_like_and_share = tv_seperator;
					mFacebookFragment.tv_title_share = tv_title_share;
					mFacebookFragment.tv_value_share = tv_value_share;
					mFacebookFragment.fanNews = fanNews;
					mFacebookFragment.show(getSupportFragmentManager(), "tag");
				}
			});
			
			
			imageLoader = ImageLoader.getInstance();
			// The options clear the target view before loading, cache in memory and on disk, and
			// scale to the view. ARGB_4444 uses two bytes per pixel, half of ARGB_8888, at the
			// cost of colour depth. One options object serves both the author image and the post
			// picture.
			options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading()
			.delayBeforeLoading(0)
			.cacheInMemory()
			.cacheOnDisc() 
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.build();
			
			
			// head image
			iv_author_image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The author image URL gets "?type=large" appended, so a URL that already has a query
			// string would end up with a second "?".
			imageLoader.displayImage(fanNews.author_image_url+"?type=large",iv_author_image,options);
			
			// author name
			tv_author_name.setText(fanNews.author_name);
			
			
			//created_time
			String created_time = fanNews.created_time;
			// If parsing fails, relativeMillis stays 0 and the raw created_time is shown instead.
			// The 'Z' pattern expects an offset such as "2014-03-05T10:20:30+0800".
			long relativeMillis = 0;
	        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	        try {
				Date date = df.parse(created_time);
				relativeMillis = date.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // On a successful parse, the text is relative to now, such as "5 minutes ago", rather
	        // than an absolute date.
	        String relativeTimeString = relativeMillis == 0 ? created_time : (String) DateUtils.getRelativeTimeSpanString(relativeMillis);
			tv_created_time.setText(relativeTimeString);
			
			
			//message
			makeUrlClickable(fanNews.message,tv_message);
			
			
			// image
			if (!fanNews.photoExist) {
				iv_picture.setVisibility(View.GONE);
			}else {
				iv_picture.setVisibility(View.VISIBLE);
				iv_picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageLoader.displayImage(fanNews.image_url, iv_picture, options);
			}
			
			
			// A count of zero hides both its number and its title, so "0 likes" is never shown.
			tv_value_like.setText(fanNews.likeCount+"");
			if (fanNews.likeCount == 0) {
				tv_value_like.setVisibility(View.GONE);
				tv_title_like.setVisibility(View.GONE);
			}else {
				tv_value_like.setVisibility(View.VISIBLE);
				tv_title_like.setVisibility(View.VISIBLE);
			}
			
			
			tv_value_share.setText(fanNews.shareCount+"");
			if (fanNews.shareCount == 0) {
				tv_value_share.setVisibility(View.GONE);
				tv_title_share.setVisibility(View.GONE);
			}else {
				tv_value_share.setVisibility(View.VISIBLE);
				tv_title_share.setVisibility(View.VISIBLE);
			}
			
			
			// The separator only shows when both counts are non-zero. For example, likeCount 5 and
			// shareCount 0 show the like pair and hide the separator and the share pair.
			if ((fanNews.shareCount == 0 || fanNews.likeCount == 0)) {
				tv_seperator_like_and_share.setVisibility(View.GONE);
			}
			else {
				tv_seperator_like_and_share.setVisibility(View.VISIBLE);
			}
			
			sv.addView(vi);
			
			
			localyticsSession = new LocalyticsSession(getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
	        localyticsSession.open();
			localyticsSession.upload();			
		}
	}
	


	
	@Override
	public void onStart() {
		super.onStart();
		((MyApplication) getApplication()).sendTrackerScreen("Fanpage Detail");
	}
	
	
	@Override
	protected void onResume() {		
		super.onResume();
		// This reopens the session closed in onPause, so the session stays open only while the
		// activity is in the foreground.
		localyticsSession.open();
	}
	
	@Override
	protected void onPause() {
		// The session is closed and uploaded before super.onPause.
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}


	

	@Override
	public void onBackPressed() {

			Intent i = new Intent();
			Bundle b = new Bundle();  
			// The FanNews goes back with RESULT_CANCELED, so the caller has to read the data
			// regardless of the code.
			b.putSerializable("FanNews",fanNews); 
			i.putExtras(b); 
			setResult(RESULT_CANCELED,i);
			finish();
			// The transition is overridden after finish() so the reverse slide applies to this
			// closing activity.
			overridePendingTransition(R.anim.slide_out_reverse, R.anim.slide_in_reverse);
		
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    /**
     * Forwards a link click to a listener, so each link's behaviour lives in the anonymous
     * listener built in makeUrlClickable.
     */
    static class InternalURLSpan extends ClickableSpan {
        View.OnClickListener mListener;
        public InternalURLSpan(View.OnClickListener listener) {
            mListener = listener;
        }
        @Override 
        public void onClick(View widget) {
            mListener.onClick(widget);
        }
    }
    
    /**
     * Links are clickable only when the view has a LinkMovementMethod, so one is installed unless
     * links are disabled on the view.
     */
    private void makeUrlClickable(String text,TextView textView) {   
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
		// Each match gets its own span with exclusive bounds, so text typed at either edge would
		// not extend the link.
		while (matcher.find()) {
			ss.setSpan(new InternalURLSpan(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                          // The URL is taken from the current selection range of tv_message, not
                          // from the matched text. LinkMovementMethod selects the touched link's
                          // span, so the selection is the link. A negative start means there is no
                          // selection, and nothing opens.
                          int selectionStart = tv_message.getSelectionStart();
                          int selectionEnd = tv_message.getSelectionEnd();
                          if (selectionStart >= 0) {
                    	  	  CharSequence temp = tv_message.getText().subSequence(selectionStart, selectionEnd);
                          	
                              Intent webviewIntent = new Intent(mActivity,WebviewActivity.class);
                          	  Bundle b = new Bundle();
                          	  b.putSerializable("url", temp.toString());
                          	  webviewIntent.putExtras(b);      	      	            
                          	  mActivity.startActivity(webviewIntent);	      	 
                          	  mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                          	  
                              Log.d("fan_webview", "clicked URL:"+temp);
                          }
                  }
          }), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
        textView.setText(ss);
    }
    
	/**
	 * Shared by the author image and the author name, both of which open the author's page in
	 * WebviewActivity.
	 */
	View.OnClickListener author_iv_tv_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent webviewIntent = new Intent(mActivity,WebviewActivity.class);
        	Bundle b = new Bundle();
        	b.putString("url", fanNews.author_url);
        	webviewIntent.putExtras(b);      	      	            
        	mActivity.startActivity(webviewIntent);	      	 
        	mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
	};
	

	

}
