/*
 * Shows and edits the member's profile. onCreate builds two form lists, one for account fields and
 * one for address fields. It then starts a task that makes sure the code table is stored, fetches
 * the profile for the stored GUID and, on result code 0, fills the views through setData. Sex and
 * residence are chosen in SelectActivity, and selectView remembers which text view receives the
 * pick, surviving recreation through a saved flag. The OK button checks phone and email, maps the
 * shown names back to code ids and sends the change in a second task.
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
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.ZipCodePicker;
import com.ixletia.eslite.formitem.EditItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.formitem.TextItem;
import com.ixletia.eslite.model.CodeObject;
import com.ixletia.eslite.model.ZIPCode;
import com.ixletia.widget.FormView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class MemberInfoNewActivity extends BaseActivity {

    /**
     * Each CodeObject pairs an id (Cid) with a display name (Cname): names are shown on screen,
     * and ids are sent to the server.
     */
    private ArrayList<CodeObject> CAL_sex;
    private ArrayList<CodeObject> CAL_inhabit;
    /**
     * The sub text of either sex or home that is waiting for a SelectActivity result;
     * onSaveInstanceState can encode only these two choices.
     */
    TextView selectView;
    @InjectView(R.id.view_name)
    TextView view_name;
    @InjectView(R.id.view_card)
    TextView view_card;
    @InjectView(R.id.view_birthday)
    TextView view_birthday;
    @InjectView(R.id.view_id)
    TextView view_id;
    @InjectView(R.id.view_base)
    FormView view_base;
    @InjectView(R.id.view_option)
    FormView view_option;
    TextItem pwd;
    TextItem sex;
    TextItem home;
    EditItem phone;
    EditItem email;

    TextItem city;
    TextItem zip;
    EditItem address;

    /**
     * Holds the most recently started task, so changeInfo replaces the reference to the load task.
     */
    protected EsliteSOAPTask esliteSOAPTask;


    @Override
    protected int getContentView() {
        return R.layout.activity_member_info_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.memberinfo_title));
        initView();
        // true restores home's sub text as the target and false restores sex's; no key means no
        // pick was pending.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectHome")) {
            selectView = savedInstanceState.getBoolean("selectHome") ? home.getSubText() : sex
                    .getSubText();
        }
        String guid = AppHelper.getGUID(this);
        esliteSOAPTask = new EsliteSOAPInfoTask(this);
        esliteSOAPTask.execute(guid);
        // setData and changeInfo match against these code lists; the task reads them again once
        // it has stored the code table.
        CAL_sex = CodeInfoHelper.getCode(this, "code_sex");
        CAL_inhabit = CodeInfoHelper.getCode(this, "code_inhab");
    }

    private void initView() {
        // Tapping the password row opens the password change screen; the row's value text is never
        // filled here.
        pwd = new TextItem(this, getString(R.string.memberinfo_pwd), "", true);
        pwd.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePasswordNewActivity.launch(MemberInfoNewActivity.this);
            }
        });
        sex = new TextItem(this, getString(R.string.memberinfo_sex), "", true);
        sex.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the currently shown name so the picker receives the current choice, and
                // records sex's sub text as the target.
                getSelect(getString(R.string.memberinfo_sex), CAL_sex, "" + sex.getSubText()
                        .getText().toString(), sex.getSubText());
            }
        });
        phone = new EditItem(this, getString(R.string.memberinfo_phone), "", false);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        email = new EditItem(this, getString(R.string.memberinfo_email), "", false);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        home = new TextItem(this, getString(R.string.memberinfo_residence), "", true);
        home.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSelect(getString(R.string.memberinfo_residence), CAL_inhabit, ""
                        + home.getSubText().getText().toString(), home.getSubText());
            }
        });

        // Separator lines surround every row, so this adapter holds five rows and six lines.
        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(new FineLineItem(this));
        adapter.add(pwd);
        adapter.add(new FineLineItem(this));
        adapter.add(sex);
        adapter.add(new FineLineItem(this));
        adapter.add(phone);
        adapter.add(new FineLineItem(this));
        adapter.add(email);
        adapter.add(new FineLineItem(this));
        adapter.add(home);
        adapter.add(new FineLineItem(this));
        view_base.setAdapter(adapter);

        city = new TextItem(this, getString(R.string.memberinfo_area), "", true);
        // The picker receives the zip and city sub texts and the address field to fill; zip has no
        // click handler of its own.
        city.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ZipCodePicker().create(MemberInfoNewActivity.this, zip.getSubText(), city
                        .getSubText(), address.getEditText());
            }
        });
        zip = new TextItem(this, getString(R.string.memberinfo_zip), "", false);
        address = new EditItem(this, getString(R.string.memberinfo_address), "", false);

        FormView.Adapter adapter2 = new FormView.Adapter();
        adapter2.add(new FineLineItem(this));
        adapter2.add(city);
        adapter2.add(new FineLineItem(this));
        adapter2.add(zip);
        adapter2.add(new FineLineItem(this));
        adapter2.add(address);
        adapter2.add(new FineLineItem(this));
        view_option.setAdapter(adapter2);
    }

    private void getSelect(String title, ArrayList<CodeObject> list, String name, TextView txt) {
        SelectActivity.launch(this, title, list, name);
        // Recording the target after launching is enough, because the result arrives later in
        // onActivityResult.
        selectView = txt;


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectView != null) {
            // Stores true when the pending target is home's sub text and false for sex's.
            outState.putBoolean("selectHome", selectView == home.getSubText());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code SelectActivity.REQUEST_CODE with RESULT_OK writes back, so a cancelled
        // picker leaves the field unchanged.
        if (requestCode == SelectActivity.REQUEST_CODE
                && resultCode == RESULT_OK) {
            selectView.setText(data.getStringExtra("name"));
        }
    }

    /**
     * Fills the header lines through format strings and turns the response's code ids back into
     * display names.
     */
    public void setData(SOAPTask.MemInfoDesc resDesc) {
        view_name.setText(getString(R.string.memberinfo_name, resDesc.Name));
        view_card.setText(getString(R.string.memberinfo_card, "" + resDesc.CardNo));
        view_birthday.setText(getString(R.string.memberinfo_birthday, resDesc.Birthday));
        view_id.setText(getString(R.string.memberinfo_id, resDesc.ID_Number));
        // Every entry is checked, so if ids repeat the last match wins; with no match the sex text
        // stays as it was.
        for (int i = 0; i < CAL_sex.size(); i++) {
            if (CAL_sex.get(i).Cid.equals(resDesc.Sex)) {
                sex.getSubText().setText(CAL_sex.get(i).Cname);
            }
        }
        phone.getEditText().setText(resDesc.MobilePhone);
        email.getEditText().setText(resDesc.Email);

        for (int i = 0; i < CAL_inhabit.size(); i++) {
            if (CAL_inhabit.get(i).Cid.equals(resDesc.InhabitedArea)) {
                home.getSubText().setText(CAL_inhabit.get(i).Cname);
            }
        }

        // The ZIP list is stored as JSON under "ZIPCodeList"; a parse exception is swallowed,
        // leaving the list null and the city row untouched.
        Type type = new TypeToken<Collection<ZIPCode>>() {
        }.getType();
        Gson gson = new Gson();
        ArrayList<ZIPCode> ZIPCodeList = null;
        try {
            ZIPCodeList = gson.fromJson(CodeInfoHelper.getString(this, "ZIPCodeList"), type);
        } catch (Exception e) {
        }
        if (ZIPCodeList != null) {
            for (int i = 0; i < ZIPCodeList.size(); i++) {
                // Every town of every county is searched; a match writes the county and town names
                // joined with no separator.
                for (int j = 0; j < ZIPCodeList.get(i).TownList.size(); j++) {
                    if (ZIPCodeList.get(i).TownList.get(j).ZIPCode.equals(resDesc.Address_ZipCode)) {
                        city.getSubText().setText(ZIPCodeList.get(i).Country + ZIPCodeList.get
                                (i).TownList.get(j).Town);
                    }
                }
            }
        }
        // Zip and address come straight from the response, whether or not a town matched.
        zip.getSubText().setText(resDesc.Address_ZipCode);
        address.getEditText().setText(resDesc.Address);
    }

    @OnClick(R.id.btn_ok)
    void btn_ok() {
        if (verifyField()) {
            changeInfo();
        }
    }

    /**
     * Collects the labels of the empty required fields, joined by the comma string, so both empty
     * gives the phone label, a comma and the email label in one dialog; it returns false if either
     * is empty.
     */
    private boolean verifyField() {
        StringBuffer sb = new StringBuffer();
        boolean pass = true;

        // Only emptiness is tested, so a value made of spaces passes.
        if (phone.getEditText().getText().toString().isEmpty()) {
            if (sb.length() != 0) {
                sb.append(getString(R.string.comma));
            }
            sb.append(getString(R.string.memberinfo_phone));

            pass = false;
        }
        if (email.getEditText().getText().toString().isEmpty()) {
            if (sb.length() != 0) {
                sb.append(getString(R.string.comma));
            }
            sb.append(getString(R.string.memberinfo_email));

            pass = false;
        }


        if (!pass) {
            Utility.showDialog(this, getString(R.string.g_member_error, sb.toString()));
        }
        return pass;
    }

    void changeInfo() {
        String guid = AppHelper.getGUID(this);
        // Shown names are mapped back to code ids through the lists loaded in onCreate or
        // refreshed after the profile load.
        String sexCode = CodeInfoHelper.findCidByName(CAL_sex, sex.getSubText().getText()
                .toString());
        String InhabitedAreaCode = CodeInfoHelper.findCidByName(CAL_inhabit, home.getSubText()
                .getText().toString());

        // The zip code sent is the zip row's text, which the profile load and ZipCodePicker fill.
        esliteSOAPTask = new EsliteSOAPInfoChangeTask(this, guid, sexCode, phone
                .getEditText().getText().toString(), email.getEditText().getText().toString(),
                InhabitedAreaCode, zip
                .getSubText().getText().toString(), address.getEditText().getText().toString());
        esliteSOAPTask.execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Member Info");
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MemberInfoNewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Loads the profile. sendRequest may first download and store the code table, then requests
     * the member info; processResponse fills the screen.
     */
    class EsliteSOAPInfoTask extends EsliteSOAPTask {
        private Activity activity;

        EsliteSOAPInfoTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        SOAPTask.MemInfoDesc ResDesc;

        @Override
        protected int sendRequest(Object... params) throws Exception {
            int res;

            // currentActivityWR comes from the base task; when it is empty the request is skipped,
            // the task is cancelled and 112 is returned.
            Activity cActivity = currentActivityWR.get();
            if (cActivity != null) {

                // The code table is fetched only when checkCodeTable reports it missing. A null
                // response, an RC other than 0, or cancellation returns 112 before the profile
                // request is made.
                if (!CodeInfoHelper.checkCodeTable(cActivity)) {
                    SOAPTask.CodeDesc codeDesc = new SOAPTask.CodeDesc();
                    cActivity = null;
                    codeDesc = (SOAPTask.CodeDesc) invokeSoapRequestParseResponse(activity, codeDesc);

                    if (codeDesc != null) {
                        if (codeDesc.RC == 0) {
                            if (isCancelled()) {
                                return 112;
                            } else {
                                CodeInfoHelper.setCodes(activity, codeDesc);
                            }
                        } else {
                            return 112;
                        }
                    } else {
                        return 112;
                    }
                }

                // params[0] is the GUID that onCreate passes to execute.
                String guid = (String) params[0];

                SOAPTask.MemInfoDesc desc = new SOAPTask.MemInfoDesc(guid);
                ResDesc = (SOAPTask.MemInfoDesc) invokeSoapRequestParseResponse(activity, desc);
                res = ResDesc != null ? ResDesc.RC : 112;
            } else {
                res = 112;
                cancel(true);
            }
            return res;
        }

        @Override
        protected void processResponse(int resultCode) {
            Activity cActivity = currentActivityWR.get();

            if (cActivity != null) {
                // When the response GUID differs from the stored one, a mismatch dialog replaces
                // any handling of the result code.
                if (!ResDesc.rGUID.equals(AppHelper.getGUID(cActivity))) {
                    Utility.genDialogGuidInconsist(cActivity);
                } else {
                    // Result -1 shows RM through showOnBackPressDialog; 0 fills the screen; any
                    // other code does nothing here.
                    switch (resultCode) {
                        case -1:
                            Utility.showOnBackPressDialog(activity, ResDesc.RM);
                            break;
                        case 0:
                            // The lists are read again because sendRequest may have just stored
                            // the code table after onCreate read empty or stale lists.
                            CAL_sex = CodeInfoHelper.getCode(activity, "code_sex");
                            CAL_inhabit = CodeInfoHelper.getCode(activity, "code_inhab");
                            setData(ResDesc);

                    }

                }
            }
        }
    }

    class EsliteSOAPInfoChangeTask extends EsliteSOAPTask {
        private Activity activity;

        EsliteSOAPInfoChangeTask(Activity activity, String pGUID, String pSex, String
                pMobilePhone, String pEmail, String pInhabitedArea, String pAddress_ZipCode,
                                 String
                                 pAddress) {
            super(activity);
            this.activity = activity;

            this.API_FAIL_TYPE = STAY;
            // The request is built in the constructor, so sendRequest ignores params and
            // changeInfo calls execute with no arguments.
            desc = new SOAPTask.MemInfoChangeDesc(pGUID, pSex, pMobilePhone, pEmail, pInhabitedArea,
                    pAddress_ZipCode, pAddress);
        }

        SOAPTask.MemInfoChangeDesc ResDesc;
        SOAPTask.MemInfoChangeDesc desc;

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.MemInfoChangeDesc) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            Activity cActivity = currentActivityWR.get();
            if (cActivity != null) {
                if (!ResDesc.rGUID.equals(AppHelper.getGUID(cActivity))) {
                    Utility.genDialogGuidInconsist(cActivity);
                } else {
                    // Codes -5 and -18 show RM in a common dialog and 4 shows it through
                    // showOnBackPressDialog; other codes do nothing here.
                    switch (resultCode) {
                        case -5:
                        case -18:
                            Utility.showCommonDialog(activity, ResDesc.RM);
                            break;
                        case 4:
                            Utility.showOnBackPressDialog(activity, ResDesc.RM);
                            break;

                    }
                }
            }
        }
    }
}
