/*
 * Fetches the book category list for one flag over SOAP and stores the returned JSON in
 * preferences. doInBackground delegates to sendRequest, which builds a getProductClassDesc from
 * the flag and sends it through invokeSoapRequestParseResponse. On RC 0 it hands
 * str_class_list_JSON to ProductClassUtility, keyed by the same flag. The result is 0 when the
 * list was saved; 112 covers a missing response, a non-zero RC and any thrown exception.
 */
package com.ixletia.eslite.home;

import android.app.Activity;

import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.api.ProductClassUtility;
import com.ixletia.eslite.api.SOAPTask;

/**
 * 取得书籍的类别
 */
class ProductClassTask extends SOAPTask {
    private Activity activity;
    private String flag;
    private Preferences mPref;
    private SOAPTask.getProductClassDesc desc;
    private SOAPTask.getProductClassDesc ResDesc;
    private Activity currentActivity;     //当前context

    ProductClassTask(Activity activity,String pFlag) {
        this.activity = activity;
        this.flag = pFlag;
        this.currentActivity = activity;
        // Preferences are looked up once here, from the application context, and reused when the
        // result is saved.
        mPref = Preferences.getPreferences(currentActivity.getApplicationContext());
    }

    /**
     * Any exception is reported as 112, the same value a missing response returns.
     */
    @Override
    protected Integer doInBackground(Object... params) {
        int resultCode;
        try {
            resultCode = sendRequest(params);
        } catch (Exception e) {
            e.printStackTrace();
            return 112;
        }
        return resultCode;
    }

    protected int sendRequest(Object... params)
            throws Exception
    {
        ProductClassUtility apiCU = new ProductClassUtility();
        desc = new SOAPTask.getProductClassDesc(flag);
        ResDesc = (SOAPTask.getProductClassDesc) invokeSoapRequestParseResponse(activity, desc);
        if (ResDesc == null || ResDesc.RC != 0) {
            return 112;
        }
        // RC is always 0 by this point, so a task cancelled after a good response returns 0
        // without saving the list.
        if (isCancelled()) {
            return ResDesc.RC;
        }
        apiCU.saveBookCodeListGsonStr(mPref, flag, ResDesc.str_class_list_JSON);
        return 0;
    }
}
