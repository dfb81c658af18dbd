/*
 * Shows a registration form for a card holder and submits it to create an account. launch passes
 * the member record as JSON, and onCreate parses it, prefills phone, email, residence, area and
 * address, and builds the FormView rows. onCreate also starts ServiceUseContentTask, which makes
 * sure the code tables are cached and stores the terms text in termsdata for the terms row. The
 * residence row opens SelectActivity, and onActivityResult writes the chosen name back through
 * selectView. btn_send collects the inputs and runs ApplyesliteAccountTask, which opens
 * PhoneActivity on success or shows the server's message.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.ContentBaseSoapTask;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.TermsActivity;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.ZipCodePicker;
import com.ixletia.eslite.formitem.CheckItem;
import com.ixletia.eslite.formitem.EditItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.formitem.HeaderItem;
import com.ixletia.eslite.formitem.NoteItem;
import com.ixletia.eslite.formitem.NoteTextItem;
import com.ixletia.eslite.formitem.TextItem;
import com.ixletia.eslite.model.CheckMemberData;
import com.ixletia.eslite.model.CodeObject;
import com.ixletia.eslite.model.ZIPCode;
import com.ixletia.widget.FormView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class RegisterFromCardActivity extends BaseActivity {
    /**
     * Intent extra key under which launch stores the member record as a JSON string.
     */
    public static String DATA = "data";

    @InjectView(R.id.formview)
    FormView formview;


    EditItem account;
    EditItem pwd;
    EditItem checkpwd;
    EditItem phone;
    EditItem email;
    EditItem address;

    TextItem zip;
    TextItem city;
    TextItem home;

    private CheckItem terms;

    private ServiceUseContentTask contentTask;
    /**
     * Terms text delivered by ServiceUseContentTask.showContent; it stays null until that call, so
     * an earlier tap on the terms row passes null to TermsActivity.
     */
    String termsdata;

    /**
     * Residence code table, used both to fill the selection list and to turn the chosen name back
     * into a code id in btn_send.
     */
    private ArrayList<CodeObject> CAL_inhabit;
    private String strBirthday;

    /**
     * Member record parsed from the launch intent; it also supplies the method token, name and
     * card number sent with the application.
     */
    CheckMemberData data;

    /**
     * Sub text that the next SelectActivity result is written into; set by getSelect and restored
     * in onCreate after recreation.
     */
    TextView selectView;
    private ApplyesliteAccountTask applyesliteAccountTask;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_from_card;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.memberactivation_title);


        // Needs the DATA extra set by launch, because every prefill below reads from data.
        data = new Gson().fromJson(getIntent().getStringExtra(DATA), CheckMemberData.class);

        // Reads the cached table now; ServiceUseContentTask replaces it if the tables had to be
        // downloaded first.
        CAL_inhabit = CodeInfoHelper.getCode(this, "code_inhab");


        NoteItem noteItem = new NoteItem(this);
        noteItem.addItem(new NoteTextItem(this, getString(R.string.form_infoname, data.getName()), R.color.section_text));
        noteItem.addItem(new NoteTextItem(this, getString(R.string.form_infocard, data.getCardNo()), R.color.section_text));
        noteItem.setAdapter();

        account = new EditItem(this, getString(R.string.form_account), getString(R.string.form_p_acc), false);
        account.setInputType(InputType.TYPE_CLASS_TEXT);

        pwd = new EditItem(this, getString(R.string.form_pwd), getString(R.string.form_p_acc), false);
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        checkpwd = new EditItem(this, getString(R.string.form_cheackpwd), getString(R.string.form_p_cheackpwd), false);
        checkpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        phone = new EditItem(this, getString(R.string.form_phone), "", false);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // The null check keeps the literal text "null" out of the field when the record has no
        // phone; email, residence and address use the same guard.
        phone.getEditText().setText(data.getMobilePhone() != null ? "" + data.getMobilePhone() : "");


        email = new EditItem(this, getString(R.string.form_email), "", false);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.getEditText().setText(data.getEmail() != null ? "" + data.getEmail() : "");

        home = new TextItem(this, getString(R.string.form_residence), "", true);
        home.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 戶籍選單
                getSelect(getString(R.string.form_residence), CAL_inhabit, home.getSubText().getText().toString() + "", home.getSubText());

            }
        });
        home.getSubText().setText(data.getInhabitedArea() != null ? "" + data.getInhabitedArea() : "");
        // After recreation, the flag saved in onSaveInstanceState points selectView back at the
        // residence text, so a pending SelectActivity result still lands there.
        if (savedInstanceState != null && savedInstanceState.getBoolean("selectHome")) {
            selectView = home.getSubText();
        }


        // zip is never added to the form. Its sub text only holds the postal code, filled below
        // from the member's record or by ZipCodePicker, and btn_send reads it from there.
        zip = new TextItem(this);


        city = new TextItem(this, getString(R.string.form_area), "", true);

        // address is assigned only further down, but the listener reads it at click time, so the
        // picker gets the address field.
        city.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZipCodePicker().create(RegisterFromCardActivity.this, zip.getSubText(), city.getSubText(),address.getEditText());
            }
        });


        // Gson needs a TypeToken to keep the ZIPCode element type of the generic collection.
        Type list = new TypeToken<Collection<ZIPCode>>() {
        }.getType();
        ArrayList<ZIPCode> ZIPCodeList = null;
        try {
            // A missing or malformed cached list throws here and is ignored, which leaves area and
            // zip empty.
            ZIPCodeList = new Gson().fromJson(CodeInfoHelper.getString(this, "ZIPCodeList"), list);
        } catch (Exception e) {
        }

        // Scans every town in every country for the member's zip code. On a match, the area shows
        // country plus town, e.g. country A and town B give "AB". The loops do not stop early, so
        // a later match overwrites an earlier one.
        if (ZIPCodeList != null) {
            for (int i = 0; i < ZIPCodeList.size(); i++) {
                for (int j = 0; j < ZIPCodeList.get(i).TownList.size(); j++) {
                    if (ZIPCodeList.get(i).TownList.get(j).ZIPCode.equals(data.getZipCode())) {
                        city.getSubText().setText(ZIPCodeList.get(i).Country + ZIPCodeList.get(i).TownList.get(j).Town);
                        zip.getSubText().setText("" + ZIPCodeList.get(i).TownList.get(j).ZIPCode);
                    }
                }
            }
        }


        address = new EditItem(this, getString(R.string.form_address), getString(R.string.form_p_address), false);
        address.setInputType(InputType.TYPE_CLASS_TEXT);
        address.getEditText().setText(data.getAddress() != null ? "" + data.getAddress() : "");

        terms = new CheckItem(this, R.string.form_term);
        terms.getWholeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsActivity.launch(RegisterFromCardActivity.this, "", termsdata);
            }
        });

        // Rows appear in the order they are added, with thin divider lines between the input rows.
        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(noteItem);
        adapter.add(new HeaderItem(this, R.string.form_h_info));
        adapter.add(new FineLineItem(this));
        adapter.add(account);
        adapter.add(new FineLineItem(this));
        adapter.add(pwd);
        adapter.add(new FineLineItem(this));
        adapter.add(checkpwd);
        adapter.add(new FineLineItem(this));
        adapter.add(phone);
        adapter.add(new FineLineItem(this));
        adapter.add(email);
        adapter.add(new FineLineItem(this));
        adapter.add(home);
        adapter.add(new FineLineItem(this));
        adapter.add(city);
        adapter.add(new FineLineItem(this));
        adapter.add(address);
        adapter.add(new FineLineItem(this));
        adapter.add(new HeaderItem(this, R.string.form_h_other));
        adapter.add(new FineLineItem(this));
        adapter.add(terms);
        adapter.add(new FineLineItem(this));
        adapter.add(new HeaderItem(this, R.string.form_termtip));

        formview.setAdapter(adapter);

        contentTask = new ServiceUseContentTask(this);
        // Passes "CollectApply" to the task, which hands it on to the base content request after
        // the code table check.
        contentTask.execute("CollectApply");


    }

    /**
     * Only the residence row calls this; remembering textView lets onActivityResult know where to
     * put the chosen name.
     */
    private void getSelect(String title, ArrayList<CodeObject> list, String name, TextView textView) {
        SelectActivity.launch(this, title, list, name);
        selectView = textView;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the residence selection is kept as a boolean, because it is the only target
        // getSelect is given.
        outState.putBoolean("selectHome", selectView == home.getSubText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter data shadows the CheckMemberData field inside this method. Only request
        // code SelectActivity.REQUEST_CODE with RESULT_OK updates the view.
        if (requestCode == SelectActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            selectView.setText(data.getStringExtra("name"));
        }
    }

    @OnClick(R.id.btn_send)
    void btn_send() {
        // Concatenating with "" turns a null value into the text "null", e.g. a missing method
        // token is sent as "null", not as null.
        String MethodTokenSend = "" + data.getMethodToken();
        String strName = "" + data.getName();
        String CardNo = "" + data.getCardNo();
        String strAccount = "" + account.getEditText().getText().toString();
        String strPassword = "" + pwd.getEditText().getText().toString();
        String strPasswordConfirm = "" + checkpwd.getEditText().getText().toString();
        String strEmail = "" + email.getEditText().getText().toString();
        String strMobilePhone = "" + phone.getEditText().getText().toString();
        // The residence is sent as the code id matching the displayed name in CAL_inhabit, not as
        // the name itself.
        String strInhabitedArea = "" + CodeInfoHelper.findCidByName(CAL_inhabit, home.getSubText().getText().toString());
        // Takes the postal code from the hidden zip item, filled either from the member record in
        // onCreate or by ZipCodePicker.
        String strAddress_ZipCode = "" + zip.getSubText().getText().toString();
        String strAddress = "" + address.getEditText().getText().toString();

        // A new task is made per click with the values read at that moment; the field only keeps
        // the latest one.
        applyesliteAccountTask = new ApplyesliteAccountTask(this, MethodTokenSend, strName, CardNo, strAccount, strPassword, strPasswordConfirm, strEmail, strMobilePhone, strInhabitedArea, strAddress_ZipCode, strAddress);
        applyesliteAccountTask.execute();
    }

    /**
     * data must be the JSON of a CheckMemberData, since onCreate parses the extra into that type.
     */
    public static void launch(Activity activity, String data) {
        Intent intent = new Intent(activity, RegisterFromCardActivity.class);
        intent.putExtra(DATA, data);
        activity.startActivity(intent);
    }


    /**
     * Sends the account application built from the form values and reacts to the server's result
     * code.
     */
    class ApplyesliteAccountTask extends EsliteSOAPTask {

        public String MethodTokenSend;
        public String strName;
        public String CardNo;
        public String strAccount;
        public String strPassword;
        public String strPasswordConfirm;
        public String strEmail;
        public String strMobilePhone;
        public String strInhabitedArea;
        public String strAddress_ZipCode;
        public String strAddress;

        SOAPTask.ApplyesliteAccountDesc desc;
        SOAPTask.ApplyesliteAccountDesc ResDesc;

        private Activity activity;

        ApplyesliteAccountTask(Activity activity, String MethodTokenSend, String strName, String CardNo, String strAccount, String strPassword, String strPasswordConfirm, String strEmail, String strMobilePhone, String strInhabitedArea, String strAddress_ZipCode, String strAddress) {
            super(activity);
            this.activity = activity;
            this.MethodTokenSend = MethodTokenSend;
            this.strName = strName;
            this.CardNo = CardNo;
            this.strAccount = strAccount;
            this.strPassword = strPassword;
            this.strPasswordConfirm = strPasswordConfirm;
            this.strEmail = strEmail;
            this.strMobilePhone = strMobilePhone;
            this.strInhabitedArea = strInhabitedArea;
            this.strAddress_ZipCode = strAddress_ZipCode;
            this.strAddress = strAddress;

            // Sets the base class's failure mode to STAY for this request.
            API_FAIL_TYPE = STAY;
        }


        @Override
        protected void onPreExecute() {

            // The request description is built from the values captured in the constructor before
            // the base pre-execute step runs.
            desc = new SOAPTask.ApplyesliteAccountDesc(MethodTokenSend, strName, CardNo, strAccount, strPassword, strPasswordConfirm, strEmail, strMobilePhone, strInhabitedArea, strAddress_ZipCode, strAddress);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.ApplyesliteAccountDesc) invokeSoapRequestParseResponse(activity, desc);
            // A null parsed response maps to 112, the same value ServiceUseContentTask returns
            // when its code table request fails.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            // Only 0 and -1 are handled here; any other code, including 112, takes no action in
            // this method.
            switch (resultCode) {
                case 0:
                    // Passes the GUID and new method token from the response on to PhoneActivity.
                    PhoneActivity.launch(RegisterFromCardActivity.this, ResDesc.GUID, ResDesc.MethodToken);
                    break;
                case -1:
                    // Shows the server's message RM under the verification title; a null RM
                    // appears as "null" because of the concatenation.
                    Utility.showDialog(RegisterFromCardActivity.this, getString(R.string.memberverify_a_title), "" + ResDesc.RM);
                    break;
            }

        }
    }


    /**
     * Fetches the terms content through the base content request and makes sure the code tables
     * are present beforehand.
     */
    class ServiceUseContentTask extends ContentBaseSoapTask {
        private Activity activity;

        ServiceUseContentTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            // Load the code tables first if they are not cached yet
            if (!CodeInfoHelper.checkCodeTable(RegisterFromCardActivity.this)) {

                SOAPTask.CodeDesc desc = new SOAPTask.CodeDesc();
                SOAPTask.CodeDesc codeDesc = (SOAPTask.CodeDesc) invokeSoapRequestParseResponse(activity, desc);
                // A failed, non-zero or cancelled code request stops here with 112, before the
                // content request is made.
                if (codeDesc == null || codeDesc.RC != 0 || isCancelled()) {
                    return 112;
                }
                CodeInfoHelper.setCodes(RegisterFromCardActivity.this, codeDesc);
                // Reloads the residence table from the newly stored codes, so btn_send and the
                // selection list use the downloaded data.
                CAL_inhabit = CodeInfoHelper.getCode(RegisterFromCardActivity.this, "code_inhab");
            }


            return super.sendRequest(params);
        }

        @Override
        public void showContent(String str) {
            // Keeps the content for the terms row's click handler, then closes the progress
            // dialog.
            termsdata = str;
            currentProgressDialog.dismiss();

        }
    }


}
