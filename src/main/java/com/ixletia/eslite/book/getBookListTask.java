/*
 * Loads a ranked book list over SOAP for a rank type and a product class and second class, then
 * updates BookRankActivity. onPostExecute is overridden: it dismisses the progress dialog if one
 * was requested, then skips processResponse for codes 111, 112, 113 and 115. An empty or "0"
 * offset fills the list from scratch, and any other offset appends a page.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class getBookListTask extends EsliteSOAPTask {
    private Activity activity;
    private String rankType, offset = "";
    private ProductClass actionClass;
    SOAPTask.GetTop10ListDesc desc, ResDesc;

    getBookListTask(Activity activity, String pRankType, ProductClass pActionClass, String pOffset, boolean showP) {
        super(activity);
        this.activity = activity;
        offset = pOffset;
        showProgressing = showP;
        actionClass = pActionClass;
        API_FAIL_TYPE = STAY;
        rankType = pRankType;
    }

    @Override
    protected void onPreExecute() {
        // actionClass must be non-null, and only its two IDs go into the request.
        desc = new SOAPTask.GetTop10ListDesc(rankType, actionClass.Class_ID, actionClass.SecondClass_ID);
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        ResDesc = (SOAPTask.GetTop10ListDesc) invokeSoapRequestParseResponse(activity, desc);
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        // If dismissing the dialog throws, the task returns without processing the response.
        try {
            if (showProgressing) {
                ProgressDialog mProgressDialog =
                        currentProgressbarWR.get();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            return;
        }

        // these error codes skip response processing
        switch (resultCode) {
            // 112 is also what sendRequest returns when the response cannot be parsed, so a null
            // ResDesc never reaches processResponse.
            case 111:
            case 112:
            case 113:
            case 115:
                break;
            default:
                processResponse(resultCode);
                break;
        }

    }

    @Override
    protected void processResponse(int resultCode) {
        Activity currentActivity = currentActivityWR.get();
        if (currentActivity != null &&
                currentActivity instanceof BookRankActivity && !currentActivity.isFinishing()) {

            BookRankActivity bookRankActivity = ((BookRankActivity) currentActivity);

            // Runs for every code that gets this far, before the list is updated.
            bookRankActivity.moveHSV();

            if (offset.isEmpty() || offset.equals("0")) {
                // First page: code 0 replaces the list and -1 shows the empty state; other codes
                // leave the UI as is.
                switch (resultCode) {
                    case 0:
                        bookRankActivity.displayList(ResDesc.bookList);
                        break;
                    case -1:
                        bookRankActivity.setNoDataUI();
                        break;
                }
            } else {
                switch (resultCode) {
                    // Later page: code 0 appends results and -1 removes the bottom loading bar.
                    case 0:
                        bookRankActivity.addBookSuffix(ResDesc.bookList);
                        break;
                    case -1:
                        bookRankActivity.removeBottomPbar();
                        break;
                }
            }
        }
    }
}
