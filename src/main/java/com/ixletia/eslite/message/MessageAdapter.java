/*
 * Binds a list of Message rows plus one extra footer row, and uses that footer to page in more
 * messages. When the footer is drawn and the MessageReceiver still has a next link, a GetNextTask
 * fetches that page in the background and appends it to the list this adapter shows, then asks for
 * a redraw. Each bound message id that is in neither the recorded nor the unread map is added to
 * the unread map, which is shared with the caller. Calling cancelGNT stops a pending page load
 * from delivering its result.
 */
package com.ixletia.eslite.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.customView.IndImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;

public class MessageAdapter extends BaseAdapter {
	private ArrayList<Message> data;
    /**
     * Static, so each new adapter's constructor overwrites the inflater used by every instance.
     */
    private static LayoutInflater inflater=null;
    private static final String IMAGE_CACHE_DIR = "image";
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    /**
     * Holds the latest page fetch; getView starts a new one only when this is null or FINISHED, so
     * at most one fetch runs at a time.
     */
    public GetNextTask GNT; 
    int screenWidthP;
    MessageReceiver msgRecv;
    private Activity activity;    
    /**
     * Both maps are the caller's own objects, not copies; getView writes new ids into UMDLIST, so
     * the caller sees them.
     */
    private final HashMap<String, Boolean> RMDLIST;
    private final HashMap<String, Boolean> UMDLIST;
    
    /**
     * Cancels the current task; a new one is started only after the previous one has finished.
     * cancel(false) lets a running request finish but skips onPostExecute.
     */
    public void cancelGNT(){
    	if(GNT != null && !GNT.isCancelled()){
    		GNT.cancel(false);
    	}
    }
    
