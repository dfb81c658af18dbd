/*
 * Collects a card application form and submits it through a SOAP task. On creation a content task
 * makes sure the code tables are present, then shows the terms text in a WebView under a dimming
 * overlay; once the page is drawn, fill() attaches code lists to the four selector fields. Ticking
 * the terms box and pressing its button fades the overlay and reveals the send controls; confirm()
 * validates the form, asks for confirmation and runs ApplyCardTask, whose result code 7 opens
 * VerifyActivity. finish() asks before leaving unless isGiveUp is set, and onActivityResult writes
 * returned choices into the TextView named by the result.
 */
package com.ixletia.eslite.applycard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.ContentBaseSoapTask;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.MultiChoiceListActivity;
import com.ixletia.eslite.common.SingleChoiceListActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.ZipCodePicker;
import com.ixletia.eslite.model.CodeObject;
import com.ixletia.eslite.model.ZIPCode;
import com.localytics.android.LocalyticsSession;

import java.util.ArrayList;

import org.json.JSONException;

public class CardApplyActivity extends BaseActivity {
    /**
     * Starts the form for a result under REQUEST_CODE so the caller can learn whether an
     * application went through; the slide-left transition is mirrored by the slide-right one in
     * finish().
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CardApplyActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }
    
    /**
     * Form fields bound by the view injector; each one is read in ApplyCardTask.onPreExecute()
     * when the application is sent.
     */
    @InjectView(R.id.et_name) EditText et_name;
    @InjectView(R.id.et_birthday) EditText et_birthday;
    @InjectView(R.id.et_id) EditText et_id;
    @InjectView(R.id.tv_sex) TextView tv_sex;
    @InjectView(R.id.tv_inhabit) TextView tv_inhabit;
    @InjectView(R.id.et_phone_area) EditText et_phone_area;
    @InjectView(R.id.et_phone_tel) EditText et_phone_tel;
    @InjectView(R.id.et_phone_ext) EditText et_phone_ext;
    @InjectView(R.id.et_sec_phone_area) EditText et_sec_phone_area;
    @InjectView(R.id.et_sec_phone_tel) EditText et_sec_phone_tel;
    @InjectView(R.id.et_mobilephone) EditText et_mobile;
    @InjectView(R.id.et_address) EditText et_address;
    @InjectView(R.id.et_email) EditText et_email;
    
    /**
     * Terms checkbox, send button, terms WebView and the form's ScrollView, which clickSCL()
     * focuses before opening a list.
     */
    @InjectView(R.id.cb_applycard_serviceuse) CheckBox cb_apply;
    @InjectView(R.id.btn_confirm) Button btn_confirm;
    @InjectView(R.id.webview_applycard_serviceuse) WebView webview;
    @InjectView(R.id.sv) ScrollView sv;
    
