/*
 * Caches code tables sent by the server (lists of id/name pairs) as JSON strings in the private
 * "codes" shared preferences, and converts between stored Cids and display names. setCodes or
 * setCode must run first, because getCode returns an empty list for any key that was never
 * written; checkCodeTable reports whether the core tables are present. The display helpers return
 * the loaded list so the caller can reuse it with addCB, nameA2cidA or nameA2idxAL to turn the
 * user's picks back into Cids or positions. Every lookup is a linear scan that keeps the first
 * match.
 */
package com.ixletia.eslite;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.CodeObject;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

public class CodeInfoHelper {

	private static final String TAG = CodeInfoHelper.class.getSimpleName();

    private static final String PREFS = "codes";
    public static final String CODE_SEX = "code_sex";
    public static final String CODE_INHAB = "code_inhab";
    public static final String CODE_MARRY = "code_marry";
    public static final String CODE_CHILD = "code_child";
    public static final String CODE_OCCU = "code_occu";
    public static final String CODE_INTEREST = "code_interest";
    public static final String CODE_HOLDTYPE = "code_holdtype";
    public static final String CODE_ASKQ = "code_askq";
    public static final String CODE_ACTION_CLASS = "action_class";
    public static final String NATIONALITY = "Nationality";
    public static final String JOIN_PLACE = "JoinPlace";
    public static final String PUSH_INTEREST = "PushInterest";
    public static final String PUSH_STORE = "PushStore";
    public static final String ECOUPON_CLASS = "EcouponClass";
    public static final String ECOUPON_STATUS = "EcouponStatus";
    public static final String ZIPCODELIST = "ZIPCodeList";

    /**
     * Writes fourteen tables from one response, each under its own key; the eCoupon keys are not
     * written here.
     */
    public static void setCodes(Context context, SOAPTask.CodeDesc resDesc) {
		setCode(context, CODE_SEX, resDesc.Sex);
		setCode(context, CODE_INHAB, resDesc.InhabitedArea);
		setCode(context, CODE_MARRY, resDesc.Marry);
		setCode(context, CODE_CHILD, resDesc.Child);
		setCode(context, CODE_OCCU, resDesc.Occupation);
		setCode(context, CODE_INTEREST, resDesc.InterestItem);
		setCode(context, CODE_HOLDTYPE, resDesc.HoldType);
		setCode(context, CODE_ASKQ, resDesc.AskQuestionType);
		setCode(context, CODE_ACTION_CLASS, resDesc.ActionClass);
		setCode(context, NATIONALITY, resDesc.nationality);
		setCode(context, JOIN_PLACE, resDesc.JoinPlace);
        setCode(context, PUSH_INTEREST, resDesc.PushInterest);
        setCode(context, PUSH_STORE, resDesc.PushStore);
        setCode(context, ZIPCODELIST, resDesc.ZIPCodeString);
	}

