/*
 * Builds a member registration form in a FormView and submits it as a SOAP request. onCreate loads
 * four code lists through CodeInfoHelper, creates the edit and pick rows, and lays them out with
 * headers and dividers. It then starts ServiceUseContentTask, which refreshes the code tables when
 * checkCodeTable returns false and stores content for the terms row in termsdata. Pick rows open
 * SelectActivity and remember their target TextView in selectView; onActivityResult writes the
 * chosen name there, and onSaveInstanceState keeps its index across recreation. btn_send gathers
 * the rows' values, maps picked names back to code ids, and runs ApplyMemberTask, which shows the
 * server message when RC is -1 and opens PhoneActivity when RC is 0.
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

import com.bigkoo.pickerview.TimePickerView;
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
import com.ixletia.eslite.formitem.TextItem;
import com.ixletia.eslite.model.CodeObject;
import com.ixletia.widget.FormView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The user's input stays inside the form rows until btn_send reads it; the activity keeps no
 * separate copy, except strBirthday.
 */
public class RegisterFromNewActivity extends BaseActivity {

    @InjectView(R.id.formview)
    FormView formview;// 表单布局

    /**
     * These lists are loaded in onCreate and reloaded by ServiceUseContentTask after a code-table
     * refresh. The pick rows offer their entries, and btn_send maps a chosen name back to its code
     * id through findCidByName.
     */
    private ArrayList<CodeObject> CAL_sex;// 性别
    private ArrayList<CodeObject> CAL_inhabit;// 居住地
    private ArrayList<CodeObject> CAL_join;// BID
    private ArrayList<CodeObject> CAL_nationality;//证件类别

    private EditItem name;//姓名
    private EditItem id;//户籍身份证或居留证统一编号
    private EditItem acc;//常用帐号
    private EditItem pwd;//密码
    private EditItem checkpwd;//确认密码
    private EditItem phone;//手机号码
    private EditItem email;//电子邮箱
    private EditItem address;//详细地址

    /**
     * Each pick row's subtext holds the displayed name, not the code id.
     */
    private TextItem sex;// -性别
    private TextItem birthday;// -生日
    private TextItem bid;// -BID
    private TextItem residence;// -居住地
    private TextItem area;// -区
    /**
     * zip is created without a title and is never added to the adapter. It only holds the value
     * that ZipCodePicker works with, and btn_send reads it.
     */
    private TextItem zip;// -邮递区号
    private TextItem validid;// -证件类别