    /**
     * popupView is the dimming overlay over the terms; rl_root is only touched in onDestroy(),
     * where its children are cleared.
     */
    @InjectView(R.id.popup_view) View popupView;
    @InjectView(R.id.root) RelativeLayout rl_root;
    //上一頁
    @Override
    public void finish(){
        // Two-pass close: the first call only shows a give-up prompt. Its positive button sets
        // isGiveUp and calls finish() again, which then takes the else branch. Cancel or back only
        // dismisses the prompt, and the activity stays open.
        if(!isGiveUp){
            AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage(R.string.give_up_apply_card)
            .setCancelable(true)
            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isGiveUp = true;
                    finish();
             }})
             .setNegativeButton(R.string.cancel,null).create();
            // Outside touches do not dismiss the prompt; the buttons are recoloured in onShow
            // because getButton() only returns them once the dialog is shown.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(getResources().getColor(R.color.alert_button));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(getResources().getColor(R.color.alert_button));
                    }
                });
            dialog.show();
        }else{
            // A pending or running apply request is cancelled with interruption before the
            // activity closes; a task that already finished is left alone.
            if(esliteSOAPTask != null && esliteSOAPTask.getStatus() != AsyncTask.Status.FINISHED)
                esliteSOAPTask.cancel(true);
            super.finish();
            overridePendingTransition(R.anim.slide_right_enter,R.anim.slide_right_exit);
        }
    }
    
    @Override
    protected void onDestroy(){
        // Children of the root are removed before the WebView is stopped, freed and destroyed, and
        // both tasks are handed to Utility.stopTask before the base teardown. esliteSOAPTask is
        // still null at this point if no application was sent.
        rl_root.removeAllViews();
        webview.stopLoading();
        webview.freeMemory();
        webview.destroy();
        
        Utility.stopTask(contentTask);
        Utility.stopTask(esliteSOAPTask);
        super.onDestroy();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request 100 returns a single choice under 'check' and request 200 a multi choice under
        // 'checks'; both name the TextView to update through the 'vid' extra. Request 110 routes
        // into finish(): after a successful application isGiveUp is already true, so the activity
        // closes at once; otherwise the give-up prompt appears.
        switch (requestCode){
        case 100:
            if(resultCode == Activity.RESULT_OK && data != null){
                TextView tv = (TextView)findViewById(data.getExtras().getInt("vid"));
                tv.setText(data.getExtras().getString("check"));
            }
            break;
        case 200:
            if(resultCode == Activity.RESULT_OK && data != null){
                TextView tv = (TextView)findViewById(data.getExtras().getInt("vid"));
                tv.setText(data.getExtras().getString("checks"));
            }
            break;
        case 110:
            finish();
            break;
        }
        // The base handler still runs for every request code, including ones this switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static final int REQUEST_CODE = 105;
    
    @Override 
    protected int getContentView(){
        return R.layout.activity_card_apply; 
    }
    
    /**
     * Terms content task, started in onCreate() and stopped in onDestroy().
     */
    private ServiceUseContentTask contentTask;

    @InjectView(R.id.nation) TextView nation;
    @InjectView(R.id.email_back) EditText email_back;
    @InjectView(R.id.password) EditText password;
    @InjectView(R.id.password_confirm) EditText passwordConfirm;
    @InjectView(R.id.registration_location) TextView registrationLocation;
    @InjectView(R.id.tv_address_zip) TextView address_zip;
    @InjectView(R.id.tv_zip_code) TextView zip_code;
    
    /**
     * Code lists stored by fill(); onPreExecute() maps the selected display names back to code ids
     * through them.
     */
    private ArrayList<CodeObject> CAL_sex, CAL_inhabit, nationList;
    private ArrayList<CodeObject> locationList;
    private ArrayList<ZIPCode> ZIPCodeList;
    /**
     * isGiveUp lets finish() close without the prompt. isSendingApply blocks a second submission
     * from the moment sendApplyRequest() runs until the task's onPostExecute().
     */
    private boolean isGiveUp = false;
    private boolean isSendingApply = false;
    
    protected EsliteSOAPTask esliteSOAPTask;
    private LocalyticsSession localyticsSession;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar end text and the confirm button start hidden and only become visible in
        // hideServiceuse() after the terms are accepted, so neither can be tapped before then.
        getToolBarEndText().setText(R.string.send);
        getToolBarEndText().setVisibility(View.GONE);
        btn_confirm.setVisibility(View.INVISIBLE);

        // The 'ServiceUse' argument is passed through to the base content task's sendRequest(),
        // and the content it yields arrives in showContent().
        contentTask = new ServiceUseContentTask(this);
        contentTask.execute("ServiceUse");
        
        // A black drawable at alpha 130 out of 255 dims the form behind the terms overlay.
        Drawable d = new ColorDrawable(Color.BLACK);
        d.setAlpha(130);
        popupView.setBackgroundDrawable(d);
        popupView.setOnTouchListener(new View.OnTouchListener(){
            //避免使用者連同背景點擊其他移件，因此multi_touch事件必須吃掉
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
            
        });
        
        // The terms page gets built-in zoom controls and the smallest text size.
        WebSettings webviweSetting = webview.getSettings();
		webviweSetting.setBuiltInZoomControls(true);
		webviweSetting.setTextSize(WebSettings.TextSize.SMALLEST);
		
        // The analytics session is opened and uploaded here, opened again in onResume(), and
        // closed then uploaded in onPause(), so each foreground span is bracketed by an open and a
        // close.
        localyticsSession = new LocalyticsSession(getApplicationContext(), 
                "YOUR_LOCALYTICS_APP_KEY"); 
        localyticsSession.open();
        localyticsSession.upload();
    }
    
    private void addPicker(){
        // A new picker is created on every tap and receives zip_code, address_zip and et_address.
        ZipCodePicker picker = new ZipCodePicker();
        picker.create(this, zip_code, address_zip, et_address);
    }
    
    @OnClick(R.id.tv_address_zip)
    void address_zip(){
        addPicker();
    }
    
    @OnClick(R.id.btn_applycard_serviceuse)
    void hideServiceuse(){
        // The overlay only goes away once the terms box is ticked; otherwise a prompt asks for it
        // and nothing else changes.
        if(cb_apply.isChecked()){
            // Fades the overlay from fully opaque to transparent over 250 ms with acceleration.
            // Hiding the overlay and showing the send controls wait for onAnimationEnd, so the
            // controls appear only after the fade completes.
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(0);
            fadeOut.setDuration(250);
            fadeOut.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {}
    
                @Override
                public void onAnimationEnd(Animation animation) {
                    popupView.setVisibility(View.GONE);
                    getToolBarEndText().setVisibility(View.VISIBLE);
                    btn_confirm.setVisibility(View.VISIBLE);
                }
    
                @Override
                public void onAnimationRepeat(Animation animation) {}    
            });
            popupView.startAnimation(fadeOut);
        }else{
            Utility.showDialog(this, getString(R.string.please_check_option));
        }
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        localyticsSession.open();
    }
    @Override
    protected void onPause(){
        localyticsSession.close();
        localyticsSession.upload();
        super.onPause();
    }
    
    @Override
    public void onStart() {
        // Reports this screen to the tracker each time the activity starts.
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Apply New Card Form");
    }
    
    /**
     * Loads the terms content, first making sure the code tables exist, because fill() asks for
     * code lists by name once the page has been drawn.
     */
    class ServiceUseContentTask extends ContentBaseSoapTask{
        private Activity activity;
        ServiceUseContentTask(Activity activity){
            super(activity); this.activity = activity;
        }
        
        protected int sendRequest(Object... params)    throws Exception{
            // The code table is fetched only when the stored one fails the check. A null response,
            // a nonzero RC or a cancellation returns 112 before the terms are requested. On
            // success the codes are stored before super.sendRequest() loads the content.
            if(!CodeInfoHelper.checkCodeTable(CardApplyActivity.this)){
                SOAPTask.CodeDesc codeDesc = new SOAPTask.CodeDesc();
                codeDesc = (SOAPTask.CodeDesc) invokeSoapRequestParseResponse(activity, codeDesc);
                if(codeDesc == null || codeDesc.RC != 0 || isCancelled())
                    return 112;
                CodeInfoHelper.setCodes(CardApplyActivity.this, codeDesc);
            }
            return super.sendRequest(params);
        }
        
        @Override
        public void showContent(String htmlString){
            // Null content leaves the WebView empty and the overlay in place.
            if(htmlString == null)return;
            webview.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8",null);
            // The picture listener fires once the page has drawn. fill() runs then, the progress
            // dialog is dismissed, and the listener removes itself so this happens only for the
            // first picture. An exception in fill() is printed and still lets the dialog close.
            webview.setPictureListener(new MyPictureListener(){
	            @Override
	            public void onNewPicture(WebView view, Picture picture) {
		            try {
			            fill();
		            } catch (Exception e) {
			            e.printStackTrace();
		            }
		            currentProgressDialog.dismiss();
		            view.setPictureListener(null);
	            }
            
            });
        }
        
    }
    
    /**
     * Each selector TextView gets its code list as its tag, which clickSCL() reads back when the
     * field is tapped. The lists are also kept in fields for ApplyCardTask.onPreExecute().
     */
    void fill()    throws JSONException{
        CAL_sex = CodeInfoHelper.setSingleChoiceListText(this, tv_sex, "code_sex", "");
        tv_sex.setTag(CAL_sex);
        
        CAL_inhabit = CodeInfoHelper.setSingleChoiceListText(this, tv_inhabit, "code_inhab", "");
        tv_inhabit.setTag(CAL_inhabit);
        
        nationList = CodeInfoHelper.setSingleChoiceListText(this, nation, "Nationality", "");
        nation.setTag(nationList);
        
        locationList = CodeInfoHelper.setSingleChoiceListText(this, registrationLocation, "JoinPlace", "");
        registrationLocation.setTag(locationList);
    }
    
    /**
     * Collects the label of every empty required field, in the order checked below and joined by
     * the comma resource, into one message. For example, with name and email empty it shows
     * needFilled with the name label, the comma and the email label. Phone numbers, address, zip
     * code, backup email and registration place are not checked. The two passwords are compared
     * only when nothing is missing, and true is returned only if they match.
     */
    private boolean verifyField(){
        boolean flag = false;
        StringBuffer sb = new StringBuffer();
        
        if(et_name.getText().toString().isEmpty()){
            sb.append(getString(R.string.name));
        }
        
        if(et_id.getText().toString().isEmpty()){
            if(sb.length() != 0)
                sb.append(getString(R.string.comma));
            sb.append(getString(R.string.personal_id_apply));
        }
        
        if(tv_sex.getText().toString().isEmpty()){
            if(sb.length() != 0)
                sb.append(getString(R.string.comma));
            sb.append(getString(R.string.gender));
        }
        
        if(tv_inhabit.getText().toString().isEmpty()){
            if(sb.length() != 0)
                sb.append(getString(R.string.comma));
            sb.append(getString(R.string.inhabit));
        }
        
        if(et_birthday.getText().toString().isEmpty()){
            if(sb.length() != 0)
                sb.append(getString(R.string.comma));
            sb.append(getString(R.string.birthday));
        }
        
        if(et_mobile.getText().toString().isEmpty()){
            if(sb.length() != 0)
                sb.append(getString(R.string.comma));
            sb.append(getString(R.string.mobile));
        }

        if(et_email.getText().toString().isEmpty()){
            if(sb.length() != 0)
                sb.append(getString(R.string.comma));
            sb.append(getString(R.string.email));
        }
        
        if(nation.getText().toString().isEmpty()){
            if(sb.length() != 0)
                sb.append(getString(R.string.comma));
            sb.append(getString(R.string.nation));
        }
        
        if(password.getText().toString().isEmpty()){
            if(sb.length() != 0)
                sb.append(getString(R.string.comma));
            sb.append(getString(R.string.password));
        }
        
        if(passwordConfirm.getText().toString().isEmpty()){
            if(sb.length() != 0)
                sb.append(getString(R.string.comma));
            sb.append(getString(R.string.password_confirm));
        }
        
        if(sb.length() != 0){
            Utility.showDialog(this, getString(R.string.needFilled, sb.toString()));
        }else{
            if(!password.getText().toString().equals(passwordConfirm.getText().toString()))
                Utility.showDialog(this, getString(R.string.msg_password_confirm));
            else
                flag = true;
        }
        return flag;
    }
    
    @OnClick({R.id.btn_confirm, R.id.end_text})
    void confirm(){
        // A valid form shows a confirmation prompt whose positive button starts the request. While
        // a request is in flight isSendingApply suppresses the prompt, although verifyField()
        // still runs and may show its own dialog.
        if(verifyField() && !isSendingApply){
            AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage(getString(R.string.register_apply_hint))
            .setCancelable(true)
            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendApplyRequest();
                    dialog.dismiss();
             }})
             .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) { }
               }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(
                    new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(getResources().getColor(R.color.alert_button));
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(getResources().getColor(R.color.alert_button));
                        }
                    });
            dialog.show();
        }
    }
    
    @OnClick({R.id.tv_sex, R.id.tv_inhabit, R.id.nation, R.id.registration_location})
    void clickSCL(View view){
        sv.setFocusable(true);
        sv.requestFocus();
        openSCL((ArrayList<CodeObject>)view.getTag(), (TextView)view, view.getId());
    }
    
    /**
     * Same steps as clickSCL(), but opens the multi-choice list instead.
     */
    void clickMCL(View view){
        sv.setFocusable(true);
        sv.requestFocus();
        openMCL((ArrayList<CodeObject>)view.getTag(), (TextView)view, view.getId());
    }
    
    /**
     * An empty field launches the list with -1 so nothing is preselected; otherwise the current
     * name is looked up in the code list. tv_rid is passed along, and onActivityResult() writes
     * into the TextView whose id comes back as 'vid'.
     */
    void openSCL(ArrayList<CodeObject> CAL, TextView tv, int tv_rid){
        ArrayList<String> list = CodeInfoHelper.getALname(CAL);
        int checked = -1;
        String text = tv.getText().toString();
        if(!text.isEmpty())
            checked = CodeInfoHelper.findCodeIndexByName(CAL, text);
        SingleChoiceListActivity.launch(this, list, checked, tv_rid);
    }
    
    /**
     * The current text is turned into the indexes of the names it contains and then into a string
     * with Utility.AL2str; empty text is passed as an empty string.
     */
    void openMCL(ArrayList<CodeObject> CAL, TextView tv, int tv_rid){
        ArrayList<String> list = CodeInfoHelper.getALname(CAL);
        String checked = "";
        String text = tv.getText().toString();
        if(!text.isEmpty()){
            ArrayList<Integer> ALSI = CodeInfoHelper.nameA2idxAL(CAL, text);
            checked = Utility.AL2str(ALSI);
        }
        MultiChoiceListActivity.launch(this, list, checked, tv_rid);
    }    
    
    /**
     * SOAP task that sends the application; its constructor sets API_FAIL_TYPE to STAY, a mode
     * defined by EsliteSOAPTask.
     */
    class ApplyCardTask extends EsliteSOAPTask{
        SOAPTask.ApplyCardDesc desc;
        SOAPTask.ApplyCardDesc ResDesc;
        Activity activity;
        ApplyCardTask(Activity activity){
            super(activity); this.activity = activity;
            API_FAIL_TYPE = STAY;
        }

        @Override
        protected void    onPreExecute()    {
            // All form values are read here, before super.onPreExecute(). This step runs on the UI
            // thread of this AsyncTask, so the request descriptor is fixed before sendRequest()
            // runs. Selector texts go through findCidByName to become code ids, while the other
            // fields are sent exactly as typed.
            String name        = et_name.getText().toString();
            String id        = et_id.getText().toString();
            
            String Sex       = CodeInfoHelper.findCidByName(CAL_sex , tv_sex.getText().toString());
            String InhabitedArea = CodeInfoHelper.findCidByName(CAL_inhabit, tv_inhabit.getText().toString());
            
            String Nationality = CodeInfoHelper.findCidByName(nationList, nation.getText().toString());
            
            // These three values are not read from any view; they are always sent as fixed codes.
            String Marry         = "9";
            String Child       = "9";
            
            String Occupation   = "99";
            
            String Birthday      = et_birthday.getText().toString();
            
            String Phone_Area	= et_phone_area.getText().toString();
            String Phone_Tel    = et_phone_tel.getText().toString();
            String Phone_Ext    = et_phone_ext.getText().toString();
            
            String SecondPhone_Area    = et_sec_phone_area.getText().toString();
            String SecondPhone_Tel    = et_sec_phone_tel.getText().toString();
            
            String MobilePhone	= et_mobile.getText().toString();
            
            String Address    = et_address.getText().toString();

            String Email = et_email.getText().toString();
            
            String password = CardApplyActivity.this.password.getText().toString();
            String email_back = CardApplyActivity.this.email_back.getText().toString();
            // ZIPCode comes from the zip_code view that the picker fills, not from an edit text.
            String ZIPCode = CardApplyActivity.this.zip_code.getText().toString();
            String RegistrationLocation = CodeInfoHelper.findCidByName(locationList, 
            		CardApplyActivity.this.registrationLocation.getText().toString());
            
            desc    = new SOAPTask.ApplyCardDesc("", name, id, Sex, InhabitedArea, Marry, Child, 
            		Birthday, Phone_Area, Phone_Tel, Phone_Ext, SecondPhone_Area, SecondPhone_Tel, 
            		MobilePhone, ZIPCode, Address, Email, Occupation, Nationality, password, email_back, RegistrationLocation);
            super.onPreExecute();
        }


        @Override
        protected int sendRequest(Object... args) throws Exception {
            // A null parsed response maps to 112; otherwise the server's RC becomes the task's
            // result code.
            ResDesc = (SOAPTask.ApplyCardDesc) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null ? ResDesc.RC : 112;
        }
        
        @Override
        protected void processResponse(int resultCode){
            // The activity is held through a weak reference. Code 7 marks isGiveUp and RESULT_OK,
            // so a later finish() closes without the prompt and the caller sees success, then
            // launches VerifyActivity with the returned rGUID and ID, but only while the activity
            // is still alive. Any other code shows the response's RM message.
            Activity currentActivity = currentActivityWR.get();
            switch(resultCode){
            case 7:
                if(currentActivity != null){
                    isGiveUp = true;
                    setResult(Activity.RESULT_OK);
                    VerifyActivity.launch(currentActivity, ResDesc.rGUID, ResDesc.ID);
                }
                break;
            default:
                Utility.showCommonDialog(CardApplyActivity.this, ResDesc.RM);
                break;
            }
        }
        
        /**
         * isSendingApply is cleared after the base handling, so confirm() can prompt again for a
         * retry.
         */
        protected void onPostExecute(Integer resultCode){
            super.onPostExecute(resultCode);
            isSendingApply = false;
        }
    }
    
    
    void sendApplyRequest(){
        // The flag is set before the task starts, so a second confirm() during the request shows
        // no prompt. The task is kept in esliteSOAPTask so that finish() and onDestroy() can stop
        // it.
        isSendingApply = true;
        esliteSOAPTask = new ApplyCardTask(this);
        esliteSOAPTask.execute();
    }
}
