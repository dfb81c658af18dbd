/*
 * Shows one Message, read from the intent's "Message" extra, in the list's row layout inside a
 * scroll view, with the full text and tappable web links. Tapping a link opens WebviewActivity
 * with that URL. onCreate loads the recorded and unread id maps from disk and marks the message
 * unread if neither holds its id; onDestroy writes both maps back. A Localytics session is opened
 * and uploaded in onCreate, reopened in onResume and closed and uploaded in onPause. Back returns
 * RESULT_OK and plays a reverse slide.
 */
package com.ixletia.eslite.message;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageDetailActivity extends BaseActivity {
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private MessageDetailActivity mActivity;
	/**
	 * Loaded from disk in onCreate and saved back in onDestroy, so changes persist only through
	 * onDestroy.
	 */
	public HashMap<String, Boolean> RMDDETAIL;
	public HashMap<String, Boolean> UMDDETAIL;
	/**
	 * File names used by Utility for reading and saving the two maps.
	 */
	public static final String FILE_NAME_RMDDETAIL = "recorded_message_dictionary_detail";
	public static final String FILE_NAME_UMDDETAIL = "unread_message_dictionary_detail";
	private ImageView iv_author_image;
	private TextView tv_author_name;
	private TextView tv_created_time;
	private TextView tv_message;
	private ImageView iv_picture;
	int screenWidthP;
    private LocalyticsSession localyticsSession;

	
	@Override
	protected int getContentView() {
		// Layout resource handed to BaseActivity through its getContentView hook.
		return R.layout.message_detail_activity;
	}
	
	@Override
	    public void onCreate(Bundle savedInstanceState) {		
	        super.onCreate(savedInstanceState);        		
			mActivity = this;
			ScrollView sv = (ScrollView)findViewById(R.id.detail_scroll);
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Reuses the list row layout, then swaps its background, hides tv_more and sets 15dp
	        // padding so it reads as a standalone card.
	        View vi = inflater.inflate(R.layout.msg_row, null);	
	        vi.findViewById(R.id.rl_with_bg).setBackgroundResource(R.drawable.message_no_footer_bg);
	        vi.findViewById(R.id.tv_more).setVisibility(View.GONE);
	        vi.setPadding( Utility.dp2px(this, 15), Utility.dp2px(this, 15),
	                       Utility.dp2px(this, 15), Utility.dp2px(this, 15));
	                
	        Intent intent = getIntent();
	        Bundle bundle = intent.getExtras();
			// Without extras there is no message to show, so the screen closes and the rest of
			// setup is skipped.
			if(bundle == null){
				finish();
			}
			else{
				// The Message comes back as a Serializable under the key "Message".
				Message msg = (Message)bundle.getSerializable("Message");
				imageLoader=ImageLoader.getInstance();
		        options = new DisplayImageOptions.Builder()
		       .resetViewBeforeLoading()
		        .delayBeforeLoading(0)
		        .cacheInMemory()
		        .cacheOnDisc()
		        .imageScaleType(ImageScaleType.EXACTLY)
		        .bitmapConfig(Bitmap.Config.ARGB_4444)
		        .build();				
		        screenWidthP = Utility.getScreenWidth(this);
				iv_author_image  = (ImageView) vi.findViewById(R.id.iv_author_image); 
				tv_author_name = (TextView)vi.findViewById(R.id.tv_author_name);
				tv_created_time = (TextView)vi.findViewById(R.id.tv_created_time);
				tv_message = (TextView)vi.findViewById(R.id.tv_message);
				iv_picture = (ImageView)vi.findViewById(R.id.iv_picture);
				
	        	
				// Both maps are read again each time this screen is created.
				RMDDETAIL= Utility.readHashMapFromDisk(this, FILE_NAME_RMDDETAIL);
				UMDDETAIL= Utility.readHashMapFromDisk(this, FILE_NAME_UMDDETAIL);
				// Same rule as the list: only an id in neither map is added as unread.
				if( !RMDDETAIL.containsKey(msg.id) && !UMDDETAIL.containsKey(msg.id) ){
					UMDDETAIL.put(msg.id, true);  
		        }            	
		        imageLoader.displayImage(msg.author_image_url, iv_author_image, options);        
		        tv_author_name.setText(msg.author_name);
		        String created_time = msg.created_time;    			
		    	long timeStamp = 0;   			
		    		try {
		    			// A parse failure leaves the stamp at 0, so the time shown is relative to
		    			// the epoch.
		    			timeStamp = (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")).parse(created_time).getTime();    			
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}    			
		    	String relativeTimeStr = DateUtils.getRelativeTimeSpanString(timeStamp).toString();    			
		    	tv_created_time.setText(relativeTimeStr);
		    	
		    	// Shows the full message text, not the snippet, with its URLs made tappable.
		    	makeUrlClickable(msg.message, tv_message);
		       
		        if (!msg.photoExist) {
		        	iv_picture.setVisibility(View.GONE); 
		        }else{
		        	iv_picture.setVisibility(View.VISIBLE);
		        	iv_picture.setScaleType(ImageView.ScaleType.FIT_XY);
		        	// Here 50dp is taken off the screen width, not 60 as in the list: a 1080px
		        	// screen at density 3 gives 930px, so an 800x600 photo gets 600*930/800 =
		        	// 697px after integer division.
		        	int dipValue = 50;
		        	Resources r = mActivity.getResources();
		        	float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue , r.getDisplayMetrics() );
		        	int ImageViewWidth = screenWidthP - (int) px; 
		        	iv_picture.getLayoutParams().height = msg.image_h*ImageViewWidth/msg.image_w;
		        	imageLoader.displayImage(msg.image_url , iv_picture, options);	    
		        }            	
						
				// The row is added only once filled; a ScrollView takes a single direct child.
				sv.addView(vi);
				
				// localytics to track Screen
		        localyticsSession = new LocalyticsSession(getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
		        // Opens and uploads the session at creation; onResume opens it again and onPause
		        // closes and uploads it.
		        localyticsSession.open();
		        localyticsSession.upload();
			}
		}
		
		@Override
	    public void onStart() {
	    	super.onStart();
	    	// Get tracker.
	    	((MyApplication) this.getApplication()).sendTrackerScreen("Message Detail");
	    }
		
		@Override
	    protected void onResume() {
	        super.onResume();
	        localyticsSession.open(); 
	    }
	        
	    @Override
	    protected void onPause() {
	        localyticsSession.close();
	        localyticsSession.upload();
	        super.onPause();
	    }
		
		@Override
		public void onBackPressed(){
			// The result is set before finish so the caller receives RESULT_OK; the transition
			// call after finish swaps in the reverse slide.
			mActivity.setResult(RESULT_OK);
			finish();
			overridePendingTransition(  R.anim.slide_out_reverse, R.anim.slide_in_reverse ); 
		}
		
		protected void onDestroy(){
			// Persists the unread mark added in onCreate.
			Utility.saveHashMapToDisk(this, FILE_NAME_RMDDETAIL, this.RMDDETAIL);
			Utility.saveHashMapToDisk(this, FILE_NAME_UMDDETAIL, this.UMDDETAIL);
			super.onDestroy();
		}
		
		private void makeUrlClickable(String text , TextView textView) {
	        String regex = "\\(?(http[s]*://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
	        MovementMethod m = textView.getMovementMethod();
	        // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod, so it is
	        // installed here if missing and links are enabled.
	        if ((m == null) || !(m instanceof LinkMovementMethod)) {
	            if (textView.getLinksClickable()) {
	                textView.setMovementMethod(LinkMovementMethod.getInstance());
	            }
	        }
	        Pattern pattern = Pattern.compile(regex);
	        SpannableString ss = new SpannableString(text);
	        Matcher matcher = pattern.matcher(ss);
	        while (matcher.find()) {

	            InternalURLSpan span = new InternalURLSpan( 
	                new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        // LinkMovementMethod selects a tapped span's range, so the selection
	                        // bounds are the clicked URL's text.
	                        int start = tv_message.getSelectionStart();
	                        int end = tv_message.getSelectionEnd();
	                        // A start of -1 means no selection, so nothing is opened.
	                        if (start >= 0) {
	                            CharSequence temp = tv_message.getText().subSequence(start, end);
	                            
	                            Intent intent = new Intent(mActivity,WebviewActivity.class);
	    						Bundle bundle=new Bundle();
	    						bundle.putString("url", temp.toString());
	    						intent.putExtras(bundle);
	    						mActivity.startActivity(intent);
	    						mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	    						
	                            Log.d("fan_webview", "clicked URL:" + temp);
	                        }
	                    }
	                }
	            );
	            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
	            ss.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	        textView.setText(ss);
	    }
		
		/**
		 * Forwards taps to a listener while keeping ClickableSpan's default link colour and
		 * underline.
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
}
