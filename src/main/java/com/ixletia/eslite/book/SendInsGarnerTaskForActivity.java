/*
 * Sends one SOAP request with the device GUID, the product class type, the ADD action constant and
 * the given id, showing no progress and making no UI change. The GUID is read once in the
 * constructor. The request is built inside sendRequest rather than in onPreExecute, and both
 * onPreExecute and processResponse are empty.
 */
package com.ixletia.eslite.book;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class SendInsGarnerTaskForActivity extends EsliteSOAPTask {
    SOAPTask.GarnerDesc desc, ResDesc;
    String id;
    private Activity activity;
    private String guid;

    SendInsGarnerTaskForActivity(Activity activity, String id) {
        super(activity);
        this.activity = activity;
        this.id = id;
        showProgressing = false;
        API_FAIL_TYPE = ALWAYS_SUCESS;
        guid = AppHelper.getGUID(activity);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        desc = new SOAPTask.GarnerDesc(guid, SOAPTask.GarnerDesc.CLASS_TYPE_PRODUCT, SOAPTask.GarnerDesc.CLASS_ACTION_ADD, id);
        ResDesc = (SOAPTask.GarnerDesc) invokeSoapRequestParseResponse(activity, desc);
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
    }
}
