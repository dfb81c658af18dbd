/*
 * An empty AreaStoreDesc is built before the base pre-step, and sendRequest returns its RC, or 112
 * when the call yields null. A 0 result passes rAreaListStr to showList and logs any JSONException
 * instead of rethrowing it. A -1 result shows RM through Utility.showOnBackPressDialog on the
 * constructor's activity, and other codes leave the UI alone.
 */
package com.ixletia.eslite.event;

import android.app.Activity;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Same area/store request as NewGetAreaStoreTask, but it delivers to
 * EventSingleChoiceFragment.showList() and uses API_FAIL_TYPE BACK. The fragment is held weakly.
 */
class getAreaStoreTask extends EsliteSOAPTask {

    private Activity activity;

    /**
     * Held weakly, so a fragment that is gone before the response arrives isn't kept alive by this
     * task, and processResponse then returns at once.
     */
    WeakReference<EventSingleChoiceFragment> eventSingleChoiceFragmentWR;
    SOAPTask.AreaStoreDesc desc;
    SOAPTask.AreaStoreDesc ResDesc;

    getAreaStoreTask(Activity activity, EventSingleChoiceFragment eventSingleChoiceFragment) {
        super(activity);

        this.activity = activity;
        eventSingleChoiceFragmentWR = new WeakReference<EventSingleChoiceFragment>(eventSingleChoiceFragment);

        API_FAIL_TYPE = BACK;
    }

    @Override
    protected void onPreExecute() {
        Activity activity = currentActivityWR.get();

        desc = new SOAPTask.AreaStoreDesc();

        super.onPreExecute();
    }

    @Override
    protected int sendRequest(Object... params) throws Exception {
        ResDesc = (SOAPTask.AreaStoreDesc) invokeSoapRequestParseResponse(activity, desc);

        return (ResDesc != null) ? ResDesc.RC : 112;
    }

    @Override
    protected void processResponse(int resultCode) {
        EventSingleChoiceFragment eventSingleChoiceFragment = eventSingleChoiceFragmentWR.get();

        if (eventSingleChoiceFragment == null)
            return;

        switch (resultCode) {
            case 0:
                try {
                    eventSingleChoiceFragment.showList(ResDesc.rAreaListStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case -1:
                Utility.showOnBackPressDialog(this.activity, ResDesc.RM);
                break;
        }
    }

}