	/**
	 * apply() updates the in-memory preferences at once and writes to disk in the background, so a
	 * getCode right after this sees the new value; a null codeStr removes the key.
	 */
	public static void setCode(Context context, String key, String codeStr) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, codeStr);
        editor.apply();
	}

    /**
     * A key that was never written yields a new empty list instead of null, so callers can iterate
     * without a null check.
     */
    public static ArrayList<CodeObject> getCode(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS, Context.MODE_PRIVATE);
        String codeStr = settings.getString(key, null);
        return codeStr == null ? new ArrayList<CodeObject>() : Utility
                .parseJSON2Arraylist(codeStr,
                        new TypeToken<Collection<CodeObject>>() {});
    }

    /**
     * Returns the raw stored JSON, or null when the key was never written.
     */
    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS, Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

	/**
	 * Only eleven core tables are checked, so missing push, ZIP code or eCoupon tables still give
	 * true; a table stored as an empty JSON array counts as missing.
	 */
	public static boolean checkCodeTable(Context context) {
		final String[] CodeKeyArray = { CODE_SEX, CODE_INHAB, CODE_MARRY,
				CODE_CHILD, CODE_OCCU, CODE_INTEREST, CODE_HOLDTYPE,
				CODE_ASKQ, CODE_ACTION_CLASS, NATIONALITY, JOIN_PLACE };
		for (String keyName : CodeKeyArray) {
			ArrayList<CodeObject> tmp_CAL = getCode(context, keyName);
			if (tmp_CAL.isEmpty())
				return false;
		}
		return true;
	}


    /**
     * cid must not be null because isEmpty is called on it; an empty cid, or one not found, clears
     * the TextView instead of leaving the old text.
     */
    public static ArrayList<CodeObject> setSingleChoiceListText(Context context, TextView tv, String prefKey, String cid) throws JSONException{
        ArrayList<CodeObject> CAL = getCode(context, prefKey);

    	if (cid.isEmpty() == false) {
    		int idx = findCodeIndex(CAL, cid);
    		if( idx == -1 )
    			tv.setText("");
    		else
    			tv.setText(CAL.get(idx).Cname);
    	} else
    		tv.setText("");

        return CAL;
    }


    /**
     * An unknown Cid leaves an empty slot between commas: with only Cid "1" named "A", the input
     * "1,9" shows "A,". split drops trailing empty strings, so "1,," shows "A".
     */
    public static ArrayList<CodeObject> setMultiChoiceListText(Context context, TextView tv, String prefKey, String cids) throws JSONException{
        ArrayList<CodeObject> CAL = CodeInfoHelper.getCode(context, prefKey);

    	if (cids.isEmpty() == false ){
            String[] spliteString = cids.split(",");
            StringBuffer textcontent = new StringBuffer();
            Boolean isFirst = true;
            for(String cid : spliteString){
                if(isFirst)
                    isFirst=false;
                else
                    textcontent.append(",");

                textcontent.append(findNameByCid(CAL, cid));
            }
    		tv.setText(textcontent.toString());
    	} else
    		tv.setText("");

        return CAL;
    }

    /**
     * get the names of code so that we can show them in the list view
     */
    public static ArrayList<String> getALname(ArrayList<CodeObject> CAL){
        ArrayList<String> ALname = new ArrayList<String>();

        for(int i=0;i<CAL.size();i++){
            ALname.add(CAL.get(i).Cname);
        }

        return ALname;
    }

    /**
     * @return the index of the key in the array of codes, return -1 if not found
     */
    public static int findCodeIndex(ArrayList<CodeObject> CAL, String key){
        // When nothing matches, the loop leaves i equal to the list size, which becomes -1 below;
        // with a duplicate Cid the first position wins.
        int i;
        for(i=0;i<CAL.size();i++){
            if( CAL.get(i).Cid.equals(key) )
                break;
        }
        if( i == CAL.size() )
            i = -1;
        return i;
    }


    /**
     * @return the index of the Name in the array of codes, return -1 if not found
     */
    public static int findCodeIndexByName(ArrayList<CodeObject> CAL, String name){
        // Same scan as findCodeIndex but on Cname, so two codes with the same name resolve to the
        // earlier one.
        int i;
        for(i=0;i<CAL.size();i++){
            if( CAL.get(i).Cname.equals(name) )
                break;
        }
        if( i == CAL.size() ){
            i = -1;
        }
        return i;
    }

    /**
     * Returns an empty string when no name matches, so nameA2cidA keeps a blank slot for that
     * name.
     */
    public static String findCidByName(ArrayList<CodeObject> CAL, String name){
        int i;
        for(i=0;i<CAL.size();i++){
            if( CAL.get(i).Cname.equals(name) )	break;
        }
        if( i == CAL.size() ){
            return "";
        }
        return CAL.get(i).Cid;
    }


    public static String findNameByCid(ArrayList<CodeObject> CAL,
                                       String cid) {
        int i;
        for (i = 0; i < CAL.size(); i++) {
            if (CAL.get(i).Cid.equals(cid))
                break;
        }
        if (i == CAL.size()) {
            return "";
        }
        return CAL.get(i).Cname;
    }


    /**
     * Box i shows CAL entry i, and boxes are added to the layout in list order, so a box's
     * position in the returned list is also its code's index in CAL.
     */
    public static ArrayList<CheckBox> addCB(final Context context, ArrayList<CodeObject> CAL, LinearLayout ll){
        ArrayList<CheckBox> CBAL = new ArrayList<CheckBox>();

        for(int i=0;i<CAL.size();i++){
            CheckBox tmpCB = new CheckBox(context);
            tmpCB.setText(CAL.get(i).Cname);
            CBAL.add(tmpCB);

            ll.addView(tmpCB);
        }

        return CBAL;
    }

    /***
     * get the names and return the corresponding CIDs
     */
    public static String nameA2cidA(ArrayList<CodeObject> CAL, String tmpText){
        // Names are not trimmed, so "A, B" looks up " B" and misses; "A,Z" with only A (Cid "1")
        // known gives "1,".
        String[] tmpStrA = tmpText.split(",");

        boolean isFirst = true;
        StringBuffer returnSB = new StringBuffer();
        for(String cname : tmpStrA ){
            if( isFirst )
                isFirst = false;
            else
                returnSB.append(',');
            returnSB.append(CodeInfoHelper.findCidByName(CAL, cname));
        }

        return returnSB.toString();
    }

    /**
     * Unknown names give -1, e.g. "A,Z" with A first in the list gives [0, -1], so callers must
     * check for -1 before using an entry as an index.
     */
    public static ArrayList<Integer> nameA2idxAL(ArrayList<CodeObject> CAL, String text){
        String[] tmpStrA = text.split(",");
        ArrayList<Integer> returnAL = new ArrayList<Integer>();
        for(String cname : tmpStrA)
            returnAL.add(CodeInfoHelper.findCodeIndexByName(CAL, cname));

        return returnAL;
    }

}
