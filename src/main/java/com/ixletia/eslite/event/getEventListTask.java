/*
 * Fetches one page of events for EventActivity, filtered by the chosen StoreMeta's area and store,
 * start and end date strings, an action class and a paging offset. onPreExecute builds the
 * request, and sendRequest returns its RC, or 112 when the call yields null. onPostExecute
 * replaces the base step: it drops the result if the current activity is gone, not an
 * EventActivity or finishing, dismisses the progress dialog, and forwards all but four codes to
 * processResponse. An empty or "0" offset fills the list afresh; any other offset appends to it.
 */
package com.ixletia.eslite.event;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class getEventListTask extends EsliteSOAPTask {

    private Activity activity;

    private final String actionClass;
    private final String qEndDateStr;
    private final StoreMeta queryStoreMeta;

    SOAPTask.ActionListDesc desc;
    SOAPTask.ActionListDesc ResDesc;

    private final String qStartDateStr;
    /**
     * Paging offset, where "" or "0" marks the first page; processResponse calls isEmpty on it, so
     * it must not be null.
     */
    private String offset = "";

    getEventListTask(Activity activity, String pActionClass,
                     String pOffset, boolean showP, StoreMeta queryStoreMeta,
                     String qStartDateStr, String qEndDateStr) {
        super(activity);

        this.activity = activity;
        offset = pOffset;
        showProgressing = showP;
        actionClass = pActionClass;
        API_FAIL_TYPE = STAY;

        this.queryStoreMeta = queryStoreMeta;
        this.qStartDateStr = qStartDateStr;
        this.qEndDateStr = qEndDateStr;
    }

    @Override
    protected void onPreExecute() {
        // queryStoreMeta must be non-null; an all-stores choice from the store picker sends empty
        // area and store ids.
        String areaId = queryStoreMeta.areaId;
        String storeID = queryStoreMeta.storeId;
        String startDate = qStartDateStr;
        String endDate = qEndDateStr;
        desc = new SOAPTask.ActionListDesc(areaId, storeID, startDate, endDate, actionClass, offset);
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        ResDesc = (SOAPTask.ActionListDesc) invokeSoapRequestParseResponse(activity, desc);

        return (ResDesc != null) ? ResDesc.RC : 112;
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        Activity activity = currentActivityWR.get();
        if (!(activity != null && activity instanceof EventActivity))
            return;
        if (activity.isFinishing())
            return;

        try {
            // If dismissing the progress dialog throws, the result is dropped without reaching
            // processResponse.
            if (showProgressing) {
                ProgressDialog mProgressDialog = currentProgressbarWR.get();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            return;
        }

        // Codes 111, 112, 113 and 115 end here with no UI change, and 112 is also what sendRequest
        // returns for a null response.
        switch (resultCode) {
            case 111:
            case 112:
            case 113:
            case 115:
                break;

            default:
                processResponse(resultCode);
        }
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();

        if (!(activity != null && activity instanceof EventActivity))
            return;

        EventActivity eventActivity = (EventActivity) activity;

        // On the first page, 0 shows the list, -1 switches to the no-data view, and any other code
        // clears the UI.
        if (offset.isEmpty() ||
            offset.equals("0")) {
            // offset is empty, should init components
            switch (resultCode) {
                case 0:
                    eventActivity.displayList(ResDesc.rNewsListStr);
                    break;

                case -1:
                    eventActivity.setNoDataUI();
                    break;

                default:
                    eventActivity.cleanUI();
                    break;
            }

        } else {
            // offset is not empty, show loading more
            switch (resultCode) {
                case 0:
                    eventActivity.addEventSuffix(ResDesc.rNewsListStr);
                    break;

                case -1:
                    eventActivity.removeBottomPbar();
                    break;
            }
        }
    }

}
