/*
 * Lets a member change their password. onCreate builds a form with three empty rows (old, new,
 * confirm), and the OK button runs changePassword. changePassword checks the entries locally and
 * only then starts a ChangePasswordTask with the stored GUID and both passwords. The task, built
 * on LoginBaseTask, shows a progress dialog and sends the SOAP request in the background. It turns
 * failures into fixed codes, and for a server result it checks the returned GUID before acting on
 * the code. The activity fields loginBaseTask and mProgressDialog are shared between the activity
 * and the task.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteBaseSoapTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.formitem.EditItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.widget.FormView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.ksoap2.SoapFault;

public class ChangePasswordNewActivity extends BaseActivity {
    @InjectView(R.id.formview)
    FormView formview;

    /**
     * Set by changePassword before execute; doInBackground reads its cancelled state.
     */
    protected LoginBaseTask loginBaseTask;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; only one dialog is tracked at a
     * time.
     */
    ProgressDialog mProgressDialog;

    EditItem oldpwd, newpwd, againpwd;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.membermodifypwd_title));

        oldpwd = new EditItem(this, getString(R.string.membermodifypwd_oldpwd), "", false);
        newpwd = new EditItem(this, getString(R.string.membermodifypwd_newpwd), "", false);
        againpwd = new EditItem(this, getString(R.string.membermodifypwd_checkpwd), "", false);

        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(new FineLineItem(this));
        adapter.add(oldpwd);
        adapter.add(new FineLineItem(this));
        adapter.add(newpwd);
        adapter.add(new FineLineItem(this));
        adapter.add(againpwd);
        adapter.add(new FineLineItem(this));
        formview.setAdapter(adapter);

    }

    @OnClick(R.id.btn_ok)
    void btn_ok() {
        changePassword();
    }

    private void changePassword() {
        // Parameter order is guid, old password, new password, which is the order
        // ChangePasswordTask.sendRequest reads them in.
        String guid = AppHelper.getGUID(this);
        String oldPw = oldpwd.getEditText().getText().toString() + "";
        String newPw = newpwd.getEditText().getText().toString() + "";
        String checkPw = againpwd.getEditText().getText().toString() + "";
        // Collects the label of every empty field so one dialog names them all. For example, empty
        // old and confirm fields give the old label, the comma string, then the confirm label.
        StringBuffer sb = new StringBuffer();
        boolean pass = true;
        if (oldPw.isEmpty()) {
            if (sb.length() != 0) {
                sb.append(getString(R.string.comma));
            }
            sb.append(getString(R.string.membermodifypwd_oldpwd));
            pass = false;
        }
        if (newPw.isEmpty()) {
            if (sb.length() != 0) {
                sb.append(getString(R.string.comma));
            }
            sb.append(getString(R.string.membermodifypwd_newpwd));
            pass = false;
        }
        if (checkPw.isEmpty()) {
            if (sb.length() != 0) {
                sb.append(getString(R.string.comma));
            }
            sb.append(getString(R.string.membermodifypwd_checkpwd));
            pass = false;
        }
        if (!pass) {
            Utility.showDialog(this, getString(R.string.g_member_error, sb.toString()));
        } else if (checkPw.length() < 6 || checkPw.length() > 24) {
            Utility.showDialog(this, getString(R.string.membermodifypwd_a_pwdlen_msg));
        } else if (!newPw.equals(checkPw)) {
            Utility.showDialog(this, getString(R.string.membermodifypwd_a_pwdcheck_msg));
        } else {
            loginBaseTask = new ChangePasswordTask(this);
            loginBaseTask.execute(guid, oldPw, newPw);
        }
    }

    /**
     * Subclasses override sendRequest to perform the call and return a code, and processResponse
     * to handle codes that are not failure codes. The activity is held through a WeakReference, so
     * the task does not keep it reachable.
     */
    public class LoginBaseTask extends EsliteBaseSoapTask {
        public LoginBaseTask(Activity activity) {
            currentActivityWR = new WeakReference<Activity>(activity);
        }

        /**
         * Without a network connection the task is cancelled before the request. Otherwise a
         * progress dialog with empty title and message is shown. Cancelling it with back cancels
         * the task, dismisses the dialog and leaves the screen through onBackPressed.
         */
        @Override
        protected void onPreExecute() {
            if (!Utility.hasNetworkConnection(currentActivityWR.get()))
                this.cancel(true);
            else {
                mProgressDialog = ProgressDialog.show(currentActivityWR.get(), "", "",
                        true, true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                LoginBaseTask.this.cancel(true);
                                dialog.dismiss();
                                onBackPressed();
                            }
                        });
                mProgressDialog.setCanceledOnTouchOutside(false);
                // Consumes the first press of the search key while the dialog is up; every other
                // key is passed on.
                mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int resultCode;
            try {
                resultCode = sendRequest(params);
            } catch (SoapFault e) {
                return 111;
            } catch (IOException e) {
                return 112;
            } catch (InterruptedException e) {
                return 113;
            } catch (Exception e) {
                e.printStackTrace();
                return 115;
            }

            // Reads the cancelled state of the task stored in loginBaseTask, which changePassword
            // sets to this task before execute.
            if (loginBaseTask.isCancelled())
                return 113;
            return resultCode;
        }

        /**
         * Fallback when a subclass does not override it; 114 is not a failure code, so it reaches
         * processResponse.
         */
        protected int sendRequest(Object... params) throws Exception {
            return 114;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // AsyncTask calls onPostExecute only for a task that was not cancelled, which is the
            // path on which onPreExecute created the dialog.
            mProgressDialog.dismiss();
            switch (result) {
                case 111:
                    showDialog(R.string.server_error);
                    break;
                case 112:
                    showDialog(R.string.connect_error_retry);
                    break;
                case 113:
                    Toast.makeText(getApplicationContext(), "Cancelled by user", Toast.LENGTH_LONG).show();
                    break;
                case 115:
                    showDialog(R.string.unknow_error);
                    break;
                default:
                    processResponse(result);
                    break;
            }
        }

        protected void processResponse(int result) {

        }
    }

    class ChangePasswordTask extends LoginBaseTask {
        private Activity activity;
        /**
         * Written on the background thread in sendRequest and read in processResponse. A null
         * response yields 112, and processResponse runs only for non-failure codes, so ResDesc is
         * non-null there.
         */
        SOAPTask.ChangePWDesc ResDesc;

        ChangePasswordTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            String guid = (String) params[0];
            String pw = (String) params[1];
            String newpw = (String) params[2];
            SOAPTask.ChangePWDesc desc = new SOAPTask.ChangePWDesc(guid, pw, newpw);
            ResDesc = (SOAPTask.ChangePWDesc) invokeSoapRequestParseResponse(activity, desc);
            return (ResDesc != null) ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int result) {
            Activity currentActivity = currentActivityWR.get();
            // If the returned GUID differs from the stored one, the inconsistency dialog is shown
            // and the result code is ignored.
            if (!ResDesc.rGUID.equals(AppHelper.getGUID(currentActivity))) {
                Utility.genDialogGuidInconsist(ChangePasswordNewActivity.this);
            } else {
                // RC -4 shows the server message. RC 3 shows it in a dialog whose confirm button
                // opens the login screen. Any other code shows RM, or a fallback text when RM is
                // null.
                switch (result) {
                    case -4:
                        Utility.showCommonDialog(activity, ResDesc.RM);
                        break;
                    case 3: {
                        AlertDialog dialog = new AlertDialog.Builder(currentActivity).setTitle(R.string.app_name)
                                .setMessage(ResDesc.RM)
                                .setCancelable(true)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent parentActivityIntent = new Intent(ChangePasswordNewActivity.this, LoginActivity.class);
                                        // CLEAR_TOP closes the activities above an existing
                                        // LoginActivity in the task instead of stacking a new one
                                        // over this screen, which is also finished.
                                        parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(parentActivityIntent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                                    }

                                }).create();
                        dialog.setCanceledOnTouchOutside(false);
                        // The positive button exists only once the dialog is shown, so its colour
                        // is set in onShow.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor
                                        (R.color.alert_button));
                            }
                        });
                        dialog.show();
                        break;
                    }
                    default:
                        Utility.showCommonDialog(activity, (ResDesc != null && ResDesc.RM != null) ? ResDesc.RM
                                : getString(R.string.rc_10_error_message));
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication application = (MyApplication) getApplication();
        // Reports a screen view named Password Update each time the screen starts.
        application.sendTrackerScreen("Password Update");
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ChangePasswordNewActivity.class);
        activity.startActivity(intent);
    }

}
