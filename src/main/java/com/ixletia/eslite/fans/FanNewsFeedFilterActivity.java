/*
 * Lets the user choose which fan sources appear in the news feed. A background task downloads the
 * option list, parses it into FilterOption entries and shows their names as a multiple-choice
 * list. Rows are pre-checked from the saved filter, or all rows are checked when none is saved.
 * FOAL is filled by the background task and read on the UI thread by onPostExecute, findUrlIdx and
 * onBackPressed, and list positions line up with FOAL indices. On back, a list the user has tapped
 * is saved through AppHelper as comma-joined URLs, and the activity returns RC_REFRESH.
 */
package com.ixletia.eslite.fans;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.kevinsawicki.http.HttpRequest;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.GlobalConstant;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.AbortableTask;
import com.ixletia.eslite.common.Utility;
import com.localytics.android.LocalyticsSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanNewsFeedFilterActivity extends BaseActivity {
	
	ArrayList<String> choiceAL;
	private ArrayList<FilterOption>FOAL;	
	ArrayList<Integer> checkidxAL;
    private boolean isChanged;
	
	private int vid;
	private ListView lv;
	
	private ProgressDialog mProgressDialog;
	private getFilterOptionsTask filtertask;
	
	private HttpRequest mHttpRequest;
	private FanNewsFeedFilterActivity mActivity;
	
	private LocalyticsSession localyticsSession;
	
	@Override
    protected int getContentView() {
        return R.layout.newfeed_filter_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        
        lv = (ListView)findViewById(R.id.list_mc);  
        Utility.stopTask(filtertask);
        filtertask = new getFilterOptionsTask();
		filtertask.execute();
		
		localyticsSession = new LocalyticsSession(getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
		localyticsSession.open();
		localyticsSession.upload();
    }
    
	@Override
	public void onStart() {
		super.onStart();
		((MyApplication) getApplication()).sendTrackerScreen("Fanpage Setting");
	}
    
    @Override
    public void onBackPressed() {
    	
    	// Cancelling with false lets a running request finish instead of interrupting its thread.
    	if (filtertask != null && !filtertask.isCancelled()) 
    		filtertask.cancel(false);
    	
       	// isChanged only becomes true through a row tap, which is possible only after
       	// onPostExecute has filled FOAL and the adapter.
       	if (isChanged) {
           	lv.getCheckedItemIds();
           	
     	   	SparseBooleanArray checkedItemPositions = lv.getCheckedItemPositions();
     	   	
     	   	StringBuffer returnStrB = new StringBuffer();
     	   	
     	   	Boolean isFirst = true;
     	   	
     	   	// join the urls of all checked options with commas
     	   	for( int j = 0; j < FOAL.size(); ++j ){
     	   	    if(checkedItemPositions.get(j)){
     	   	    if (isFirst){isFirst = false;}
     	   	    else{
     	   	    	returnStrB.append(",");
     	   	    }
     	   	    returnStrB.append(FOAL.get(j).anthor_url);
     	   	    }
     	   	}
    			
    		AppHelper.setFilterList(this, returnStrB.toString());
    		
    		Intent i = new Intent();
    		// RC_REFRESH is returned instead of RESULT_OK so the feed knows to reload with the new
    		// filter.
    		setResult(FanNewsFeedActivity.RC_REFRESH ,i);
    		finish();
        		
    	} else {
    		super.onBackPressed();
    	}
    	
    	overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    	
    }
    
    /**
     * This is a linear search returning the first option whose URL equals the argument, or -1 when
     * there is none. With duplicate URLs, only the first index is found.
     */
    int findUrlIdx(String url) {
 	   for (int i = 0; i < FOAL.size(); ++i) {
 		   if(FOAL.get(i).anthor_url.equals(url)){
 			   return i;
 		   }
 	   }
 	   return -1;
    }
    
    /**
     * This sets every row in the list to the given checked state.
     */
    void checkall(boolean c) {
       	for (int i = 0; i < lv.getCount(); ++i) {
       		lv.setItemChecked(i, c);
       	}
    }

	/**
	 * name is shown in the list, and anthor_url is what gets saved in the filter string.
	 */
	class FilterOption {
		String anthor_url;
		String name;
	}
	
    @Override
	public void onResume() {
	  super.onResume();
	  localyticsSession.open();
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onPause() {
    	localyticsSession.close();
        localyticsSession.upload();
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        // The task is stopped and the progress dialog dismissed so neither outlives the activity.
        Utility.stopTask(filtertask);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    	super.onDestroy();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);

    }
    
    
public class getFilterOptionsTask extends AsyncTask<Void, Void, Integer>implements AbortableTask {

		
		@Override
		protected void onPreExecute() {
			// Cancelling here means doInBackground and onPostExecute do not run, so no dialog and
			// no list appear.
			if (!Utility.hasNetworkConnection(mActivity)) {
				cancel(true);
			} else {
				// The dialog is indeterminate and cancelable. Cancelling it, for example with
				// back, goes through onBackPressed, which also cancels the task.
				mProgressDialog = ProgressDialog.show(mActivity, "", "", true , true , new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						mActivity.onBackPressed();
					}
				});
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean handled = false;
						// The first press of the search key is swallowed so it cannot act while
						// loading; all other keys pass through.
						if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
							handled = true;
						}
						return handled;
					}
				});
			}
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			String contentStr;
			try {
				// The request is kept in mHttpRequest so disconnect() can abort it. Connecting may
				// take up to 45 seconds.
				mHttpRequest = HttpRequest.get(GlobalConstant.GET_FANS_FILTER_URL);
				contentStr = mHttpRequest.connectTimeout(45000).body();	
			}catch (Exception e) {
				// The result is -1 on a network or parse failure and 1 on success. On a parse
				// failure, FOAL is set to an empty list.
				return -1;
			}
			try {
				FOAL = parse(contentStr);
			}catch (JSONException e) {
				e.printStackTrace();
				FOAL=  new ArrayList<FilterOption>();
				return -1;
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (result == -1) {				
				if (mActivity != null) {
					AlertDialog dialog = new AlertDialog.Builder(mActivity)
					.setTitle(R.string.app_name)
					.setMessage(R.string.connect_error_retry)
					.setCancelable(true)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mActivity.onBackPressed();
						}
					})
					.create();
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							mActivity.onBackPressed();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					// The button colour is set in onShow because getButton returns null until the
					// dialog has been shown.
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
						}
					});
					dialog.show();
				}
			}else {
				// Names are added in FOAL order, so a list position is also the index into FOAL
				// used by findUrlIdx and onBackPressed.
				choiceAL = new ArrayList<String>();
		        
				for (int i = 0; i < FOAL.size(); i++)
		 	   {
		 			choiceAL.add(FOAL.get(i).name);
		 	   }
		        
		 				
		        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		        
		        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_multiple_choice, choiceAL);
		  		lv.setAdapter(Adapter);
		  		
		  		if (!AppHelper.containFilterList(mActivity))
		  		{

		  			checkall(true);
		  		}
		  		else
		  		{
		  			String listStr = AppHelper.getFilterList(mActivity);		
		  			
		  			// Saved URLs that match no current option get -1 and are skipped, so options
		  			// removed on the server simply drop out.
		  			String[] strArray = listStr.split(",");
		  			
		  			for( String str : strArray)
		  			{
		  				int idx = findUrlIdx(str);
		  				if (idx >= 0) {
		  					lv.setItemChecked(idx, true);
		  				}
		  			}				
		  		}		
		        
		  		for (int k = 0; k < lv.getCount(); k++) {
		  	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  				@Override
		  				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		  					isChanged = true;
		  				}
		  	        });				
		  		}
		        // After loading, the state counts as unchanged, so going back without a tap leaves
		        // the saved filter as it was.
		        isChanged = false;
		  		
			}
			 if (mProgressDialog != null) {
				 mProgressDialog.dismiss();
			 }
		}
		
		/**
		 * The JSON must contain a "meta" object with integer "total_count" and "limit", whose
		 * values are not kept, and an "objects" array whose entries each have "name" and "url"
		 * strings. Any missing key throws JSONException. For example,
		 * {"meta":{"total_count":1,"limit":20},"objects":[{"name":"A","url":"u"}]} gives one
		 * option.
		 */
		protected ArrayList<FilterOption> parse(final String jsonTxt) throws JSONException {
			JSONObject json = new JSONObject(jsonTxt);
			JSONObject metaJson = json.getJSONObject("meta");
			metaJson.getInt("total_count");
			metaJson.getInt("limit");
			
			ArrayList<FilterOption> FOArray = new ArrayList<FilterOption>();
			
			JSONArray newsArrayJson = json.getJSONArray("objects");
			for (int i = 0; i < newsArrayJson.length(); i++) {
				FilterOption tmpFO = new FilterOption();
				
				JSONObject tmpJO = newsArrayJson.getJSONObject(i);
				
				tmpFO.name = tmpJO.getString("name");
				tmpFO.anthor_url = tmpJO.getString("url");
				FOArray.add(tmpFO);
			}
			return FOArray;
		}
		
		
		@Override
		public void disconnect() {
			if (mHttpRequest != null) {
				mHttpRequest.disconnect();
			}
		}	
	}

}
