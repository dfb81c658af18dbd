/*
 * Uploads one queued error report through the SOAP base task and, on success, removes it from the
 * Preferences queue. sendRequest builds and sends the request and keeps the parsed reply in the
 * request field. processResponse then reads that field's RC: 0 means the upload succeeded, and any
 * other value leaves the report in the queue.
 */
package com.ixletia.eslite;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;

public class wdsAPPReportErrorTask extends EsliteSOAPTask {

    private Context context;
    private wdsAPPReportErrorRequestBody appReportErrorRequestBody;
    SOAPTask.wdsAPPReportError request;

    protected wdsAPPReportErrorTask(Activity context, wdsAPPReportErrorRequestBody appReportErrorRequestBody) {
        super(context);
        this.context = context;
        this.appReportErrorRequestBody = appReportErrorRequestBody;
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        SOAPTask.wdsAPPReportError request = new SOAPTask.wdsAPPReportError(context, appReportErrorRequestBody);
        // The local request is the one sent; the field keeps the parsed reply that processResponse
        // reads.
        this.request = (SOAPTask.wdsAPPReportError) invokeSoapRequestParseResponse(context, request);

        // When no parsed reply comes back, the result code is 113 rather than a reply code.
        return this.request!=null?this.request.RC:113;
    }

    @Override
    protected void processResponse(int resultCode) {
        if (request.RC == 0) {//上傳敘述成功
            Log.d("APPReportErrorLog", "success");
            Preferences.removeFromAppReportErrorList(context, appReportErrorRequestBody);
        } else {//上傳敘述失敗
            Log.d("APPReportErrorLog", "fail!");
        }
    }
}
