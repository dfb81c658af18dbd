/*
 * Fetches a member's push message list through a SOAP request and passes it to a Callback.
 * onPreExecute builds the request descriptor from the guid, and sendRequest needs it already built
 * when it sends it through invokeSoapRequestParseResponse and returns the response's RC as the
 * result code. processResponse then hands memberListAL to the listener only when the code is 0 and
 * the response's rGUID equals its guid. Both descriptors are fields shared between these steps.
 */
package com.ixletia.eslite.notification;

import android.app.Activity;
import android.util.Log;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.message.MemberMessage;

import java.util.ArrayList;

/**
 * API: GetMemberPushMessage
 *
 */
public class GetMemberMessageListTask extends EsliteSOAPTask {

    private static final String TAG = GetMemberMessageListTask.class.getSimpleName();

    private Activity activity;
    private final String guid;
    private final Callback listener;

    SOAPTask.GetMemberPushMessageDesc desc;
    SOAPTask.GetMemberPushMessageDesc ResDesc;

    public interface Callback {
        void displayList(ArrayList<MemberMessage> memberMsgList);
    }

    GetMemberMessageListTask(Activity activity, String guid, Callback listener) {
        super(activity);

        this.activity = activity;
        this.guid = guid;

        API_FAIL_TYPE = STAY;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "onPreExecute");

        desc = new SOAPTask.GetMemberPushMessageDesc(guid);

        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... arg0) throws Exception {
        // The parsed response is cast back to the same descriptor type that was sent; a null
        // result takes the fixed fallback code below.
        ResDesc = (SOAPTask.GetMemberPushMessageDesc) invokeSoapRequestParseResponse(activity, desc);
        // 112 when the response could not be parsed
        return ResDesc != null ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        Log.d(TAG, "processResponse");

        // currentActivityWR is read from the base class; if it yields null, or no listener was
        // given, the response is dropped with no callback and no dialog.
        Activity currentActivity = currentActivityWR.get();
        if (listener != null && currentActivity != null) {
            switch (resultCode) {
                case 0:
                    // Equal guids deliver the list; a mismatch shows the guid-inconsistency dialog
                    // instead. Nonzero result codes get no handling here.
                    if (ResDesc.rGUID.equals(ResDesc.guid)) {
                        Log.d(TAG, "processResponse: memberListSize = " + ResDesc.memberListAL.size());
                        listener.displayList(ResDesc.memberListAL);
                        break;
                    } else {
                        Utility.genDialogGuidInconsist(currentActivity);
                    }
            }
        }
    }
}
