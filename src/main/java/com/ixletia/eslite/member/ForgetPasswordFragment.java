/*
 * Drives the forgotten-password flow: the user picks ID or member card number, enters it with a
 * password value, and the fragment verifies both with the server before requesting a reset.
 * confirm checks that both fields are filled and starts ForgetPasswordCheckTask. That task's
 * success shows a ResetPWDialog, which receives this fragment as its listener. The dialog's send
 * callback starts ForgetPasswordTask with the GUID and delivery way. Both tasks are stored in the
 * inherited baseSoapFragmentTask, so a progress dialog's cancel handler stops whichever task is
 * current, and each task opens its progress dialog in onPreExecute and dismisses it in every
 * branch of processResponse.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.SoapBaseFragment;
import com.ixletia.eslite.Task.BaseSoapFragmentTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.test.FakeAccount;

public class ForgetPasswordFragment extends SoapBaseFragment implements ResetPWDialog.SendResetListener {

    @InjectView(R.id.radiogroup)
    RadioGroup myradiogroup;

    @InjectView(R.id.tv_id_title)
    TextView tv_id_title;

    @InjectView(R.id.et_forget_name)
    EditText et_name;
    @InjectView(R.id.et_forget_default_pw)
    EditText et_pw;

    /**
     * True when the entered value is a personal ID, false for a member card number. The radio
     * group listener sets it, and the check request sends it.
     */
    private boolean useId;

    public static ForgetPasswordFragment newInstance() {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forget_password, container, false);
        ButterKnife.inject(this, rootView);

        // Switching the radio button relabels the input title and updates useId; the title text
        // later also appears in the empty-field message.
        myradiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int IDofButton) {
                switch (IDofButton) {
                    case R.id.radioButtonID:
                        tv_id_title.setText(R.string.personal_id);
                        useId = true;
                        break;
                    case R.id.radioButtonCard:
                        tv_id_title.setText(R.string.member_card_number);
                        useId = false;
                        break;
                }
            }
        });
        // The default selection is the ID option, which the listener maps to the personal-ID title
        // and useId true.
        myradiogroup.check(R.id.radioButtonID);
        if (FakeAccount.use) {
            et_name.setText(FakeAccount.id);
            et_pw.setText(FakeAccount.bd);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen-view hit is only sent while the fragment is attached, since getActivity()
        // returns null otherwise.
        if (getActivity() != null) {
            MyApplication application = (MyApplication) ForgetPasswordFragment.this
                    .getActivity().getApplication();
            application.sendTrackerScreen("Password Forget");
        }
    }

    @OnClick(R.id.btn_forget_pw_confirm)
    void confirm() {
        // Both inputs must be non-empty; whitespace counts as content because the text is not
        // trimmed.
        if (!et_name.getText().toString().isEmpty() &&
                !et_pw.getText().toString().isEmpty()) {
            sendForgetRequest();
        } else {
            // The message is formatted with the current title, so in ID mode it names the
            // personal-ID label and in card mode the member card number label.
            String message = getString(R.string.enter_with_password_msg,tv_id_title.getText());
            Utility.showDialog(getActivity(), message);
        }
    }

    private void sendForgetRequest() {
        String Name = et_name.getText().toString();
        String DefPW = et_pw.getText().toString();
        // The new task replaces baseSoapFragmentTask, which the progress dialog's cancel handler
        // reads; arguments go in as name then password, the order sendRequest reads them.
        baseSoapFragmentTask = new ForgetPasswordCheckTask(getActivity());
        baseSoapFragmentTask.execute(Name, DefPW);
    }

    @Override
    public void send(String guid, SOAPTask.ForgetPWCheckDesc.SendWay way) {
        baseSoapFragmentTask = new ForgetPasswordTask(getActivity());
        baseSoapFragmentTask.execute(guid, way.ID);
    }

    /**
     * Verifies the entered ID or card number and the password with the server and, on code 0,
     * opens ResetPWDialog with the reply.
     */
    public class ForgetPasswordCheckTask extends BaseSoapFragmentTask {
        private final String TAG = ForgetPasswordCheckTask.class.getSimpleName();
        private Activity activity;
        SOAPTask.ForgetPWCheckDesc ResDesc;

        ForgetPasswordCheckTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            Activity activity = currentActivityWR.get();
            // Without a network connection the task cancels itself before any progress dialog
            // exists, so no dialog is left open.
            if (!Utility.hasNetworkConnection(activity)) {
                cancel(true);
                return;
            }

            // Shows an indeterminate, cancelable dialog with an empty title and message.
            // Cancelling it cancels the current task unless that task is already cancelled,
            // dismisses the dialog and leaves the screen through onBackPressed.
            currentProgressDialog = ProgressDialog.show(activity, "", "", true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (ForgetPasswordFragment.this.baseSoapFragmentTask != null
                                    && !ForgetPasswordFragment.this.baseSoapFragmentTask.isCancelled()) {
                                ForgetPasswordFragment.this.baseSoapFragmentTask.cancel(true);
                            }
                            dialog.dismiss();
                            ForgetPasswordFragment.this.getActivity().onBackPressed();
                        }
                    });
            currentProgressDialog.setCanceledOnTouchOutside(false);
            // Consumes only the first press of the search key; other keys, including back, pass
            // through, so back still cancels the dialog.
            currentProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
                }
            });
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            API_FAIL_TYPE = STAY;
            String Name = (String) params[0];
            String DefPW = (String) params[1];
            // useId is read from the enclosing fragment when the request is built, so it reflects
            // the radio selection at that moment.
            SOAPTask.ForgetPWCheckDesc desc = new SOAPTask.ForgetPWCheckDesc(useId, Name, DefPW);
            ResDesc = (SOAPTask.ForgetPWCheckDesc) invokeSoapRequestParseResponse(activity, desc);
            // A null reply becomes code 112, which reaches the default branch of processResponse.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            Log.i(TAG, "processResponse: resultCode = "+resultCode);
            switch (resultCode) {
                case 0:
                    // The fragment is passed as the dialog's SendResetListener, so the dialog's
                    // send call starts ForgetPasswordTask.
                    ResetPWDialog dialog = ResetPWDialog.newInstance(ResDesc, ForgetPasswordFragment.this);
                    dialog.show(getFragmentManager(), "ResetPWDialog");
                    currentProgressDialog.dismiss();
                    break;
                // 可處理的錯誤狀態
                case -16:
                case -3:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    currentProgressDialog.dismiss();
                    break;
                // 一般錯誤狀態
                default:
                    // Covers every other code. For example, code 112 from a null reply has no RM,
                    // so the rc_10_error_message string is shown instead.
                    String errorText;
                    if(ResDesc != null && ResDesc.RM != null){
                        errorText = ResDesc.RM;
                    }else {
                        errorText = getString(R.string.rc_10_error_message);
                    }
                    Utility.showCommonDialog(activity, errorText);
                    currentProgressDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Sends the reset request for the GUID and way chosen in ResetPWDialog and, on code 2, sends
     * the user back to login.
     */
    public class ForgetPasswordTask extends BaseSoapFragmentTask {

        private Activity activity;
        SOAPTask.ForgetPWDesc ResDesc;

        ForgetPasswordTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            Activity activity = currentActivityWR.get();
            if (!Utility.hasNetworkConnection(activity)) {
                cancel(true);
                return;
            }

            // Uses the same progress dialog and cancel handling as the check task; the cancel
            // handler reads baseSoapFragmentTask, which now holds this task.
            currentProgressDialog = ProgressDialog.show(activity, "", "", true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (ForgetPasswordFragment.this.baseSoapFragmentTask != null
                                    && !ForgetPasswordFragment.this.baseSoapFragmentTask.isCancelled()) {
                                ForgetPasswordFragment.this.baseSoapFragmentTask.cancel(true);
                            }
                            dialog.dismiss();
                            ForgetPasswordFragment.this.getActivity().onBackPressed();
                        }
                    });
            currentProgressDialog.setCanceledOnTouchOutside(false);
            currentProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
                }
            });
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            API_FAIL_TYPE = STAY;
            // Params are the GUID and the way ID, in the order send passes them.
            String guid = (String) params[0];
            String Way = (String) params[1];
            SOAPTask.ForgetPWDesc desc = new SOAPTask.ForgetPWDesc(guid, Way);

            ResDesc = (SOAPTask.ForgetPWDesc) invokeSoapRequestParseResponse(activity, desc);

            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {

            switch (resultCode) {
                // Code 2 shows the server message in an alert that does not close on outside
                // touch. Its confirm button finishes the hosting activity and opens LoginActivity
                // through launchSingleTask with 0.
                case 2: {
                    // This branch builds the alert from the weakly held current activity, while
                    // the error branches use the strongly held activity field.
                    Activity activity = currentActivityWR.get();
                    AlertDialog alertDialog;
                    alertDialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.app_name)
                            .setMessage(ResDesc.RM)
                            .setCancelable(true)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ForgetPasswordFragment.this.getActivity().finish();
                                    LoginActivity.launchSingleTask(ForgetPasswordFragment.this.getActivity(), 0);
                                }
                            }).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    // The positive button exists only once the dialog is shown, so its text color
                    // is applied in onShow.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button btn_nev = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            btn_nev.setTextColor(getResources().getColor(R.color.alert_button));
                        }
                    });
                    alertDialog.show();
                    currentProgressDialog.dismiss();
                    break;
                }
                // 可處理的錯誤狀態
                case -16:
                case -3:
                    // Codes -16 and -3 show the server's RM directly in a common dialog.
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    currentProgressDialog.dismiss();
                    break;
                // 一般錯誤狀態
                default:
                    // As in the check task, code 112 or a reply without RM falls back to
                    // rc_10_error_message.
                    String errorText;
                    if(ResDesc != null && ResDesc.RM != null){
                        errorText = ResDesc.RM;
                    }else {
                        errorText = getString(R.string.rc_10_error_message);
                    }
                    Utility.showCommonDialog(activity, errorText);
                    currentProgressDialog.dismiss();
                    break;
            }
        }
    }
}
