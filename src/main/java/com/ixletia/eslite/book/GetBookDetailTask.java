/*
 * Loads one book's details over SOAP and delivers them to BookDetailActivity. The request is built
 * from bookId in onPreExecute and sent in sendRequest. processResponse then displays the reply's
 * bookDetail on code 0 or switches to the no-data UI on -1.
 */
package com.ixletia.eslite.book;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class GetBookDetailTask extends EsliteSOAPTask {
	private Activity activity;
	SOAPTask.GetBookDetailDesc desc;
	SOAPTask.GetBookDetailDesc ResDesc ;
    private String bookId;

    GetBookDetailTask(Activity activity, String bookId) {
        super(activity);
        this.activity = activity;
        API_FAIL_TYPE = STAY;
        this.bookId = bookId;
    }

    @Override
    protected void onPreExecute() {
        desc = new SOAPTask.GetBookDetailDesc(bookId);
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        ResDesc = (SOAPTask.GetBookDetailDesc) invokeSoapRequestParseResponse(activity, desc);
        // A missing reply becomes code 112, which falls to the default branch and does nothing.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();
        // Nothing is shown if the activity is gone or is of another type.
        if ((null != activity) && (activity instanceof BookDetailActivity)) {
            BookDetailActivity bookDetailActivity = (BookDetailActivity) activity;
            switch (resultCode) {
                case 0:
                    bookDetailActivity.display(ResDesc.bookDetail);
                    break;
                case -1:
                    bookDetailActivity.setNoDataUI();
                    break;
                default:
                    break;
            }
        }
    }
}
