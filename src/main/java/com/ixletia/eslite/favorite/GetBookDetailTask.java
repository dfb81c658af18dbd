/*
 * Fetches one book's details over SOAP and reports to a FavoriteBookFragment whether it can be
 * bought. onPreExecute builds the request for bookId, and sendRequest returns the response's RC.
 * processResponse then either calls the fragment's adapter back with the stored ViewHolder and
 * callback value or calls cantBuy.
 */
package com.ixletia.eslite.favorite;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.book.adapter.BookPageAdapter;

import java.lang.ref.WeakReference;

class GetBookDetailTask extends EsliteSOAPTask {

    private Activity activity;
    /**
     * Held weakly so a pending request does not keep a closed fragment alive; processResponse
     * simply returns once it has been cleared.
     */
    private WeakReference<FavoriteBookFragment> bookCollectionFragmentWR;
    private String bookId;
    private int callback;
    private BookPageAdapter.ViewHolder vh;
    SOAPTask.GetBookDetailDesc desc;

    SOAPTask.GetBookDetailDesc ResDesc;

    GetBookDetailTask(Activity activity, String bookId, int callback, BookPageAdapter.ViewHolder vh, FavoriteBookFragment fragment) {
        super(activity);
        this.activity = activity;
        this.bookCollectionFragmentWR = new WeakReference<FavoriteBookFragment>(fragment);
        this.API_FAIL_TYPE = STAY;
        this.bookId = bookId;
        this.callback = callback;
        this.vh = vh;
    }

    @Override
    protected void onPreExecute() {
        this.desc = new SOAPTask.GetBookDetailDesc(bookId);
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        ResDesc = (SOAPTask.GetBookDetailDesc) invokeSoapRequestParseResponse(activity,desc);
        // A null response is reported as 112, which matches neither handled case, so nothing is
        // called back.
        return ResDesc != null?ResDesc.RC:112;
    }

    @Override
    protected void processResponse(int resultCode) {
        FavoriteBookFragment fragment = bookCollectionFragmentWR.get();
        if(fragment == null)
            return;
        switch (resultCode) {
            case 0:
                if (!ResDesc.bookDetail.canBuy()) {
                    fragment.cantBuy();
                } else {
                    fragment.adapter.taskCallBack(vh, callback);
                }
                break;
            case -1:
                fragment.cantBuy();
                break;
        }
    }

}
