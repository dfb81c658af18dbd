/*
 * Collects a verification code typed by the user and sends it to the server for checking, together
 * with a GUID and method token handed over in the launching intent. onCreate builds a one-field
 * form, and btn_send packs the intent extras and the typed code into WdsVerifyOpenCodeDescTask. On
 * success the task saves the returned GUID, system token and device verify code, marks the user
 * logged in and opens the completion screen. The toolbar navigation icon is removed and back is
 * ignored, so leaving this screen depends on the screens its buttons open.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.formitem.EditItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.formitem.HeaderItem;
import com.ixletia.eslite.other.ServiceActivity;
import com.ixletia.widget.FormView;

public class PhoneActivity extends BaseActivity {
    @InjectView(R.id.formview)
    FormView formview;

    /**
     * Intent extra keys written by the three-argument launch and read back in btn_send; both sides
     * must use the same keys.
     */
    public static String GUID = "Guid";
    public static String METHODTOKEN = "MethodToken";


    private WdsVerifyOpenCodeDescTask wdsVerifyOpenCodeDescTask;

    @Override
    protected int getContentView() {
        return R.layout.activity_phone;
    }

    EditItem editItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.phoneverify_title);
        toolbar.setNavigationIcon(null);

        // Kept in a field so btn_send can read the typed code later.
        editItem = new EditItem(this, "", R.string.phoneverify_p_verification);
        editItem.getEditText().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editItem.setNoText();
        editItem.getEditText().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(new HeaderItem(this, R.string.phoneverify_h_verification));
        adapter.add(new FineLineItem(this));
        adapter.add(editItem);
        adapter.add(new FineLineItem(this));

        formview.setAdapter(adapter);
    }

    @OnClick(R.id.btn_send)
    void btn_send() {

        // The GUID and token are read from the intent at click time.
        wdsVerifyOpenCodeDescTask = new WdsVerifyOpenCodeDescTask(PhoneActivity.this,
                getIntent().getStringExtra(GUID),
                editItem.getEditText().getText().toString(),
                getIntent().getStringExtra(METHODTOKEN)
        );
        // Each tap builds a new task with the code text as it stands at that moment, which may be
        // empty.
        wdsVerifyOpenCodeDescTask.execute();
    }

    @OnClick(R.id.btn_contact)
    void btn_contact() {
        ServiceActivity.launch(this);
    }

    @OnClick(R.id.btn_again)
    void btn_again() {

    }

    // Back press is ignored on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * Starts the screen without extras, in which case getStringExtra returns null for both the
     * GUID and the method token that btn_send sends.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PhoneActivity.class);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, String guid, String MethodToken) {
        Intent intent = new Intent(activity, PhoneActivity.class);
        intent.putExtra(GUID, guid);
        intent.putExtra(METHODTOKEN, MethodToken);
        activity.startActivity(intent);
    }

    class WdsVerifyOpenCodeDescTask extends EsliteSOAPTask {

        String strGUID, strOpenCode, MethodToken;
        private Activity activity;
        SOAPTask.WdsVerifyOpenCodeDesc ResDesc;
        SOAPTask.WdsVerifyOpenCodeDesc desc;

        WdsVerifyOpenCodeDescTask(Activity activity, String strGUID, String strOpenCode, String MethodToken) {
            super(activity);
            this.activity = activity;
            this.strGUID = strGUID;
            this.strOpenCode = strOpenCode;
            this.MethodToken = MethodToken;

            this.API_FAIL_TYPE = STAY;
        }

        @Override
        protected void onPreExecute() {
            // The request object is built from the constructor values before the base pre-execute
            // step runs.
            desc = new SOAPTask.WdsVerifyOpenCodeDesc(this.strGUID, this.strOpenCode, this.MethodToken);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.WdsVerifyOpenCodeDesc) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int rc) {
            // Codes -1 and -99 show the server's RM message, and code 1 is the only success. Any
            // other code, including 0 and the 112 used for a null response, does nothing visible
            // here.
            switch (rc) {
                case -1:
                    Utility.showDialog(PhoneActivity.this, getString(R.string.memberverify_a_title), ResDesc.RM + "");
                    break;
                case -99:
                    Utility.showDialog(PhoneActivity.this, getString(R.string.memberverify_a_title), ResDesc.RM + "");
                    break;
                case 1:
                    AppHelper.setGUID(PhoneActivity.this, ResDesc.GUID);
                    AppHelper.setSysToken(PhoneActivity.this, ResDesc.SysToken);
                    Utility.setDeviceVerifyCode(PhoneActivity.this, ResDesc.RV);
                    // The new GUID and tokens are stored first, then the old login end date is
                    // cleared and the user is marked logged in before the completion screen opens.
                    AppHelper.removeLoginEDate(PhoneActivity.this);
                    AppHelper.setLogin(PhoneActivity.this);
                    CompleteActivity.launch(PhoneActivity.this);
                    break;
            }
        }
    }

}
