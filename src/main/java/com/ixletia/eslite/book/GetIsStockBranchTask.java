/*
 * Requests the stock state of each branch for one book over SOAP and feeds the result to
 * BookStoreSetFromReservedActivity.filldata. The request is built from bookId in onPreExecute,
 * sendRequest keeps the parsed reply in ResDesc, and processResponse dispatches on its result
 * code.
 */
package com.ixletia.eslite.book;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

class GetIsStockBranchTask extends EsliteSOAPTask {
    private Activity activity;
    SOAPTask.GetIsStockBranchDesc desc;
    SOAPTask.GetIsStockBranchDesc ResDesc ;
    String bookId;

    GetIsStockBranchTask(Activity activity, String bookId) {
        super(activity);
        this.activity = activity;
        API_FAIL_TYPE = STAY;
        this.bookId = bookId;
    }

    @Override
    protected void onPreExecute() {
        desc = new SOAPTask.GetIsStockBranchDesc(bookId);
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        ResDesc = (SOAPTask.GetIsStockBranchDesc) invokeSoapRequestParseResponse(activity, desc);
        // A missing reply becomes code 112, which processResponse ignores.
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();
        if ((null != activity) && (activity instanceof BookStoreSetFromReservedActivity)) {
            BookStoreSetFromReservedActivity bookStoreSetFromReservedActivity = (BookStoreSetFromReservedActivity) activity;
            switch (resultCode) {
                case 0:
                    // filldata rethrows any parse failure, so it is caught here and only printed;
                    // the region labels then stay unset.
                    try {
                        bookStoreSetFromReservedActivity.filldata(ResDesc.str_bookStore_arr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    // Code -1 shows the reply's RM message in a dialog.
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                default:
                    break;
            }
        }
    }
}
