/*
 * Logs a member in. onCreate builds an account and password form and reads the event code from the
 * launching intent, and the login button starts an AppLoginTask with both entries. The task sends
 * a SOAP login request, and processResponse acts on the server's RC. On RC 0 it saves the login
 * state, returns the event code as the result and finishes. RC 2 stores a temporary password and
 * GUID and leads to the password change screen, and RC -1 and 1 show the server message. The two
 * other buttons open the registration screens.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.encryption.EncryptionUtility;
import com.ixletia.eslite.formitem.EditItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.widget.FormView;

public class LoginNewActivity extends BaseActivity {
    /**
     * Codes a caller passes under EVENT and gets back in the result intent on success; this
     * activity only carries the value through.
     */
    public static final int EVENT_MEMBER_CARD = 0;
    public static final int EVENT_MEMBER_CHECK = 1;
    public static final int EVENT_APPLY_CARD = 2;
    public static final int EVENT_APPLY_TICKET = 3;
    public static final int EVENT_APPLY_COUPON = 4;
    public static final int EVENT_DM = 5;
    public static final int EVENT_GIFT = 6;
    public static final int EVENT_FAVORITE_EVENT = 7;
    public static final int EVENT_FAVORITE_BOOK = 8;
    public static final String EVENT = "event";
    @InjectView(R.id.formview)
    FormView formview;
    EditItem account, pwd;
    AppLoginTask loginTask;
    private int event;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_title);
        account = new EditItem(this, getString(R.string.login_acc), getString(R.string.login_p_acc), false);
        pwd = new EditItem(this, getString(R.string.login_pwd), getString(R.string.login_p_acc), false);
        // Email keyboard for the account row and hidden text for the password row.
        account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(new FineLineItem(this));
        adapter.add(account);
        adapter.add(new FineLineItem(this));
        adapter.add(pwd);
        adapter.add(new FineLineItem(this));
        formview.setAdapter(adapter);

        // Defaults to -1 when the launching intent has no EVENT extra; it is read only here, in
        // onCreate.
        event = getIntent().getIntExtra(EVENT, -1);
    }

    @OnClick(R.id.btn_login)
    void login() {
        // No local check is made, so empty fields are sent as empty strings.
        String name = account.getEditText().getText().toString();
        String pw = pwd.getEditText().getText().toString();
        // A new task is created on every click, and the field keeps only the latest one.
        loginTask = new AppLoginTask(this, event);
        loginTask.execute(name, pw);
    }

    /**
     * Handles RC 2. It saves the returned password as the temporary password and the returned
     * GUID, which ChangePasswordNewActivity later sends with its request. Confirming the dialog
     * opens that screen without finishing this one.
     */
    public void authenticateSuccess(final SOAPTask.AppLoginDesc resDesc) {
        AppHelper.setTmpPw(this, resDesc.password);
        AppHelper.setGUID(this, resDesc.rGUID);
        AlertDialog dialog = new AlertDialog.Builder(LoginNewActivity.this).setTitle(R.string.app_name)
                .setMessage(resDesc.RM)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(LoginNewActivity.this, ChangePasswordNewActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                    }

                }).create();
        dialog.setCanceledOnTouchOutside(false);
        // The positive button exists only once the dialog is shown, so its colour is set in
        // onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
            }
        });
        dialog.show();
    }


    /**
     * Used for RC 0. It saves the account text, GUID and system token, then removes the stored
     * login end date before marking the member logged in.
     */
    void setLogin(String guid, String SysToken) {
        EncryptionUtility.saveID(account.getEditText().getText().toString(), this);
        AppHelper.setGUID(this, guid);
        AppHelper.setSysToken(this, SysToken);
        AppHelper.removeLoginEDate(this);
        AppHelper.setLogin(this);
    }

    class AppLoginTask extends EsliteSOAPTask {
        private int event;
        private Activity activity;
        private Context context;
        SOAPTask.AppLoginDesc ResDesc;
        private String regId;

        AppLoginTask(Activity activity, int event) {
            super(activity);
            API_FAIL_TYPE = STAY;
            // The device token is read once, when the task is created, and sent with the login
            // request.
            this.regId = AppHelper.getDeviceToken(activity);
            this.context = activity;
            this.activity = activity;
            this.event = event;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            String name = (String) params[0];
            String pw = (String) params[1];
            SOAPTask.AppLoginDesc desc = new SOAPTask.AppLoginDesc(context, name, pw, regId);
            ResDesc = (SOAPTask.AppLoginDesc) invokeSoapRequestParseResponse(activity, desc);
            return (ResDesc != null) ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int result) {
            // Switches on ResDesc.RC; any code not listed falls through with no action.
            switch (ResDesc.RC) {
                case -1:
                    Utility.showDialog(LoginNewActivity.this, getString(R.string.memberverify_a_title), "" + ResDesc.RM);
                    break;
                case 0:
                    setLogin(ResDesc.rGUID, ResDesc.SysToken);
                    Intent intent = new Intent();
                    // The event code from the launching intent goes back with RESULT_OK.
                    intent.putExtra(EVENT, event);
                    setResult(RESULT_OK, intent);
                    finish();
                    // The push token request runs only when the application object is a
                    // MyApplication.
                    if (activity.getApplication() instanceof MyApplication)
                        MyApplication.PushTokenRequest(activity);
                    break;
                case 1:
                    Utility.showDialog(LoginNewActivity.this, getString(R.string.memberverify_a_title), "" + ResDesc.RM);
                    break;
                case 2:
                    authenticateSuccess(ResDesc);
                    break;
            }
        }
    }

    @OnClick(R.id.btn_register_acc)
    void btn_register_acc() {
        VerificationMemberActivity.launch(this);
    }

    @OnClick(R.id.btn_register_new)
    void btn_register_new() {
        RegisterFromNewActivity.launch(this);
    }

    public static void launch(Activity activity, int event) {
        Intent intent = new Intent(activity, LoginNewActivity.class);
        intent.putExtra(EVENT, event);
        activity.startActivity(intent);
    }

    /**
     * SINGLE_TOP reuses an instance already at the top of the task instead of creating a new one;
     * that instance keeps the event it read in its own onCreate.
     */
    public static void launchSingleTask(FragmentActivity activity, int event) {
        Intent intent = new Intent(activity, LoginNewActivity.class);
        intent.putExtra(EVENT, event);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
