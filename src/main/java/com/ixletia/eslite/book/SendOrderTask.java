/*
 * Submits an order of BookDetail items for a store over SOAP, with the customer's name, sex, phone
 * and note, the order type and a GUID, then reports the outcome to BookFormActivity. The
 * constructor also reads the device token. onPreExecute packs every value into the request, and
 * sendRequest returns the response code. processResponse reacts only to codes 11 and -10.
 */
package com.ixletia.eslite.book;

import android.app.Activity;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

import java.util.ArrayList;

class SendOrderTask extends EsliteSOAPTask {
    private Activity activity;
    private ArrayList<BookDetail> books;
    private String storeId, name, phone, note, storeName, order_type, guid, sex, regId;
    SOAPTask.GetReturnOrderDesc desc, ResDesc;

    SendOrderTask(Activity activity, ArrayList<BookDetail> books, String storeId, String storeName, String name, String sex, String phone, String comment, String order_type, String guid) {
        super(activity);
        this.activity = activity;
        API_FAIL_TYPE = STAY;
        this.books = books;
        this.storeId = storeId;
        this.name = name;
        this.phone = phone;
        this.note = comment;
        this.storeName = storeName;
        this.sex = sex;
        this.order_type = order_type;
        this.guid = guid;
        // The device token is read once here and sent with the order as regId.
        this.regId = AppHelper.getDeviceToken(activity);
    }

    @Override
    protected void onPreExecute() {
        // Argument order differs from the constructor's: storeName follows storeId, and regId
        // comes before guid.
        desc = new SOAPTask.GetReturnOrderDesc(books, storeId, storeName, name,
                sex, phone, note, order_type, regId, guid);
        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params)
            throws Exception {
        ResDesc = (SOAPTask.GetReturnOrderDesc) invokeSoapRequestParseResponse(activity, desc);
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        Activity activity = currentActivityWR.get();
        if (activity != null && activity instanceof BookFormActivity && !activity.isFinishing()) {
            BookFormActivity bookForthis = ((BookFormActivity) activity);
            // Success is code 11 here, not 0, and the whole response goes to the dialog. Any code
            // other than 11 or -10, including 112 for an unparsed response, leaves the form
            // untouched.
            switch (resultCode) {
                case 11:
                    bookForthis.showSuccessDialog(ResDesc);
                    break;

                case -10:
                    bookForthis.fail();
                    break;
                default:
                    break;
            }
        }
    }
}
