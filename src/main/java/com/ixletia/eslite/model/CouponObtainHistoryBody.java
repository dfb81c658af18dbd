/*
 * Request body for a page of a user's coupons. The constructor sets the user, status and offset.
 * The setters can then add store filters, a keyword and a sort type before the body is sent.
 */
package com.ixletia.eslite.model;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CouponObtainHistoryBody {
    private static final String TAG = CouponObtainHistoryBody.class.getSimpleName();
    private String user_id;
    private int offset;
    private String status;
    private String sorted_type;
    /**
     * Stays null unless set, as keyword and sorted_type do. Gson leaves out null fields by
     * default, so unset filters are not serialized.
     */
    private ArrayList<Integer> available_store = null;
    private String keyword = null;

    public CouponObtainHistoryBody(String user_id, boolean isAvailable, int offset) {
        this.user_id = user_id;
        if (isAvailable) {
            // true maps to "available" and false to "unavailable".
            status = "available";
        } else {
            status = "unavailable";
        }
        this.offset = offset;
        // Logs the body as Gson renders it at construction, before any setter has run.
        Log.d(TAG, "CouponObtainHistoryBody: "+new Gson().toJson(this));
    }

    public void setAvailable_store(ArrayList<Integer> available_store) {
        this.available_store = available_store;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSortedType(String sorted_type) {
        this.sorted_type = sorted_type;
    }
}
