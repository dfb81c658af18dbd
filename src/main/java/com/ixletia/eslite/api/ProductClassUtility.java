/*
 * Stores and reads lists of ProductClass as Gson JSON text in Preferences. Each key passed in is a
 * suffix, and getKey turns it into the stored key "book_code_list" plus that suffix.
 * checkCodeTable and key2CAL read and parse that text, and the two save methods write either a
 * serialized list or ready-made JSON.
 */
package com.ixletia.eslite.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.book.ProductClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductClassUtility {

	/**
	 * Returns true only when a non-null string is stored and Gson parses it as a ProductClass
	 * collection without throwing. The parsed list is discarded.
	 */
	public boolean checkCodeTable(Context ctx, String key) {

		boolean isExist = false;
		Preferences mPref = Preferences.getPreferences(ctx
				.getApplicationContext());
		String class_list_JSON_str = loadBookCodeListGsonStr(mPref, key);

		if (class_list_JSON_str != null) {

			Type type = new TypeToken<Collection<ProductClass>>() {
			}.getType();
			Gson gson = new Gson();
			try {
				List<ProductClass> tmp = gson.fromJson(class_list_JSON_str,
						type);
				isExist = true;

			} catch (Exception e2) {
				// jsonStr is not encoded in right format
			}

		}
		return isExist;

	}
	/**
	 * Every load and save goes through this, so callers pass only the suffix. Passing a key that
	 * already has the prefix makes it appear twice.
	 */
	public String getKey(String in)
	{
		return "book_code_list"+in;
	}

	public String loadBookCodeListGsonStr(Preferences mPref, String key) {
		// for getting key
		key = getKey(key);

		return mPref.getString(key);
	}
	/**
	 * Any exception thrown during serialization or saving is swallowed, and the caller gets no
	 * sign of it.
	 */
	public void saveBookCodeListGsonObj(Preferences mPref,String key,ArrayList<ProductClass> objList)


	{
		key = getKey(key);

		Gson gson = new Gson();
		try {
			String class_list_JSON_str = gson.toJson(objList);
			mPref.setValue(key, class_list_JSON_str);
		} catch (Exception e) {
			// something is wrong when transfer the list to Json String
		}


	}
	public void saveBookCodeListGsonStr(Preferences mPref, String key,
			String class_list_JSON_str) {
		
		// for getting key
		key = getKey(key);


		try {
			mPref.setValue(key, class_list_JSON_str);
		} catch (Exception e) {
			// saving failed; ignored
		}
	}

	/**
	 * Returns null when the stored string is null. A parse failure is printed and rethrown, unlike
	 * checkCodeTable, which just returns false.
	 */
	public ArrayList<ProductClass> key2CAL(Context ctx, String key) throws Exception {

		ArrayList<ProductClass> al = null;

		Preferences mPref = Preferences.getPreferences(ctx
				.getApplicationContext());
		String class_list_JSON_str = loadBookCodeListGsonStr(mPref, key);
		if (class_list_JSON_str != null) {

			Type type = new TypeToken<Collection<ProductClass>>() {
			}.getType();
			Gson gson = new Gson();
			try {
				List<ProductClass> tmp = gson.fromJson(class_list_JSON_str,
						type);
				al = new ArrayList<ProductClass>(tmp);

			} catch (Exception e) {
				// jsonStr is not encoded in right format
				e.printStackTrace();
				throw e;
			}

		}

		return al;
	}


};
