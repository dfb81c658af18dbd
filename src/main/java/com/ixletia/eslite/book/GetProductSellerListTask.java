/*
 * Fetches a product top-1 list over SOAP and hands the entry matching a flag to BookActivity for
 * one section. onPreExecute builds the empty request, sendRequest sends it and returns the
 * response code, and processResponse picks the UI update by that code. The order value is passed
 * through unchanged so the activity knows which section to fill, clear or mark as empty.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.view.View;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class GetProductSellerListTask extends EsliteSOAPTask {
    private Activity activity;
    private int order;
    SOAPTask.GetProdTop1ListDesc desc, ResDesc;
    private String flag;

    GetProductSellerListTask(Activity activity, View customProgressingBar, String pFlag, int pOrder) {
        super(activity, customProgressingBar);
        this.activity = activity;
        API_FAIL_TYPE = STAY;
        this.order = pOrder;
        this.flag = pFlag;
    }


    @Override
    protected void onPreExecute() {
        desc = new SOAPTask.GetProdTop1ListDesc();
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params)
            throws Exception {
        ResDesc = (SOAPTask.GetProdTop1ListDesc) invokeSoapRequestParseResponse(activity, desc);
        // A null parse yields 112, which falls to the default branch below and clears the section,
        // so ResDesc is read only on code 0.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();
        if (activity != null && activity instanceof BookActivity) {
            BookActivity bookActivity = ((BookActivity) activity);
            switch (resultCode) {
                case 0:
                    bookActivity.display(ResDesc.getProdTop1ListByFlag(flag), order);
                    break;
                case -1:
                    bookActivity.setNoDataUI(order);
                    break;
                default:
                    bookActivity.cleanUI(order);
                    break;
            }
        }
    }
}