    public MessageAdapter(Activity activityT,ArrayList<Message> d, MessageReceiver msgR, HashMap<String,Boolean> rmdList, HashMap<String,Boolean> umdList) {
    	activity = activityT;
    	data = d;
    	msgRecv=msgR;
    	RMDLIST = rmdList;
    	UMDLIST = umdList;
    	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	imageLoader = ImageLoader.getInstance();
        // Images reset before loading so a recycled row never shows the previous picture, are
        // cached in memory and on disk, and use ARGB_4444, which takes 2 bytes per pixel instead
        // of 4.
        options = new DisplayImageOptions.Builder()
       .resetViewBeforeLoading()
        .delayBeforeLoading(0)
        .cacheInMemory()
        .cacheOnDisc()
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.ARGB_4444)
        .build();
        // Screen width in pixels, used in getView to size each picture row.
        screenWidthP = Utility.getScreenWidth(activityT);        
    }
    
    public void setDATA(ArrayList<Message> d){
    	data = d;
    	return;
    }
    
    public int getCount() {
        // The extra slot is the footer row; with 20 messages the count is 21 and position 20 is
        // the footer.
        return data.size() + 1;
    }

    public Object getItem(int position) {
        // Returns the position, not the Message, so callers must index the data list themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	View vi = convertView;
    	ViewHolder holder ; 
    	
    	// The last position is always the footer, never a message.
    	if(position == this.getCount() -1){
    		// No next page: the footer is inflated but hidden, so the list ends with an invisible
    		// row.
    		if( msgRecv.next == null ){
    			vi = inflater.inflate(R.layout.waiting_row, null);
    			vi.setVisibility(View.GONE);
    			// A null tag keeps this footer view from being reused as a message row, because
    			// the recycle check below needs a ViewHolder tag.
    			vi.setTag(null);
    		}else{// waiting spinner
		        // The footer can be redrawn many times while a fetch runs; this check stops a
		        // second fetch from starting before the first finishes.
		        if(GNT == null || GNT.getStatus() == AsyncTask.Status.FINISHED){
		        	GNT = new GetNextTask(msgRecv, this, data);        
		        	GNT.execute();
		        }
		        vi = inflater.inflate(R.layout.waiting_row, null);
		        vi.setTag(null);
    		}
    	}else{
	        // Reuse only a recycled view that carries a ViewHolder; footer views have a null tag
	        // and fall through to a fresh inflate.
	        if( vi!=null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder ){
	        	holder = (ViewHolder) convertView.getTag();
	        }else{        
	            vi = inflater.inflate(R.layout.msg_row, null);        
	            holder = new ViewHolder();
	            holder.iv_author_image  = (ImageView) vi.findViewById(R.id.iv_author_image); 
	            holder.tv_author_name = (TextView)vi.findViewById(R.id.tv_author_name);
	            holder.tv_created_time = (TextView)vi.findViewById(R.id.tv_created_time);
	            holder.tv_message = (TextView)vi.findViewById(R.id.tv_message);
	            holder.iv_picture = (ImageView)vi.findViewById(R.id.iv_picture);
	            vi.setTag(holder);            
	        }
        	
	        Message msg = data.get(position);
	        // An id is marked unread only the first time it appears in neither map, so ids already
	        // recorded stay as they are.
	        if( !RMDLIST.containsKey(msg.id) && !UMDLIST.containsKey(msg.id) ){
				UMDLIST.put(msg.id, true);  
	        }       
	        imageLoader.displayImage(msg.author_image_url, holder.iv_author_image, options);        
	        holder.tv_author_name.setText(msg.author_name);
	        String created_time = msg.created_time;    			
	    	// If parsing fails the stamp stays 0, and the row shows a time relative to the epoch
	    	// instead of throwing.
	    	long timeStamp = 0;    			
	    		try {
	    			timeStamp = (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")).parse(created_time).getTime();    			
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}    			
	    	// Formats the time as a span relative to now, such as "5 minutes ago".
	    	String relativeTimeStr = DateUtils.getRelativeTimeSpanString(timeStamp).toString();   			
	    	holder.tv_created_time.setText(relativeTimeStr);    			
	    	// Rows show the snippet, clipped to three lines with an ellipsis; the detail screen
	    	// shows the full text.
	    	holder.tv_message.setText(msg.snippet);
	    	holder.tv_message.setMaxLines(3);
	    	holder.tv_message.setEllipsize(TextUtils.TruncateAt.END);
	        
	        if (!msg.photoExist) {
	        	holder.iv_picture.setVisibility(View.GONE); 
	        }else{
	        	holder.iv_picture.setVisibility(View.VISIBLE);
	        	holder.iv_picture.setScaleType(ImageView.ScaleType.FIT_XY);
	        	// The picture width is taken as the screen width minus 60dp; e.g. a 1080px screen
	        	// at density 3 loses 180px, giving 900.
	        	int dipValue = 60;
	        	Resources r = activity.getResources();
	        	float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue , r.getDisplayMetrics() );
	        	int ImageViewWidth = screenWidthP - (int) px; 
	        	// Height keeps the photo's aspect ratio at that width: a 600x400 photo gives
	        	// 400*900/600 = 600px. Multiplying before dividing keeps integer precision.
	        	holder.iv_picture.getLayoutParams().height = msg.image_h*ImageViewWidth/msg.image_w;
	        	imageLoader.displayImage(msg.image_url , holder.iv_picture, options);	    
	        }            	
        }    	
    	return vi;
    }
    
    
    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    class ViewHolder{
    	    	
    	ImageView iv_author_image;
    	TextView tv_author_name;
    	TextView tv_created_time;
    	TextView tv_message;
    	IndImageView btn_see_all;
    	ImageView iv_picture;
    	
    }
    
    /**
     * Loads the page at the receiver's next link off the UI thread and appends it to the shown
     * list on the UI thread.
     */
    class GetNextTask extends AsyncTask<Void, Void, Integer> {
        public ArrayList<Message> msgArray;
        /**
         * Weak, so a pending task does not by itself keep the adapter alive.
         */
        public WeakReference<MessageAdapter> adapterWR;
        private Collection<? extends Message> nextPage;
    	
        GetNextTask(MessageReceiver msgRecv,MessageAdapter adatper,ArrayList<Message>data){
            adapterWR = new WeakReference<MessageAdapter>(adatper);
            // The same list object the adapter shows, so addAll in onPostExecute changes the
            // adapter's data directly.
            msgArray=data;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!Utility.hasNetworkConnection(activity)){
            	// Cancelling here makes doInBackground return -1 at once, and AsyncTask then calls
            	// onCancelled instead of onPostExecute, so no error dialog appears.
            	cancel(true);
            }            
        }        

        @Override
        protected Integer doInBackground(Void... params) {
            if (this.isCancelled()) return -1;
            
               try {
					// Reads the outer adapter's msgRecv. update replaces the receiver's msgArray
					// with just this page and moves its next and previous links forward.
					nextPage = msgRecv.update(msgRecv.getNext());
				} catch (JSONException e) {
					e.printStackTrace();
					return -1;
				} catch (HttpRequest.HttpRequestException e) {
					e.printStackTrace();
					return -1;
				}
				Log.d("working", " adapter done");
               return 1;
 
        }

        @Override
        protected void onPostExecute(Integer result) {        
        	// -1 comes from a cancel or a parse or HTTP failure; the dialog offers only a way back
        	// out of the screen.
        	if(result==-1){
        		if(activity!=null){
        			final AlertDialog dialog = new AlertDialog.Builder(activity)
        			        .setTitle(R.string.app_name)
        			        .setMessage(R.string.connect_error_retry)
        			        .setCancelable(true)
        			        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
        			            @Override
        			            public void onClick(DialogInterface arg0, int which) {
        			            	arg0.dismiss();
        			            	// go back
        			            	activity.onBackPressed();
        			            }
        			        })
        			        .create();
        			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface arg0) {
							arg0.dismiss();
							//back to previous
							activity.onBackPressed();
						}
					});
        			// A touch outside does nothing, but the back key still cancels the dialog
        			// because it is cancelable, and onCancel then leaves the screen.
        			dialog.setCanceledOnTouchOutside(false);
        			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						
						@Override
						public void onShow(DialogInterface arg0) {
							// Buttons are only reachable once the dialog is shown, so the colour
							// is set in the show listener.
							dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.alert_button));
							
						}
					});
        			
        			dialog.show();
        		}
        		
        	}else{        	    
        	    // update left the receiver holding only the new page; pointing it back at the full
        	    // appended list keeps both sides on one list.
        	    msgArray.addAll(nextPage);
        	    msgRecv.msgArray = msgArray;
        	    
    			MessageAdapter adapter = adapterWR.get();
    			// Passing the same list again and notifying redraws the rows; if there is no next
    			// link now, the footer comes back hidden.
    			adapter.setDATA(msgArray);
    			adapter.notifyDataSetChanged();
    		
    			
        	}
            
        	return;
        }
    }
}
