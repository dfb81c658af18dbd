/*
 * Runs a book search over SOAP for a query, sort type and paging offset, then updates
 * BookSearchActivity. onPreExecute builds the request from the constructor values, and sendRequest
 * sends it and returns the response code. processResponse treats an empty or "0" offset as the
 * first page, replacing the list, and any other offset as a later page, appending to it. Nothing
 * is updated once the activity is finishing.
 */
package com.ixletia.eslite.book;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

class SearchBookListTask extends EsliteSOAPTask {
    private Activity activity;
    private String search_str, offset = "";
    private int sort_type;
    SOAPTask.SearchBookListDesc desc, ResDesc;

    SearchBookListTask(Activity activity, String search_str, int sort_type, String pOffset) {
        super(activity);
        this.activity = activity;
        API_FAIL_TYPE = STAY;
        this.search_str = search_str;
        this.sort_type = sort_type;
        this.offset = pOffset;
    }

    @Override
    protected void onPreExecute() {
        // The third argument is always an empty string here; sort_type is sent as its decimal
        // text, so 2 becomes "2".
        desc = new SOAPTask.SearchBookListDesc(search_str, String.valueOf(sort_type), "", offset);
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(
            Object... params) throws Exception {
        ResDesc = (SOAPTask.SearchBookListDesc) invokeSoapRequestParseResponse(activity, desc);
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();
        if (activity != null && activity instanceof BookSearchActivity && !activity.isFinishing()) {

            BookSearchActivity bookSearchActivity = ((BookSearchActivity) activity);

            if (offset.isEmpty() || offset.equals("0")) {
                // First page: code 0 replaces the list, -1 shows the empty state, and every other
                // code clears the UI.
                switch (resultCode) {
                    case 0:
                        bookSearchActivity.display(ResDesc.bookList);
                        break;
                    case -1:
                        bookSearchActivity.setNoDataUI();
                        break;
                    default:
                        bookSearchActivity.cleanUI();
                        break;
                }
            } else {
                // Later page: code 0 appends the results, -1 removes the bottom loading bar, and
                // any other code changes nothing.
                switch (resultCode) {
                    case 0:
                        bookSearchActivity.addBookSuffix(ResDesc.bookList);
                        break;
                    case -1:
                        bookSearchActivity.removeBottomPbar();
                        break;
                }
            }

        }
    }

}