    private CheckItem terms;//条款
    private ServiceUseContentTask contentTask;
    private ApplyMemberTask applyMemberTask;
    /**
     * Only the date picker callback sets this, as eight digits (year, month, day); it is null
     * until a date is picked and is then passed to ApplyMemberTask as it stands.
     */
    private String strBirthday; //传给后台接口的生日
    /**
     * ServiceUseContentTask.showContent fills this, and the terms row passes its current value to
     * TermsActivity.
     */
    String termsdata;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_from_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.memberregister_title);

        // The click handlers read these fields at click time, so a later refresh by
        // ServiceUseContentTask is seen by pick rows opened afterwards.
        CAL_sex = CodeInfoHelper.getCode(this, "code_sex");// 性别
        CAL_inhabit = CodeInfoHelper.getCode(this, "code_inhab");// 居住地
        CAL_join = CodeInfoHelper.getCode(this, "JoinPlace");// BID
        CAL_nationality = CodeInfoHelper.getCode(this, "Nationality");//证件类别

        //姓名
        name = new EditItem(this, getString(R.string.form_name),getString(R.string.form_p_acc) , false);
        //身份证或居留证统一编号
        id = new EditItem(this, getString(R.string.form_id),getString(R.string.form_p_id), false);
        // Sentence capitalisation is added to plain text input for the ID field.
        id.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        //常用帐号
        acc = new EditItem(this, getString(R.string.form_commonacc),getString(R.string.form_p_commonacc), false);
        //密码
        pwd = new EditItem(this, getString(R.string.form_pwd),getString(R.string.form_p_pwd), false);
        // The password variation masks the typed text and only applies together with
        // TYPE_CLASS_TEXT.
        pwd.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
        //确认密码
        checkpwd = new EditItem(this, getString(R.string.form_cheackpwd),getString(R.string.form_p_cheackpwd), false);
        checkpwd.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
        //手机号码
        phone = new EditItem(this, getString(R.string.form_phone),getString(R.string.form_p_verify), false);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        //电子邮箱
        email = new EditItem(this, getString(R.string.form_email),getString(R.string.form_p_verify), false);
        //详细地址
        address = new EditItem(this, getString(R.string.form_address),"", false);
        //证件类别
        validid = new TextItem(this, getString(R.string.form_validid),getString(R.string.form_p_type),true);
        validid.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the currently shown name as the preselected value and hands over this
                // row's subtext as the view that receives the result.
                getSelect(getString(R.string.form_validid), CAL_nationality, "" + validid.getSubText().getText().toString(),validid.getSubText());
            }
        });

        //性别
        sex = new TextItem(this, getString(R.string.form_sex),getString(R.string.form_p_type),true);
        sex.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelect(getString(R.string.memberinfo_sex), CAL_sex, "" + sex.getSubText().getText().toString(),sex.getSubText());
            }
        });

        //生日
        birthday = new TextItem(this, getString(R.string.form_birthday),getString(R.string.form_p_type),true);
        birthday.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The six-flag type array enables only the first three fields, which gives a
                // year/month/day picker.
                TimePickerView pvTime = new TimePickerView.Builder(RegisterFromNewActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        // The same Date is formatted twice: with slashes for display and as plain
                        // digits in strBirthday for the request.
                        String dateString = sdf.format(date);
                        birthday.getSubText().setText(""+dateString);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                        strBirthday=sdf1.format(date);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .build();
                pvTime.show();
            }
        });


        //BID
        bid = new TextItem(this, getString(R.string.form_bid),getString(R.string.form_p_type),true);
        bid.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelect(getString(R.string.form_bid), CAL_join, "" + bid.getSubText().getText().toString(),bid.getSubText());
            }
        });

        //居住地
        residence = new TextItem(this, getString(R.string.form_residence),getString(R.string.form_p_type),true);
        residence.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelect(getString(R.string.form_residence), CAL_inhabit, "" + residence.getSubText().getText().toString(), residence.getSubText());
            }
        });
        if (savedInstanceState != null && savedInstanceState.containsKey("selectIndex")) {
            // Restores the TextView awaiting a SelectActivity result after recreation. The index
            // follows the array order in onSaveInstanceState (validid, sex, bid, residence), so
            // the two arrays must stay in step, and this must run after those four rows exist.
            selectView = new TextItem[]{validid, sex, bid, residence}[savedInstanceState.getInt("selectIndex")].getSubText();
        }

        //区
        area = new TextItem(this, getString(R.string.form_area),getString(R.string.form_p_type),true);
        zip = new TextItem(this);

        area.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击TextView 选择地区
                new ZipCodePicker().create(RegisterFromNewActivity.this, zip.getSubText(), area.getSubText(), address.getEditText());

            }
        });

        //我同意xxx的条款
        terms = new CheckItem(this, R.string.form_term);
        // Tapping anywhere on the terms row opens TermsActivity with whatever termsdata holds at
        // that moment.
        terms.getWholeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看条款详情
                TermsActivity.launch(RegisterFromNewActivity.this, "",termsdata);
            }
        });

        // The adapter's order is the display order: required rows, then the optional area and
        // address, then the terms. A FineLineItem divider follows each row.
        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(new HeaderItem(this, R.string.form_h_require));
        adapter.add(new FineLineItem(this));

        adapter.add(name);
        adapter.add(new FineLineItem(this));

        adapter.add(validid);
        adapter.add(new FineLineItem(this));

        adapter.add(id);
        adapter.add(new FineLineItem(this));

        adapter.add(acc);
        adapter.add(new FineLineItem(this));

        adapter.add(pwd);
        adapter.add(new FineLineItem(this));

        adapter.add(checkpwd);
        adapter.add(new FineLineItem(this));

        adapter.add(sex);
        adapter.add(new FineLineItem(this));

        adapter.add(birthday);
        adapter.add(new FineLineItem(this));

        adapter.add(phone);
        adapter.add(new FineLineItem(this));

        adapter.add(email);
        adapter.add(new FineLineItem(this));

        adapter.add(bid);
        adapter.add(new FineLineItem(this));

        adapter.add(residence);
        adapter.add(new FineLineItem(this));

        adapter.add(new HeaderItem(this, R.string.form_h_optional));
        adapter.add(new FineLineItem(this));

        adapter.add(area);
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
        // Requests the terms content with the key "CollectApply"; this task runs once for each
        // creation of the activity.
        contentTask.execute("CollectApply");

    }

    /**
     * This is the TextView that the next SelectActivity result fills. It is set by getSelect and
     * restored in onCreate after recreation.
     */
    TextView selectView;

    /**
     * Starts the selection screen and records which row should receive the answer; the result
     * arrives later in onActivityResult, which uses selectView.
     */
    private void getSelect(String title, ArrayList<CodeObject> list, String name,TextView select) {
        SelectActivity.launch(this, title, list, name);
        selectView=select;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the position of selectView among the four pick rows. If it matches none of
        // them, no key is written and onCreate leaves selectView unset.
        TextItem[] items = {validid, sex, bid, residence};
        for (int i = 0; i < items.length; i++) {
            if (selectView == items[i].getSubText()) outState.putInt("selectIndex", i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code SelectActivity.REQUEST_CODE and RESULT_OK update the
        // remembered row.
        if (requestCode == SelectActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // The "name" extra is the chosen display name, which btn_send later maps back to a
            // code id.
            selectView.setText(data.getStringExtra("name"));
        }
    }
    //点击提交按钮
    @OnClick(R.id.btn_send)
    void btn_send(){

        // MethodTokenSend, strGUID and AccGuid are sent as empty strings.
        String MethodTokenSend="";
        String strGUID="";
        String strName=""+name.getEditText().getText().toString();//姓名
        // Pick rows hold display names, so each one is converted to its code id with findCidByName
        // on the matching list.
        String strInhabitedArea=""+CodeInfoHelper.findCidByName(CAL_inhabit,residence.getSubText().getText().toString());//居住地
        String strID_Number=""+id.getEditText().getText().toString();//户籍身份证或居留证统一编号
        String strAccount=""+acc.getEditText().getText().toString();//常用帐号
        String strPassword=""+pwd.getEditText().getText().toString();//密码
        String strPasswordConfirm=""+checkpwd.getEditText().getText().toString();//再次输入密码
        String strSex=""+CodeInfoHelper.findCidByName(CAL_sex,sex.getSubText().getText().toString());//性别
        String strMobilePhone=""+phone.getEditText().getText().toString();//手机号码
        String strAddress_ZipCode=""+zip.getSubText().getText().toString();//邮递区号
        String strAddress=""+address.getEditText().getText().toString();//地址
        String strEmail=""+email.getEditText().getText().toString();//电子信箱
        String strNationality=""+CodeInfoHelper.findCidByName(CAL_nationality,validid.getSubText().getText().toString());//证件类别
        String strJoinPlace=""+CodeInfoHelper.findCidByName(CAL_join,bid.getSubText().getText().toString());// BID
        String AccGuid="";

        // The argument order must match the ApplyMemberTask constructor. Birthday comes from the
        // strBirthday field, not from the row's text.
        applyMemberTask = new ApplyMemberTask(this,MethodTokenSend,strGUID,strName,strInhabitedArea
                ,strID_Number,strAccount,strPassword,strPasswordConfirm,strBirthday
                ,strSex,strMobilePhone,strAddress_ZipCode,strAddress,strEmail,strNationality,strJoinPlace,AccGuid);

        applyMemberTask.execute();
    }

    /**
     * Makes sure the code tables are current before running the base content request, whose
     * content reaches showContent.
     */
    class ServiceUseContentTask extends ContentBaseSoapTask {


        private Activity activity;

        ServiceUseContentTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {

            // This value is returned unchanged when the code fetch fails or the task is cancelled;
            // in those cases super.sendRequest is skipped.
            int result = 112;

            //检测是否更新代码表
            if (!CodeInfoHelper.checkCodeTable(RegisterFromNewActivity.this)) {

                SOAPTask.CodeDesc codeDesc = new SOAPTask.CodeDesc();
                // Only a non-null response with RC 0 is accepted; any other outcome returns early.
                SOAPTask.CodeDesc resDesc = (SOAPTask.CodeDesc) invokeSoapRequestParseResponse(activity, codeDesc);
                if (resDesc != null && resDesc.RC == 0) {
                    // Cancellation is checked after the response arrives but before storing, so a
                    // cancelled task does not write the code tables.
                    if (isCancelled()) return result;
                    CodeInfoHelper.setCodes(RegisterFromNewActivity.this, resDesc);
                    // Reloads the lists from the newly stored tables, so later pick rows and
                    // btn_send use the refreshed codes.
                    CAL_sex = CodeInfoHelper.getCode(RegisterFromNewActivity.this, "code_sex");
                    CAL_inhabit = CodeInfoHelper.getCode(RegisterFromNewActivity.this, "code_inhab");
                    CAL_join = CodeInfoHelper.getCode(RegisterFromNewActivity.this, "JoinPlace");
                    CAL_nationality = CodeInfoHelper.getCode(RegisterFromNewActivity.this, "Nationality");
                } else {
                    return result;
                }
            }

            result = super.sendRequest(params);

            return result;
        }

        public void showContent(String content) {
            // Stores the content for the terms row and dismisses the progress dialog.
            termsdata=content;
            currentProgressDialog.dismiss();
        }

    }

    /**
     * Copies all submitted values in its constructor, builds the request in onPreExecute, sends it
     * in sendRequest, and acts on the reply in processResponse.
     */
    class ApplyMemberTask extends EsliteSOAPTask {

        public String MethodTokenSend;
        public String strGUID;
        public String strName;
        public String strInhabitedArea;
        public String strID_Number;
        public String strAccount;
        public String strPassword;
        public String strPasswordConfirm;
        public String strBirthday;
        public String strSex;
        public String strMobilePhone;
        public String strAddress_ZipCode;
        public String strAddress;
        public String strEmail;
        public String strNationality;
        public String strJoinPlace;
        public String AccGuid;
        private Activity activity;
        SOAPTask.ApplyMemberDesc desc, ResDesc;

        ApplyMemberTask(Activity activity, String methodTokenSend, String strGUID, String strName,
                        String strInhabitedArea, String strID_Number, String strAccount, String strPassword,
                        String strPasswordConfirm, String strBirthday, String strSex, String strMobilePhone,
                        String strAddress_ZipCode, String strAddress, String strEmail, String strNationality,
                        String strJoinPlace, String accGuid) {
            super(activity);
            this.activity = activity;
            this.MethodTokenSend = methodTokenSend;
            this.strGUID = strGUID;
            this.strName = strName;
            this.strInhabitedArea = strInhabitedArea;
            this.strID_Number = strID_Number;
            this.strAccount = strAccount;
            this.strPassword = strPassword;
            this.strPasswordConfirm = strPasswordConfirm;
            this.strBirthday = strBirthday;
            this.strSex = strSex;
            this.strMobilePhone = strMobilePhone;
            this.strAddress_ZipCode = strAddress_ZipCode;
            this.strAddress = strAddress;
            this.strEmail = strEmail;
            this.strNationality = strNationality;
            this.strJoinPlace = strJoinPlace;
            AccGuid = accGuid;
            this.API_FAIL_TYPE = STAY;
        }

        protected void onPreExecute() {
            // The request object is built before super.onPreExecute, so desc is ready by the time
            // sendRequest uses it.
            desc = new SOAPTask.ApplyMemberDesc(MethodTokenSend, strGUID, strName,
                    strInhabitedArea, strID_Number, strAccount, strPassword, strPasswordConfirm, strBirthday,
                    strSex, strMobilePhone, strAddress_ZipCode, strAddress, strEmail, strNationality,
                    strJoinPlace, AccGuid);
            super.onPreExecute();
        }


        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.ApplyMemberDesc) invokeSoapRequestParseResponse(activity, desc);
            // A missing response maps to 112; otherwise the server's RC is passed on as the result
            // code.
            return ResDesc == null ? 112 : ResDesc.RC;
        }


        protected void processResponse(int resultCode) {

            // Branches on ResDesc.RC rather than the resultCode parameter; RC values other than -1
            // and 0 take no action here.
            switch (ResDesc.RC) {
                case -1://-1-失败（弹出错误讯息)
                    Utility.showDialog(RegisterFromNewActivity.this, getString(R.string.memberverify_a_title),
                            "" + ResDesc.RM);
                    break;

                case 0://0-成功
                    // On success, opens PhoneActivity with the GUID and MethodToken from the
                    // reply; this activity is not finished here.
                    PhoneActivity.launch(RegisterFromNewActivity.this, ResDesc.GUID, ResDesc.MethodToken);
                    break;
            }
        }

    }


    /**
     * Starts this screen from any activity with no extras; all state is built in onCreate.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RegisterFromNewActivity.class);
        activity.startActivity(intent);
    }

}
