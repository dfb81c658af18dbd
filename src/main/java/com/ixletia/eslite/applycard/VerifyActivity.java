/*
 * Screen where the user enters a verification code for a card application, using the guid and
 * memberId passed in by launch. Confirm sends the code through VerifyOpenCodeTask, and resend asks
 * for a new code through ReSendOpenCodeDescTask. Both show the shared progressDialog, which their
 * processResponse dismisses. When the code is accepted, login data is saved and MemberNewActivity
 * opens. finish is overridden so that leaving asks for confirmation unless isGiveUp is set. The
 * real close also cancels any task still pending or running.
 */
package com.ixletia.eslite.applycard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.callservice.CallServiceActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.encryption.EncryptionUtility;
import com.ixletia.eslite.membernew.MemberNewActivity;

public class VerifyActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult so the calling activity can pick out this screen's result.
     */
    public static final int REQUEST_CODE = 110;

    public static final String GUID = "guid";
    public static final String MEMBER_ID = "memberId";

    private String guid;
    private String memberId;

    @InjectView(R.id.code)
    EditText code;
    @InjectView(R.id.confirm)
    View confirm;

    private ProgressDialog progressDialog;
    private ReSendOpenCodeDescTask reSendOpenCodeDescTask;
    private VerifyOpenCodeTask verifyOpenCodeTask;

    /**
     * Both extras are required. If either is null, onCreate closes the screen at once.
     */
    public static void launch(Activity activity, String guid, String memberId) {
        Intent intent = new Intent(activity, VerifyActivity.class);
        intent.putExtra(GUID, guid);
        intent.putExtra(MEMBER_ID, memberId);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    /**
     * While false, finish only shows the give-up dialog. It is set to true by that dialog's
     * confirm button, by missing extras, and by the success path.
     */
    private boolean isGiveUp = false;
    @Override
    public void finish() {
        // Every finish() call passes through here. The one in onCreate for missing extras sets the
        // flag first, so it closes without this dialog.
        if( !isGiveUp ) {
            // The positive button sets the flag and calls finish again, which then takes the
            // closing branch. The negative button only closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.give_up_apply_card)
                    .setCancelable(true).setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isGiveUp = true;
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel,null).create();
            dialog.setCanceledOnTouchOutside(false);
            // The dialog's buttons can be fetched only after it is shown, so their colours are set
            // in onShow.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });

            dialog.show();
        } else {
            // Cancels tasks that are still pending or running so they don't deliver results to a
            // closed screen.
            if( verifyOpenCodeTask != null && verifyOpenCodeTask.getStatus() != AsyncTask.Status.FINISHED) {
                verifyOpenCodeTask.cancel(true);
            }
            if( reSendOpenCodeDescTask != null && reSendOpenCodeDescTask.getStatus() != AsyncTask.Status.FINISHED) {
                reSendOpenCodeDescTask.cancel(true);
            }

            super.finish();
            overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
        }

    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including one that did not pass through finish.
        Utility.stopTask(reSendOpenCodeDescTask);
        Utility.stopTask(verifyOpenCodeTask);
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_verify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.verify_title);
        // Removes the toolbar's navigation icon, so the screen has no toolbar back button.
        toolbar.setNavigationIcon(null);

        guid = getIntent().getStringExtra(GUID);
        memberId = getIntent().getStringExtra(MEMBER_ID);

        if( guid == null || memberId == null) {
            // The flag is set first so this finish closes at once instead of asking.
            isGiveUp = true;
            finish();
        } else {
            code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Confirm is enabled only while the code field holds at least one character.
                    confirm.setEnabled(s.length() != 0);
                }
            });

            progressDialog = Utility.newCommonProgressDialog(this);
        }
    }

    @OnClick(R.id.confirm)
    void confirm(){
        // Disabled while the request runs so the same code can't be sent twice.
        // VerifyOpenCodeTask.processResponse enables it again.
        confirm.setEnabled(false);
        verifyOpenCodeTask = new VerifyOpenCodeTask(this);
        verifyOpenCodeTask.execute();
        progressDialog.show();
    }

    @OnClick(R.id.resend)
    void resend() {
        // Resend disables no button, so repeated taps each start a new task and replace the field.
        reSendOpenCodeDescTask = new ReSendOpenCodeDescTask(this);
        reSendOpenCodeDescTask.execute();
        progressDialog.show();
    }

    @OnClick(R.id.help)
    void launchHelp(){
        CallServiceActivity.launch(this);
    }

    class ReSendOpenCodeDescTask extends EsliteSOAPTask {

        private Activity activity;
        SOAPTask.ReSendOpenCodeDesc desc;
        SOAPTask.ReSendOpenCodeDesc ResDesc;

        ReSendOpenCodeDescTask(Activity act) {
            super(act);
            activity = act;
            API_FAIL_TYPE = STAY;
        }

        @Override
        protected void onPreExecute() {
            // The request is built on the UI thread before the background work starts, using the
            // memberId from the intent.
            desc = new SOAPTask.ReSendOpenCodeDesc(memberId);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.ReSendOpenCodeDesc)
                    invokeSoapRequestParseResponse(activity, desc);
            // A null parsed response is reported as 112 instead of a server RC.
            return (ResDesc!=null)? ResDesc.RC:112;
        }

        @Override
        protected void processResponse(int resultCode) {
            VerifyActivity.this.progressDialog.dismiss();

            // Shows the server's RM message whatever the result code is.
            Utility.showCommonDialog(activity, ResDesc.RM);
        }
    }

    class VerifyOpenCodeTask extends EsliteSOAPTask {

        private Activity activity;
        SOAPTask.VerifyOpenCodeDesc desc;
        SOAPTask.VerifyOpenCodeDesc ResDesc;

        VerifyOpenCodeTask(Activity act) {
            super(act);
            activity = act;
            API_FAIL_TYPE = STAY;
        }

        @Override
        protected void onPreExecute() {
            // The entered code is read here on the UI thread, because the EditText must not be
            // read from the background thread.
            desc = new SOAPTask.VerifyOpenCodeDesc(guid, code.getText().toString());
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.VerifyOpenCodeDesc)
                    invokeSoapRequestParseResponse(activity, desc);
            return (ResDesc!=null)? ResDesc.RC:112;
        }

        @Override
        protected void processResponse(int resultCode) {
            // Confirm is enabled again and the progress dialog closed before the result is
            // handled.
            confirm.setEnabled(true);
            VerifyActivity.this.progressDialog.dismiss();

            // If the weak reference has been cleared, a success code shows no dialog and saves
            // nothing.
            Activity currentActivity = currentActivityWR.get();

            switch (resultCode) {
                // RC 1 means the code was accepted. Any other code only shows the server message.
                case 1:
                    if( currentActivity != null ) {
                        final AlertDialog dialog = new AlertDialog.Builder(currentActivity).setTitle(R.string.app_name)
                                .setMessage(ResDesc.RM)
                                .setCancelable(true).setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The flag is set before finish so that call closes the screen without
                            // the give-up dialog.
                            isGiveUp = true;
                            Activity currentActivity = currentActivityWR.get();
                            // Saves the member id and the returned rGUID and updates login state
                            // through AppHelper before leaving.
                            EncryptionUtility.saveID(memberId, currentActivity);
                            AppHelper.setLoginIdType(currentActivity, true);
                            AppHelper.setGUID(currentActivity, ResDesc.rGUID);
                            AppHelper.removeLoginEDate(currentActivity);
                            AppHelper.setLogin(currentActivity);

                            // Closes this screen, then opens MemberNewActivity from the same
                            // activity reference.
                            finish();
                                        MemberNewActivity.launch(currentActivity);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling leaves isGiveUp false, so this finish shows the give-up
                        // dialog instead of closing.
                        finish();
                    }
                }).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                            }
                        });
                        dialog.show();
                    }
                    break;
                default:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
            }
        }
    }


}
