/*
 * Shows the signed-in member's point history and upcoming point expiry, and starts a point
 * transfer. onCreate reads the stored GUID and fires two requests at once: one fills the history
 * list and its total, the other fills the this-year and next-year expiry rows. Each request writes
 * only its own views in processResponse, so the order in which they finish does not matter. The
 * transfer button first checks for a stored system token, then asks the server for transfer
 * details before opening the transfer screen. A missing token, or an empty card number or balance
 * in the reply, clears the saved login and closes this screen.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.Task.EsliteSyncTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.formitem.PointItem;
import com.ixletia.eslite.member.MemberPointTransActivity;
import com.ixletia.eslite.member.MemberPointTransInfoActivity;
import com.ixletia.widget.FormView;

import java.util.ArrayList;
import java.util.Calendar;

public class MyPointActivity extends BaseActivity {
    @InjectView(R.id.view_point)
    TextView view_point;
    @InjectView(R.id.view_end)
    TextView view_end;
    @InjectView(R.id.view_end2)
    TextView view_end2;
    @InjectView(R.id.view_end_point)
    TextView view_end_point;
    @InjectView(R.id.view_end_point2)
    TextView view_end_point2;
    @InjectView(R.id.formview)
    FormView formview;
    @InjectView(R.id.view_empty)
    TextView view_empty;

    /**
     * Member id read once in onCreate and passed to both startup requests.
     */
    private String guid;
    private GetCardPointRecordTask getCardPointRecordTask;
    private GetCardPointExpireTask getCardPointExpireTask;
    private TransferPointCounterDescTask transferPointCounterDescTask;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.mypoint_title));

        guid = AppHelper.getGUID(this);

        getCardPointRecordTask = new GetCardPointRecordTask(this);
        // Empty start and end dates fill the second and third params, which sendRequest reads by
        // position.
        getCardPointRecordTask.execute(guid, "", "");

        getCardPointExpireTask = new GetCardPointExpireTask(this);
        getCardPointExpireTask.execute(guid);

        setExitIcon(R.drawable.btn_nav_info_n);
    }

    /**
     * Builds a fresh adapter on each call, adding a PointItem and then a divider for each record,
     * so three records give six rows. Date and time both come from UseDateTime, and the amount is
     * suffixed with the localized point label. Setting the new adapter replaces any earlier rows.
     */
    private void setData(ArrayList<SOAPTask.PointList> pointList) {
        FormView.Adapter adapter = new FormView.Adapter();
        for (int i = 0; i < pointList.size(); i++) {

            adapter.add(new PointItem(this,
                    Utility.reformateDateStrWithSlash(pointList.get(i).UseDateTime),
                    Utility.reformateTime(pointList.get(i).UseDateTime),
                    pointList.get(i).UseAction,
                    pointList.get(i).UsePoint + " " + getString(R.string.g_member_point))
            );
            adapter.add(new FineLineItem(this));
        }
        formview.setAdapter(adapter);
    }

    @OnClick(R.id.btn_search)
    void btn_search() {
        MemberSearchActivity.launchByPointList(this);
    }

    @OnClick(R.id.btn_change)
    void btn_change() {
        // An empty system token blocks the transfer. The dialog cannot be cancelled, so its
        // confirm button is the only way out, and it wipes the stored login, GUID and login end
        // date and then finishes the activity.
        if (AppHelper.getSysToken(this).equals("")) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.login_no_token_error_msg))
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    AppHelper.removeLogin(MyPointActivity.this);
                                    AppHelper.removeGUID(MyPointActivity.this);
                                    AppHelper.removeLoginEDate(MyPointActivity.this);
                                    finish();
                                }
                            }
                    )
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // A new task instance is built for each tap.
            transferPointCounterDescTask = new TransferPointCounterDescTask(this);
            transferPointCounterDescTask.execute();
        }
    }


    class GetCardPointRecordTask extends EsliteSOAPTask {
        private Activity activity;
        SOAPTask.GetCardPointRecord ResDesc;

        GetCardPointRecordTask(Activity activity) {
            super(activity);
            this.activity = activity;
            this.API_FAIL_TYPE = STAY;
        }


        @Override
        protected int sendRequest(Object... params) throws Exception {

            // Param order must match the execute call in onCreate: guid, start date, end date.
            String guid = (String) params[0];
            String startDate = (String) params[1];
            String endDate = (String) params[2];

            SOAPTask.GetCardPointRecord desc = new SOAPTask.GetCardPointRecord(guid,startDate,endDate);
            ResDesc = (SOAPTask.GetCardPointRecord) invokeSoapRequestParseResponse(activity, desc);
            // A null parsed response becomes code 112, which processResponse treats like any other
            // non-zero code.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int rc) {

            // Only a zero code with at least one record shows the list. A failed call, a null list
            // or an empty list all show the empty message instead, and view_point then keeps
            // whatever text it already had.
            if (rc == 0 && ResDesc.PointList != null && ResDesc.PointList.size() > 0 ) {
                view_empty.setVisibility(View.GONE);
                formview.setVisibility(View.VISIBLE);
                setData(ResDesc.PointList);
                view_point.setText(ResDesc.AddPoint+"");
            }  else {
                view_empty.setVisibility(View.VISIBLE);
                formview.setVisibility(View.GONE);
            }
        }

    }

    class GetCardPointExpireTask extends EsliteSyncTask {
        private Activity activity;
        SOAPTask.GetCardPointExpireDesc ResDesc;

        GetCardPointExpireTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }
        @Override
        protected int sendRequest(Object... params) throws Exception {

            // Only the GUID is needed; it is the single param passed from onCreate.
            String guid = (String) params[0];

            SOAPTask.GetCardPointExpireDesc desc = new SOAPTask.GetCardPointExpireDesc(guid);
            ResDesc = (SOAPTask.GetCardPointExpireDesc) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int rc) {

            // Expiry amounts are looked up in ExpireHM by year strings built from the device
            // calendar: the current year and the one after, written as plain decimal text, for
            // example keys Y and Y+1. A missing key leaves that row's labels unchanged, and a
            // non-zero code updates nothing.
            if (rc == 0) {
                Calendar c = Calendar.getInstance();

                int iYear = c.get(Calendar.YEAR);
                String thisYear = Integer.toString(iYear);
                iYear++;
                String nextYear = Integer.toString(iYear);

                if (ResDesc.ExpireHM != null) {
                    if (ResDesc.ExpireHM.containsKey(thisYear)) {
                        view_end.setText( "" + getString(R.string.mypoint_duedate, thisYear));
                        view_end_point.setText(ResDesc.ExpireHM.get(thisYear) + "");
                    }

                    if (ResDesc.ExpireHM.containsKey(nextYear)) {
                        view_end2.setText(getString(R.string.mypoint_duedate, nextYear));
                        view_end_point2.setText(ResDesc.ExpireHM.get(nextYear) + "");
                    }
                }

            }
        }

        /**
         * This hook and dissmissDialog below are overridden with empty bodies, so this task takes
         * no action on either.
         */
        @Override
        protected void cancelAllTask() {

        }

        @Override
        protected void dissmissDialog() {
        }
    }

    class TransferPointCounterDescTask extends EsliteSOAPTask {
        private Activity activity;
        SOAPTask.TransferPointCounterDesc ResDesc;
        SOAPTask.TransferPointCounterDesc desc;

        TransferPointCounterDescTask(Activity activity) {
            super(activity);
            this.activity = activity;
            this.API_FAIL_TYPE = STAY;
        }


        @Override
        protected void onPreExecute() {
            // The request takes only the activity and is built here, before the base pre-execute
            // step, so desc exists by the time sendRequest reads it.
            desc = new SOAPTask.TransferPointCounterDesc(activity);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.TransferPointCounterDesc) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int rc) {

            switch (rc) {
                case 0:
                    // On success, an empty card number or balance is handled as an expired login.
                    // When both are present, the transfer screen opens only if the returned GUID
                    // equals the stored one; on a mismatch nothing is shown.
                    if (!ResDesc.CardNo.equals("") && !ResDesc.CurrPoint.equals("")) {
                        if (ResDesc.GUID.equals(AppHelper.getGUID(activity))) {
                            MemberPointTransActivity.launch(
                                    activity,
                                    ResDesc.CardNo,
                                    ResDesc.CurrPoint,
                                    ResDesc.AllTransferPoint,
                                    ResDesc.Fee,
                                    ResDesc.OverTimer,
                                    ResDesc.WarningTimer,
                                    ResDesc.TransferToken,
                                    ResDesc.Attention,
                                    ResDesc.Name
                            );
                        }
                    } else {
                        // Same non-cancellable logout dialog as in btn_change, but with the
                        // timeout message and the task's activity reference.
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.app_name))
                                .setMessage(activity.getString(R.string.login_timeout_error_msg))
                                .setPositiveButton(R.string.confirm,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                AppHelper.removeLogin(activity);
                                                AppHelper.removeGUID(activity);
                                                AppHelper.removeLoginEDate(activity);
                                                activity.finish();
                                            }
                                        }
                                )
                                .create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    break;
                // -1 and every other non-zero code show the server's RM message in the same way.
                case -1:
                    Utility.showCommonDialog(activity,ResDesc.RM);
                    break;
                default:
                    Utility.showCommonDialog(activity,ResDesc.RM);
                    break;
            }
        }

    }

    @OnClick(R.id.exit)
    void info() {
        // Opens the info page with the fixed key PointRecordInfo alongside the localized title.
        MemberPointTransInfoActivity.launch(this, getString(R.string.mypoint_info),"PointRecordInfo");
    }

    /**
     * Starts this screen with no extras; everything it needs is read from AppHelper in onCreate.
     */
    public static void launch(Activity activity) {
        Intent i = new Intent(activity, MyPointActivity.class);
        activity.startActivity(i);
    }

}
