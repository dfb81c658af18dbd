/*
 * Fetches area store data over SOAP and hands it to BookStoreSetActivity. onPreExecute builds an
 * empty AreaProductStoreDesc request, sendRequest sends it and keeps the parsed reply, and
 * processResponse acts on the reply's result code.
 */
package com.ixletia.eslite.book;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import org.json.JSONException;

class GetAreaStoreTask extends EsliteSOAPTask {
    private Activity activity;
    SOAPTask.AreaProductStoreDesc desc;
    SOAPTask.AreaProductStoreDesc ResDesc ;

    GetAreaStoreTask(Activity activity) {
        super(activity);
        this.activity = activity;
        API_FAIL_TYPE = STAY;
    }

    @Override
    protected void onPreExecute() {
        desc = new SOAPTask.AreaProductStoreDesc();
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        ResDesc = (SOAPTask.AreaProductStoreDesc) invokeSoapRequestParseResponse(activity, desc);
        // A missing reply is reported as code 112, which processResponse treats like any other
        // unlisted code and ignores.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();
        // Results are dropped when the referenced activity is gone or is not a
        // BookStoreSetActivity.
        if ((null != activity) && (activity instanceof BookStoreSetActivity)) {
            BookStoreSetActivity storeActivity = (BookStoreSetActivity) activity;
            switch (resultCode) {
                case 0:
                    try {
                        storeActivity.filldata(ResDesc.rAreaListStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    // Code -1 shows the reply's RM text in a dialog.
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                default:
                    break;
            }
        }
    }
}
