package com.ixletia.eslite.message;

import com.google.gson.annotations.SerializedName;

public class MemberMessage {
	@SerializedName("Msg_ID")
    public String Msg_ID = "";
	@SerializedName("Msg_Content")
    public String Msg_Content = "";
	@SerializedName("Msg_Url")
    public String Msg_Url = "";
	@SerializedName("Msg_DateTime")
    public String Msg_DateTime = "";
	public boolean hasUrl(){
		return (Msg_Url != null) && !Msg_Url.isEmpty();
	}
	/**
	 * Turns a "yyyy/MM/dd..." value into "yyyy-MM-dd"; a shorter value is kept whole. It
	 * overwrites Msg_DateTime, so later calls return the same text.
	 */
	public String getDateString(){
		if(Msg_DateTime != null){
			Msg_DateTime = Msg_DateTime.substring(0, Math.min(10, Msg_DateTime.length()));
			Msg_DateTime = Msg_DateTime.replace("/", "-");
		}else{
			Msg_DateTime = "";
		}
		
		return Msg_DateTime;
	}
}
