/*
 * Downloads one page of messages as JSON from READ_MESSAGE_URL plus a path and parses it into
 * Message objects. The meta block's previous and next paths are kept, with a JSON null turned into
 * Java null, so callers can request the following page through update(getNext()). Each update call
 * replaces msgArray with only that page's messages. The no-argument update loads the first page
 * path.
 */
package com.ixletia.eslite.message;

import com.github.kevinsawicki.http.HttpRequest;
import com.ixletia.eslite.GlobalConstant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {
	String previous;
	/**
	 * Null when there is no further page; MessageAdapter hides its footer in that case.
	 */
	String next;
	
	public HttpRequest mHttpRequest;
	final String siteUrl = GlobalConstant.READ_MESSAGE_URL;
	/**
	 * Path of the first page, appended to siteUrl.
	 */
	String lastestMsg = "dashboard/message/api/v1/message_record/";
	
    public ArrayList<Message> msgArray=new ArrayList<Message>();
	
	public void clean(){
		msgArray.clear();
		next=null;
		previous=null;
	}
 
	public String getPrevious() {
		return previous;
	}

	public String getNext() {
		return next;
	}
	
	public ArrayList<Message> update() throws Exception {
		return update(lastestMsg);
	}

	ArrayList<Message>  update(String target) throws JSONException, HttpRequest.HttpRequestException{
		// The target is appended to siteUrl, so next and previous from meta are used as paths
		// relative to it.
		String newsUrl = siteUrl + target;
		String jsonTxt;			
		jsonTxt = getJson(newsUrl);

		
		JSONObject json = new JSONObject(jsonTxt);
		JSONObject metaJson = json.getJSONObject("meta");	
		int numMsg = metaJson.getInt("total_count");
		int limit = metaJson.getInt("limit");
		
		// org.json's getString turns a JSON null into the text "null", hence the string checks
		// below.
		previous = metaJson.getString("previous");
		next = metaJson.getString("next");	
		if( next.equals("null") ) next = null;
		if( previous.equals("null")) previous = null;
		
		
		// Caps the list's starting capacity at the page size; e.g. total 250 and limit 20 gives
		// 20. The list still takes every entry in "objects".
		if(numMsg > limit){
			numMsg = limit;
		}
		
		msgArray = new ArrayList<Message>(numMsg);
		
		
		JSONArray msgArrayJson = json.getJSONArray("objects");
		
	    for (int i = 0; i < msgArrayJson.length(); i++) {
	    	Message tempMsg = new Message();	    	
	    	JSONObject tmpJO = msgArrayJson.getJSONObject(i); // message:, is_public, snippet:
	    	tempMsg.isPulic = tmpJO.getBoolean("is_public");
	    	
	    		JSONObject msgJO = tmpJO.getJSONObject("message");	    		
	    		tempMsg.created_time = msgJO.getString("created_time");

		    		JSONObject ownerJO = msgJO.getJSONObject("owner");	    		
		    		tempMsg.author_image_url = ownerJO.getString("picture");
		    		tempMsg.author_name = ownerJO.getString("name");
		    		
		    		// isNull is true both for a missing "photo" key and for a JSON null.
		    		if(!msgJO.isNull("photo")){
		    			tempMsg.photoExist = true;
		    			
			    		JSONObject photoJO = msgJO.getJSONObject("photo");
		    			
			    		tempMsg.image_w = photoJO.getInt("width");
			    		tempMsg.image_h = photoJO.getInt("height");
			    		tempMsg.image_url = photoJO.getString("source");			    
		    		}else{
		    			tempMsg.photoExist = false;
		    		}	
	    		
	    		
	    		tempMsg.message = msgJO.getString("text");
	    		// The id comes from the inner message, while the snippet comes from the outer
	    		// entry.
	    		tempMsg.id = msgJO.getString("id");
	    		tempMsg.snippet = tmpJO.getString("snippet");	    	
	    		msgArray.add(tempMsg);
	    }		

		return msgArray;	
	}

	private String getJson(String url) throws HttpRequest.HttpRequestException{	
		mHttpRequest = HttpRequest.get(url);
		// A 45-second connect timeout; body() reads the whole response, and failures surface as
		// HttpRequestException.
		return mHttpRequest.connectTimeout(45000).body();
     }

}
