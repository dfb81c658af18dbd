/*
 * Shows and edits the signed-in member's profile inside a card. getInfo asks for confirmation and
 * opens an identity-verify fragment, while startGetInfo sends the device GUID to
 * EsliteSOAPInfoTask. fillData writes a SOAPTask.MemInfoDesc into the fields, and generateCAL
 * builds the code lists. Only after both succeed does the form become visible. The CAL_* lists are
 * shared state: the picker handlers use them to open choice fragments, which report back through
 * setSC or setMC, and changeInfo uses them to turn displayed names back into codes. The one
 * esliteSOAPTask field is stopped before each new request and when the card closes.
 */
package com.ixletia.eslite.member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.ZipCodePicker;
import com.ixletia.eslite.model.CodeObject;
import com.ixletia.eslite.model.ZIPCode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

public class MemberInfoFragment extends MemberBaseFragment implements
        View.OnClickListener {

    public TextView tv_account, tv_birthday, tv_id, tv_sex;
    private TextView tv_inhabit, tv_interestitem, tv_holdtype;
    /**
     * changeInfo sends these editable fields to the server exactly as typed, with no trimming.
     */
    public EditText et_phone_area, et_phone_tel, et_phone_ext,
            et_sec_phone_area, et_sec_phone_tel, et_mobile,
            et_address, et_email;
    private TextView tv_change_pw;
    /**
     * et_address_zip holds the zip code itself and is what gets sent; address_zip shows the
     * county-and-town text from getZipTown and opens the zip picker when tapped.
     */
    public TextView address_zip, et_address_zip;
    private Button btn_confirm, btn_cancel;
    /**
     * Read once in onCreate and used as the scroll view's minimum height.
     */
    private int ScreenHeight;
    private View  ll_inside_sv, btn_group;
    public ScrollView sv;
    /**
     * CAL_sex, CAL_inhabit, CAL_interestitem and CAL_holdtype are assigned in generateCAL and stay
     * null until fillData has run it.
     */
    private ArrayList<CodeObject> CAL_sex, CAL_inhabit, CAL_marry, CAL_child, CAL_occupation, CAL_interestitem, CAL_holdtype;
    /**
     * Replaced on every getZipTown call with a freshly parsed copy of the stored list.
     */
    private ArrayList<ZIPCode> ZIPCodeList;
    /**
     * Reset to false both when the view is built and after generateCAL fills the choice fields.
     */
    public boolean isChanged;


    /**
     * Shows a confirmation dialog before member data is shown. Confirm stacks
     * MemberIdentityVerifyFragment over the front container and pushes it onto FFStack. The
     * negative button and the back key both end in closeCard.
     */
    public void getInfo() {

        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.getInfoMsg)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();

                                MemberIdentityVerifyFragment fragment = new MemberIdentityVerifyFragment();
                                FragmentTransaction ft = mActivity
                                        .getSupportFragmentManager()
                                        .beginTransaction();
                                mActivity.FFStack.push(fragment);
                                ft.setCustomAnimations(R.anim.push_up_enter,
                                        R.anim.no_anim);
                                ft.add(R.id.front_fragment_container, fragment,
                                        "MemberIdentityVerifyFragment").commit();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                closeCard();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        closeCard();
                    }
                }).create();
        // With outside taps ignored, the only ways out are the two buttons or the back key, and
        // each of them reaches a handler above.
        dialog.setCanceledOnTouchOutside(false);
        // The dialog buttons exist only once the dialog is shown, so their colour is set in onShow
        // rather than right after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        getResources().getColor(R.color.alert_button));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        getResources().getColor(R.color.alert_button));

            }
        });
        dialog.show();
    }

    /**
     * Stops any running request first, so esliteSOAPTask only ever refers to the newest task.
     */
    public void startGetInfo() {

        String guid = AppHelper.getGUID(getActivity());
        Utility.stopTask(esliteSOAPTask);
        esliteSOAPTask = new EsliteSOAPInfoTask(mActivity, this);
        esliteSOAPTask.execute(guid);

    }
    /**
     * Called back by MemberSingleChoiceFragment with the view id it was given in openSCL. It
     * writes the chosen name into that TextView, which changeInfo later maps back to a code. It
     * needs the fragment's view to still exist.
     */
    public void setSC(int vid, String checkName) {
        View topV = getView();
        final TextView tv_change = (TextView) topV.findViewById(vid);
        tv_change.setText(checkName);

    }
    /**
     * Called back by MemberMultiChoiceFragment with the comma-joined names of the checked items.
     */
    public void setMC(int vid, String checkName) {
        View topV = getView();
        final TextView tv_change = (TextView) topV.findViewById(vid);
        tv_change.setText(checkName);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenHeight = Utility.getScreenHeight(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        isChanged = false;
        
        View v = inflater.inflate(R.layout.member_info, null);

        sv = (ScrollView) v.findViewById(R.id.scroll_meminfo);
        // Keeps the scroll area at least as tall as the screen.
        sv.setMinimumHeight(ScreenHeight);
        ll_inside_sv = v.findViewById(R.id.ll_inside_sv_meminfo);
        // Form and buttons stay hidden until fillData has loaded the code lists, so pickers and
        // save can't be used while the CAL lists are still null.
        ll_inside_sv.setVisibility(View.INVISIBLE);

        btn_group = v.findViewById(R.id.btn_group_meminfo);
        btn_group.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sv
                .getLayoutParams();
        // Integer arithmetic from left to right. For a 720-pixel-wide screen: 720*20=14400,
        // /22=654, *86=56244, /640=87, giving a top margin of 87.
        lp.topMargin = Utility.getScreenWidth(mActivity) * 20 / 22 * 86 / 640;

        tv_account = (TextView) v.findViewById(R.id.tv_meminfo_account);
        tv_birthday = (TextView) v.findViewById(R.id.tv_meminfo_birthday);
        tv_id = (TextView) v.findViewById(R.id.tv_meminfo_id);

        tv_sex = (TextView) v.findViewById(R.id.tv_meminfo_sex);
        tv_sex.setOnClickListener(this);

        tv_inhabit = (TextView) v.findViewById(R.id.tv_meminfo_inhabitarea);
        tv_inhabit.setOnClickListener(this);

        et_phone_area = (EditText) v.findViewById(R.id.et_meminfo_phone_area);
        et_phone_tel = (EditText) v.findViewById(R.id.et_meminfo_phone_tel);
        et_phone_ext = (EditText) v.findViewById(R.id.et_meminfo_phone_ext);

        et_sec_phone_area = (EditText) v
                .findViewById(R.id.et_meminfo_sec_phone_area);
        et_sec_phone_tel = (EditText) v
                .findViewById(R.id.et_meminfo_sec_phone_tel);

        et_mobile = (EditText) v.findViewById(R.id.et_meminfo_mobilephone);
        
        //ZIP CODE PICKER
        et_address_zip = (TextView) v.findViewById(R.id.et_meminfo_address_zip);
        address_zip = (TextView) v.findViewById(R.id.tv_address_zip);
        // The zip label opens ZipCodePicker, which gets both zip views and the address field.
        address_zip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addPicker();
			}});

        et_address = (EditText) v.findViewById(R.id.et_meminfo_address);
        et_email = (EditText) v.findViewById(R.id.et_meminfo_email);

        tv_interestitem = (TextView) v
                .findViewById(R.id.tv_meminfo_interestitem);
        tv_interestitem.setOnClickListener(this);

        tv_holdtype = (TextView) v.findViewById(R.id.tv_meminfo_holdtype);
        tv_holdtype.setOnClickListener(this);

        tv_change_pw = (TextView) v.findViewById(R.id.tv_meminfo_chang_password);
        tv_change_pw.setOnClickListener(this);

        btn_confirm = (Button) v.findViewById(R.id.btn_meminfo_confirm);
        btn_confirm.setOnClickListener(this);
        btn_cancel = (Button) v.findViewById(R.id.btn_meminfo_cancel);
        btn_cancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void checkBeforeCloseCard() {
        // Closes right away; nothing checks for unsaved edits first.
        closeCard();
    }

    @Override
    public void closeCard() {
        // Stops any pending request and hides the form again, so the next opening starts hidden
        // until fillData reveals it. It then hides the keyboard before the base class closes the
        // card.
        Utility.stopTask(esliteSOAPTask);
        ll_inside_sv.setVisibility(View.INVISIBLE);
        btn_group.setVisibility(View.INVISIBLE);
        closeSoftKB();
        super.closeCard();
    }

    public void closeSoftKB() {
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each field's window token is passed in turn, so the keyboard is hidden whichever field
        // had focus.
        imm.hideSoftInputFromWindow(et_mobile.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_email.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_address.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_address_zip.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_phone_area.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_phone_ext.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_phone_tel.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_sec_phone_area.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_sec_phone_tel.getWindowToken(), 0);
    }

    /**
     * Builds the update request from what is currently on screen. The single-choice texts are
     * mapped to code ids through CAL_sex and CAL_inhabit, and the comma-joined multi-choice texts
     * through nameA2cidA. generateCAL must have run first, or the lists are null.
     */
    void changeInfo() {

        String guid = AppHelper.getGUID(this.getActivity());
        String sex = CodeInfoHelper.findCidByName(CAL_sex, tv_sex.getText().toString());
        String InhabitedArea = CodeInfoHelper.findCidByName(CAL_inhabit, tv_inhabit.getText().toString());
        // Marry, Child and Occupation can't be edited on this form; these constants are sent in
        // every update.
        String Marry = "9";
        String Child = "9";
        String Occupation = "99";
        String Phone_Area = et_phone_area.getText().toString();
        String Phone_Tel = et_phone_tel.getText().toString();
        String Phone_Ext = et_phone_ext.getText().toString();
        String SecondPhone_Area = et_sec_phone_area.getText().toString();
        String SecondPhone_Tel = et_sec_phone_tel.getText().toString();
        String MobilePhone = et_mobile.getText().toString();
        String Address_ZipCode = et_address_zip.getText().toString();
        String Address = et_address.getText().toString();
        String Email = et_email.getText().toString();
        String tmpText = tv_interestitem.getText().toString();
        String InterestItem = CodeInfoHelper.nameA2cidA(CAL_interestitem, tmpText);
        tmpText = tv_holdtype.getText().toString();
        String HoldType = CodeInfoHelper.nameA2cidA(CAL_holdtype, tmpText);

        esliteSOAPTask = new EsliteSOAPInfoChangeTask(
                mActivity, this, guid, sex, InhabitedArea, Marry,
                Child, Phone_Area, Phone_Tel, Phone_Ext, SecondPhone_Area,
                SecondPhone_Tel, MobilePhone, Address_ZipCode, Address, Email,
                Occupation, InterestItem, HoldType);

        // All request data went in through the constructor, so execute takes no arguments.
        esliteSOAPTask.execute();
    }

    @Override
    public void onClick(View v) {
        // Before each picker opens, the scroll view is made focusable and takes focus, pulling
        // focus away from any EditText.
        switch (v.getId()) {
        case R.id.tv_meminfo_chang_password:
            closeSoftKB();
            sv.setFocusable(true);
            sv.requestFocus();
            MemberChangePasswordFragment fragment = new MemberChangePasswordFragment();
            FragmentTransaction ft = mActivity.getSupportFragmentManager()
                    .beginTransaction();
            ft.setCustomAnimations(R.anim.push_up_enter, R.anim.no_anim);
            ft.add(R.id.front_fragment_container, fragment,
                    "MemberChangePasswordFragment").commit();
            mActivity.FFStack.push(fragment);
            break;
            
        case R.id.tv_meminfo_sex:
            sv.setFocusable(true);
            sv.requestFocus();
            openSCL(CAL_sex, tv_sex, R.id.tv_meminfo_sex,"性別");
            break;
        case R.id.tv_meminfo_inhabitarea:
            sv.setFocusable(true);
            sv.requestFocus();
            openSCL(CAL_inhabit, tv_inhabit, R.id.tv_meminfo_inhabitarea,"居住地");
            break;
        case R.id.tv_meminfo_interestitem:
            sv.setFocusable(true);
            sv.requestFocus();
            openMCL(CAL_interestitem, tv_interestitem, R.id.tv_meminfo_interestitem,"感興趣的活動主題");
            break;
        case R.id.tv_meminfo_holdtype:
            sv.setFocusable(true);
            sv.requestFocus();
            openMCL(CAL_holdtype, tv_holdtype, R.id.tv_meminfo_holdtype,"喜歡的活動舉辦方式");
            break;
        case R.id.btn_meminfo_cancel:
            closeCard();
            break;
        case R.id.btn_meminfo_confirm:

            // Sends the update only when every required field is filled. Any running task is
            // stopped first, because changeInfo overwrites esliteSOAPTask.
            if(verifyField()){
            	Utility.stopTask(esliteSOAPTask);
				changeInfo();
            }

            break;
        }
    }
    
    private void addPicker(){
    	new ZipCodePicker().create(getActivity(), et_address_zip, address_zip, et_address);
    }

    /**
     * Finds the display text for a zip code. It parses the JSON stored under "ZIPCodeList" into
     * entries that each have a Country and a TownList, then returns Country followed by Town for
     * the first town whose ZIPCode matches. A null or empty zip, a parse exception, or no match
     * gives "".
     */
    private String getZipTown(String zip){
    	if (zip != null){
    		if (!zip.equals("")){
    			Type type = new TypeToken<Collection<ZIPCode>>() {}.getType();
    			Gson gson = new Gson();
    			ZIPCodeList = new ArrayList<ZIPCode>();
    			try {
	    			ZIPCodeList = gson.fromJson(CodeInfoHelper.getString(getActivity(), "ZIPCodeList"), type);
    			}catch (Exception e){
    				return "";
    			}
    			// Searches entries in stored order; the first matching town wins even if a zip
    			// appears again later.
    			for (int i=0;ZIPCodeList.size() > i; i++) {
    			    for (int j=0;j<ZIPCodeList.get(i).TownList.size();j++){
    			    	if (ZIPCodeList.get(i).TownList.get(j).ZIPCode.equals(zip)){
    			    		return ZIPCodeList.get(i).Country+ZIPCodeList.get(i).TownList.get(j).Town;
    			    	}
    			    }
    			}
    			return "";
    		}else{
    			return "";
    		}
    	}else{
    		return "";
    	}
    }
    
    /**
     * Requires gender, residence, mobile and email. Missing labels are collected in that order and
     * joined with R.string.comma, then shown in a single needFilled dialog. For example, empty
     * mobile and email give the mobile label, the comma and the email label, and the method
     * returns false.
     */
    private boolean verifyField() {
    	boolean pass = true;
    	StringBuffer sb = new StringBuffer();
    	
    	if(tv_sex.getText().toString().isEmpty()){
    		sb.append(getString(R.string.gender));
    		pass = false;
    	}
    	
    	if(tv_inhabit.getText().toString().isEmpty()){
    		if(sb.length() != 0) sb.append(getString(R.string.comma));
    		sb.append(getString(R.string.inhabit));
    		pass = false;
    	}
    	
    	if(et_mobile.getText().toString().isEmpty()){
    		if(sb.length() != 0) sb.append(getString(R.string.comma));
    		sb.append(getString(R.string.mobile));
    		pass = false;
    	}
    	
    	if(et_email.getText().toString().isEmpty()){
    		if(sb.length() != 0) sb.append(getString(R.string.comma));
    		sb.append(getString(R.string.email));
    		pass = false;
    	}
    	
    	if(!pass){
    		Utility.showDialog(getActivity(), getString(R.string.needFilled,sb.toString()));
    	}
    	
		return pass;
    }
    
    
    /**
     * Opens the single-choice picker. All names from CAL are packed into one string with AL2str.
     * The current text picks the pre-checked index, with -1 meaning none when the field is empty.
     * tv_rid is passed along so the picker can report back through setSC.
     */
    void openSCL(ArrayList<CodeObject> CAL, TextView tv, int tv_rid,String Title) {
        closeSoftKB();
        ArrayList<String> ALS = CodeInfoHelper.getALname(CAL);
        String tmpStr = Utility.AL2str(ALS);
        
        String text = tv.getText().toString();
        int checkidx;
        if (text.isEmpty()){
        	checkidx = -1;
        }else{
        	checkidx = CodeInfoHelper.findCodeIndexByName(CAL, text);
        }
        MemberSingleChoiceFragment fragment = new MemberSingleChoiceFragment(tv_rid,
                tmpStr, checkidx,MemberInfoFragment.this,Title);
        FragmentTransaction ft = mActivity
                .getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.no_anim);
        ft.add(R.id.front_fragment_container, fragment,
                "MemberSingleChoiceFragment").commit();
        mActivity.FFStack.push(fragment);
    }

    /**
     * Opens the multi-choice picker. The current comma-joined names are turned into a list of
     * indices and then a string, or "" when the field is empty, so the picker can pre-check them.
     * It reports back through setMC.
     */
    void openMCL(ArrayList<CodeObject> CAL, TextView tv, int tv_rid,String Title) {
        closeSoftKB();
        ArrayList<String> ALS = CodeInfoHelper.getALname(CAL);
        String tmpStr = Utility.AL2str(ALS);
        
        String text = tv.getText().toString();
        String checksStr;
        if (text.isEmpty()){
        	checksStr = "";
        }else{
        	ArrayList<Integer> ALSI = CodeInfoHelper.nameA2idxAL(CAL, text);
        	checksStr = Utility.AL2str(ALSI);
        }
        MemberMultiChoiceFragment fragment = new MemberMultiChoiceFragment(
                tv_rid, tmpStr, checksStr,MemberInfoFragment.this,Title);
        FragmentTransaction ft = getActivity()
                .getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.no_anim);
        ft.add(R.id.front_fragment_container, fragment,
                "MemberMultiChoiceFragment").commit();
        mActivity.FFStack.push(fragment);
    }

    /**
     * Fills the read-only header lines as label, colon and value, then the editable fields, and
     * resolves the zip label through getZipTown. If generateCAL throws JSONException, a
     * server-error dialog is shown whose confirm or cancel calls onBackPressed. The early return
     * leaves the form hidden.
     */
    void fillData(SOAPTask.MemInfoDesc resDesc) {

        tv_account.setText(getString(R.string.name) + getString(R.string.colon) + resDesc.Name);
        tv_birthday.setText(getString(R.string.birthday) + getString(R.string.colon) + resDesc.Birthday);
        tv_id.setText(getString(R.string.personal_id) + getString(R.string.colon) + resDesc.ID_Number);

        et_phone_area.setText(resDesc.Phone_Area);
        et_phone_tel.setText(resDesc.Phone_Tel);
        et_phone_ext.setText(resDesc.Phone_Ext);
        et_sec_phone_area.setText(resDesc.SecondPhone_Area);
        et_sec_phone_tel.setText(resDesc.SecondPhone_Tel);
        et_mobile.setText(resDesc.MobilePhone);
        et_address_zip.setText(resDesc.Address_ZipCode);
        address_zip.setText(getZipTown(resDesc.Address_ZipCode));
        et_address.setText(resDesc.Address);
        et_email.setText(resDesc.Email);

        try {
            generateCAL(resDesc);
        } catch (JSONException e) {
            e.printStackTrace();

            AlertDialog dialog = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.server_error)
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    mActivity.onBackPressed();
                                }
                            }).create();

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    mActivity.onBackPressed();
                }
            });
            // As in getInfo, outside taps are ignored, so only the confirm button or the back key
            // leads to onBackPressed.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(
                                    getResources().getColor(
                                            R.color.alert_button));
                }
            });
            dialog.show();

            return;
        }

        // Reached only after generateCAL succeeded, so every CAL list the pickers and changeInfo
        // need is set.
        btn_group.setVisibility(View.VISIBLE);
        ll_inside_sv.setVisibility(View.VISIBLE);
    }

    /**
     * For each choice field, passes its TextView, a code-list key and the server value to
     * CodeInfoHelper. The returned list is kept for later name-to-code lookups. isChanged is
     * cleared afterwards because these texts came from the server, not the user.
     */
    void generateCAL(SOAPTask.MemInfoDesc resDesc) throws JSONException {

        CAL_sex = CodeInfoHelper.setSingleChoiceListText(mActivity, tv_sex,
                    "code_sex", resDesc.Sex);
        CAL_inhabit = CodeInfoHelper
                .setSingleChoiceListText(mActivity, tv_inhabit, "code_inhab",
                        resDesc.InhabitedArea);
        CAL_interestitem = CodeInfoHelper.setMultiChoiceListText(mActivity,
                tv_interestitem, "code_interest", resDesc.InterestItem);
        CAL_holdtype = CodeInfoHelper.setMultiChoiceListText(mActivity,
                tv_holdtype, "code_holdtype", resDesc.HoldType);
        isChanged = false;
    }
}
