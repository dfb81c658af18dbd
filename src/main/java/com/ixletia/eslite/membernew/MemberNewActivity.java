/*
 * Shows a signed-in member's home screen: a greeting, an optional news message, tappable rows for
 * spending record, points and coupons, a card progress image, and buttons leading to the card,
 * favourites, notifications, identity check and logout. Each onStart runs CheckIsOverdueTask,
 * whose reply either signs the member out through checkOverDueFail or calls startCheck to enforce
 * the locally stored login end date. Each onResume runs GetCardInfoTask, whose reply fills the
 * rows and starts the runnable that steps the progress image. IdentityVerifyTask resubmits the
 * stored ID with a typed password and opens the member-info screen only when the returned GUID
 * matches the stored one. The tasks, dialogs and runnable all share the activity's view fields and
 * the login state kept through AppHelper.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.AESUtil;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.coupon.CouponActivity;
import com.ixletia.eslite.encryption.EncryptionUtility;
import com.ixletia.eslite.favorite.FavoriteActivity;
import com.ixletia.eslite.form.AlertItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.formitem.TextItem;
import com.ixletia.eslite.notification.NotificationActivity;
import com.ixletia.eslite.ticket.TicketActivity;
import com.ixletia.widget.FormView;

import java.text.NumberFormat;
import java.util.Calendar;

public class MemberNewActivity extends BaseActivity{

    @InjectView(R.id.view_name)
    TextView view_name;

    @InjectView(R.id.btn_news)
    TextView btn_news;

    @InjectView(R.id.view_image)
    ImageView view_image;

    @InjectView(R.id.view_tip)
    TextView view_tip;

    @InjectView(R.id.view_limit)
    View view_limit;

    @InjectView(R.id.view_limit_date)
    TextView view_limit_date;

    @InjectView(R.id.form_view)
    FormView formview;

    @InjectView(R.id.view_message)
    TextView view_message;

    /**
     * These rows are created in initView and filled in by GetCardInfoTask's reply, whose figures
     * go into their sub-texts. initView runs in onCreate, before onResume can start that task.
     */
    TextItem record;
    TextItem point;
    TextItem ticket;

    /**
     * Holds the coupon chooser dialog that was last shown, so the item listeners inside it can
     * dismiss it after launching a screen.
     */
    AlertDialog ad = null;

    /**
     * While this is true, startCheck does nothing at all.
     */
    private boolean isExpiredDateDialogFront = false;
    boolean isJustCreate = true; // 使用者是否剛建立此畫面

    protected GetCardInfoTask getCardInfoTask;
    IdentityVerifyTask identityVerifyTask;
    private CheckIsOverdueTask checkIsOverdueTask;

    /**
     * These are labels for the five reserve-login choices, indexed by the stored setting 0 to 4.
     * startCheck sends them as tracker event labels.
     */
    private String[] reserveLoginOptions;

    @Override
    protected int getContentView() {
        return R.layout.activity_member_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.memberhome_title));
        // The toolbar's end text becomes the logout control; the injector wires end_text to
        // logout.
        getToolBarEndText().setText(R.string.logout);
        // This is loaded before onStart can lead to startCheck, which indexes this array.
        reserveLoginOptions = getResources().getStringArray(R.array.reserve_login_options);
        initView();
    }

    /**
     * Builds the three rows into one FormView adapter, with a thin line item before and after
     * each. Each row's sub-text starts empty and is recoloured here, so the figures filled in
     * later appear in the section colour.
     */
    private void initView(){

        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(new FineLineItem(this));
        record = new TextItem(this,getString(R.string.memberhome_record),"",true);
        record.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCostActivity.launch(MemberNewActivity.this);
            }
        });
        TextView tv2 = record.getSubText();
        tv2.setTextColor(getResources().getColor(R.color.section_text));
        adapter.add(record);
        adapter.add(new FineLineItem(this));
        point = new TextItem(this,getString(R.string.memberhome_point),"",true);
        point.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPointActivity.launch(MemberNewActivity.this);
            }
        });
        TextView tv3 = point.getSubText();
        tv3.setTextColor(getResources().getColor(R.color.section_text));
        adapter.add(point);
        adapter.add(new FineLineItem(this));
        // Tapping the coupon row does not launch a screen directly. It opens a chooser between the
        // two ticket screens, each built as an AlertItem inside a FormView.
        ticket = new TextItem(this,getString(R.string.memberhome_ecoupon),"",true);
        ticket.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MemberNewActivity.this);
                final AlertItem eslite_ticket = new AlertItem(MemberNewActivity.this,getString(R.string.eslite_ticket));
                final AlertItem app_ticket = new AlertItem(MemberNewActivity.this,getString(R.string.app_ticket));

                eslite_ticket.getLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TicketActivity.launch(MemberNewActivity.this);
                        // ad is read only when the item is tapped, and by then builder.show()
                        // below has assigned the shown dialog.
                        ad.dismiss();
                    }
                });

                app_ticket.getLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CouponActivity.launch(MemberNewActivity.this);
                        ad.dismiss();
                    }
                });

                FormView.Adapter adapter = new FormView.Adapter();
                adapter.add(eslite_ticket);
                adapter.add(app_ticket);
                View loginView = LayoutInflater.from(MemberNewActivity.this).inflate(R.layout.view_alert,null);
                final FormView formView = (FormView)loginView.findViewById(R.id.formView);
                formView.setAdapter(adapter);
                builder.setTitle(getString(R.string.ticket));
                builder.setView(loginView);
                builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The shown dialog is kept in ad so the item listeners above can close it.
                ad = builder.show();
                // The neutral button exists only once the dialog is shown, so its colour is set
                // after show().
                Button nbutton = ad.getButton(DialogInterface.BUTTON_NEUTRAL);
                nbutton.setTextColor(getResources().getColor(R.color.alert_button));

            }
        });
        TextView tv4 = ticket.getSubText();
        tv4.setTextColor(getResources().getColor(R.color.section_text));
        adapter.add(ticket);
        adapter.add(new FineLineItem(this));

        formview.setAdapter(adapter);

    }

    @OnClick(R.id.btn_card)
    void btn_card(){
        MemberCardActivity.launch(MemberNewActivity.this);
    }
    @OnClick(R.id.btn_collect)
    void btn_collect(){
        FavoriteActivity.launch(MemberNewActivity.this);
        System.gc();
    }
    @OnClick(R.id.btn_news)
    void btn_news(){
        NotificationActivity.launch(MemberNewActivity.this);
    }
    /**
     * Asks for the password in a masked field. On confirm, empty input gets a prompt, and input
     * failing Utility.verifyPWCorrectness gets a wrong-password message. Only otherwise is
     * IdentityVerifyTask run with the stored ID and the login-ID type. Cancel just closes the
     * dialog.
     */
    @OnClick(R.id.btn_info)
    void btn_info() {

        ((MyApplication) getApplication()).sendTrackerScreen("Identity Confirm");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MemberNewActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog, null);

        dialogBuilder.setView(dialogView);

        final EditText edt = (EditText) dialogView.findViewById(R.id.edit1);
        edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        dialogBuilder.setTitle(getString(R.string.memberhome_a_checktitle));
        dialogBuilder.setMessage(getString(R.string.memberhome_a_checkmsg));
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (edt.getText().toString().isEmpty()){
                    Utility.showDialog(MemberNewActivity.this, R.string.enter_password_msg);
                }else {
                    if (Utility.verifyPWCorrectness(edt.getText().toString())) {
                        String pw = edt.getText().toString();
                        identityVerifyTask = new IdentityVerifyTask(MemberNewActivity.this, AppHelper.getLoginIdType(MemberNewActivity.this));
                        // The ID comes from EncryptionUtility rather than the dialog, so only the
                        // password is typed. execute passes the ID and password as params[0] and
                        // params[1] of sendRequest.
                        identityVerifyTask.execute(EncryptionUtility.readID(MemberNewActivity.this), pw);
                    } else {
                        Utility.showDialog(MemberNewActivity.this, R.string.memberhome_wrongpwd);
                    }
                }
            }
        });

        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Buttons are fetched after show(), since an AlertDialog creates them only when shown.
        // Both buttons get the same colour.
        Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.alert_button));
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        pbutton.setTextColor(getResources().getColor(R.color.alert_button));

    }
    /**
     * Clears the stored login, GUID, login end date and new-message flag, then leaves the screen
     * the same way the back button does.
     */
    @OnClick(R.id.end_text)
    void logout() {
        //put process logout here
        AppHelper.removeLogin(this);
        AppHelper.removeGUID(this);
        AppHelper.removeLoginEDate(this);
        AppHelper.removeIsNewMessage(this);

        onBackPressed();
    }

    /**
     * This runs on every start, not only the first, so returning to this screen asks the server
     * again before startCheck applies the local end date.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((MyApplication)getApplication()).sendTrackerScreen("Member");
        checkIsOverdueTask = new CheckIsOverdueTask(MemberNewActivity.this, getString(R.string.check_overdue_progressing_title));
        checkIsOverdueTask.execute();
    }

    /**
     * This is called from CheckIsOverdueTask's reply. It signs the user out with an expiry dialog
     * when AppHelper no longer reports a login or the stored end date has passed. Otherwise it
     * makes sure an end date exists, computing one from the saved reserve-login choice.
     */
    public void startCheck () {
        if (!isExpiredDateDialogFront) {
            // 是否過期
            if (!AppHelper.checkLogin(this)) {
                // When no login is reported, the GUID and login are cleared and a dialog is shown.
                // Confirm and cancel both finish this screen with the slide-right animation, and
                // outside touches are disabled so one of those two paths is taken.
                AppHelper.removeGUID(this);
                AppHelper.removeLogin(this);

                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.login_expired_error_msg)
                        .setCancelable(true)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MemberNewActivity.this.finish();
                                overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                MemberNewActivity.this.finish();
                                overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                // Colouring waits for onShow because the positive button does not exist before the
                // dialog is shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    }
                });
                dialog.show();
            } else {// 檢查user授權保留時間
                if (AppHelper.containLoginEDate(this)) { // 若包含授權保留時間
                    // The end date is stored as a string of epoch milliseconds and parsed back
                    // here.
                    Long expireTime = Long.parseLong(AppHelper.getLoginEDate(this));
                    Calendar c = Calendar.getInstance();
                    Long currentTime = c.getTimeInMillis();
                    // The login counts as expired only when the current time is strictly later
                    // than the end date. It gets the same sign-out dialog and finish as the
                    // no-login branch.
                    if (currentTime > expireTime) {
                        AppHelper.removeGUID(this);
                        AppHelper.removeLogin(this);
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.login_expired_error_msg)
                                .setCancelable(true)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MemberNewActivity.this.finish();
                                        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        MemberNewActivity.this.finish();
                                        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                                    }
                                })
                                .create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                            }
                        });
                        dialog.show();
                    } else if (isJustCreate) {
                        isJustCreate = false;
                    }
                } else if (!AppHelper.containLoginEDate(this)) { // 若不包含授權保留時間
                    // With no end date yet but a saved choice, the choice becomes a date counted
                    // from now. A check at time T with choice 2 stores T plus seven days. Choice 4
                    // adds nothing, so the end date is T itself and the next check after that
                    // moment expires the login.
                    if (AppHelper.containReserveLoginSetting(this)) { // 檢查是否有儲存過使用者的設定
                        int reserveLoginSetting = AppHelper.getReserveLoginSetting(this);
                        Calendar calendar = Calendar.getInstance();

                        switch (reserveLoginSetting) {
                            case 0:
                                // 10年
                                calendar.add(Calendar.YEAR, 10);
                                // Each case writes back the same choice and reports its label, so
                                // the stored setting and the tracker event match the date
                                // computed.
                                AppHelper.setReserveLoginSetting(this, 0);
                                ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction", "Select Login Status Expire Time", reserveLoginOptions[0]);
                                break;
                            case 1:
                                // 1個月
                                calendar.add(Calendar.MONTH, 1);
                                AppHelper.setReserveLoginSetting(this, 1);
                                ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction", "Select Login Status Expire Time", reserveLoginOptions[1]);
                                break;
                            case 2:
                                // 1星期
                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                AppHelper.setReserveLoginSetting(this, 2);
                                ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction", "Select Login Status Expire Time", reserveLoginOptions[2]);
                                break;
                            case 3:
                                // 1天
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                                AppHelper.setReserveLoginSetting(this, 3);
                                ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction", "Select Login Status Expire Time", reserveLoginOptions[3]);
                                break;
                            case 4:
                                // 不保留
                                AppHelper.setReserveLoginSetting(this, 4);
                                ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction", "Select Login Status Expire Time", reserveLoginOptions[4]);
                                break;
                            // An unknown choice leaves the calendar at now, re-saves no setting
                            // and sends no event, yet the current time is still stored as the end
                            // date below.
                            default:
                                break;
                        }

                        // The end date is saved as epoch milliseconds, the form the end-date
                        // branch above parses back on the next check.
                        AppHelper.setLoginEDate(this, calendar.getTimeInMillis());

                        if (isJustCreate) {
                            isJustCreate = false;
                        }
                    } else {
                        /** 如果未曾儲存過，預設10年 */
                        Calendar calendar = Calendar.getInstance();
                        // On a first visit with no saved choice, the code defaults to ten years
                        // (choice 0), stores the choice and end date, and tells the user once
                        // through a dialog. isJustCreate is left unchanged in this path.
                        calendar.add(Calendar.YEAR, 10);

                        AppHelper.setReserveLoginSetting(this, 0);
                        ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction", "Select Login Status Expire Time", reserveLoginOptions[0]);

                        AppHelper.setLoginEDate(this, calendar.getTimeInMillis());

                        Utility.showDialog(this, R.string.first_time_setting_login_reserve_time_message);
                    }
                }
            }
        }
    }

    /**
     * Called when the server reports the login is no longer valid. It clears the login, GUID and
     * end date, shows the server's message RM, and finishes the screen on either confirm or
     * cancel.
     */
    public void checkOverDueFail(SOAPTask.CheckIsOverdueDesc resDesc) {
        AppHelper.removeLogin(this);
        AppHelper.removeGUID(this);
        AppHelper.removeLoginEDate(this);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(resDesc.RM)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MemberNewActivity.this.finish();
                        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        MemberNewActivity.this.finish();
                        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Card info is fetched on every resume with the current GUID, so the figures refresh after
        // returning from the record, point or coupon screens.
        String guid = AppHelper.getGUID(MemberNewActivity.this);
        getCardInfoTask = new GetCardInfoTask(MemberNewActivity.this);
        getCardInfoTask.execute(guid);
        // The news button's top icon follows the stored new-message flag each time the screen
        // resumes.
        if(AppHelper.getIsNewMessage(this)) {
            Drawable img = getResources().getDrawable(R.drawable.btn_a1_news_n);
            btn_news.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        } else {
            Drawable img = getResources().getDrawable(R.drawable.btn_a1_news_empty);
            btn_news.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        }

    }

    /**
     * Fetches the card summary for the GUID passed as the first execute argument. Its reply sets
     * the greeting, message, row figures and the progress animation.
     */
    class GetCardInfoTask extends EsliteSOAPTask {
        SOAPTask.GetCardInfoDesc ResDesc;
        private Activity activity;

        GetCardInfoTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {

            String guid = (String)params[0];
            SOAPTask.GetCardInfoDesc desc = new SOAPTask.GetCardInfoDesc(guid);
            ResDesc = (SOAPTask.GetCardInfoDesc) invokeSoapRequestParseResponse(activity, desc);

            // A null reply maps to 112, the same code IdentityVerifyTask uses for a connection
            // error.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            Log.i("icettt",""+new Gson().toJson(ResDesc));
            if (resultCode != 0) { // an error answer carries no figures
                Utility.showCommonDialog(activity, ResDesc.RM);
                return;
            }

            view_name.setText(""+ResDesc.Greetings);
            // The message view is hidden for a null or empty NewsMsg, so an old message does not
            // stay visible after a refresh.
            if ( !TextUtils.isEmpty(ResDesc.NewsMsg)) {//若NewsMsg非空字串才副值。
                view_message.setText("" + ResDesc.NewsMsg);
                view_message.setVisibility(View.VISIBLE);
            }else {
                view_message.setVisibility(View.GONE);
            }

            // AddMoney arrives as text. It is parsed as a double and formatted with the default
            // locale's grouping, so "12345" shows as "12,345" in an English locale. Points and
            // coupon counts are shown as received.
            NumberFormat numberFormat1 = NumberFormat.getNumberInstance();
            record.getSubText().setText(numberFormat1.format(Double.parseDouble(ResDesc.AddMoney))+" "+ getString(R.string.g_member_dollar));
            point.getSubText().setText(ResDesc.AddPoint+" "+ getString(R.string.g_member_point));
            ticket.getSubText().setText(ResDesc.CouponAmount+" "+ getString(R.string.g_member_afew));
            String kind = ResDesc.CardKind;
            int count = Integer.valueOf(ResDesc.AddCount);
            Double d = Double.valueOf(ResDesc.AddMoney);
            int money = d.intValue();

            view_tip.setText(ResDesc.ReachMsg);
            // Only the kinds XA and XB start the animation. Any other card kind leaves view_image
            // and view_limit untouched.
            if(kind.equals("XA")){
                // For XA there is one step per thousand of money, by integer division. Money 4500
                // gives 45000/10000 = 4, so frames 0 to 4 play. Money of 10000 or more gives a
                // limit above 10, and steps past 10 reuse the last image.
                int showline = (money*10)/10000;
                kindisXA = true;
                showlimit = showline;
                shownow = 0;
                handler.postDelayed(runnable,showtime);
            }else if(kind.equals("XB")){
                view_limit.setVisibility(View.VISIBLE);
                // XB also shows the card's valid date range, with both dates reformatted with
                // slashes.
                view_limit_date.setText(getString(R.string.memberhome_daterange,Utility.reformateDateStrWithSlash(ResDesc.CardStartDate),Utility.reformateDateStrWithSlash(ResDesc.CardEndDate)));
                // Below both thresholds, the limit is the larger of the money and count scales.
                // Money 6000 and count 7 give 6 and 70/8 = 8, so the limit is 8. Reaching either
                // threshold plays all ten steps.
                if(money<10000&&count<8){
                    int moneyline = (money*10)/10000;
                    int countline = (count*10)/8;

                    kindisXA = false;
                    showlimit = Math.max(moneyline, countline);
                    shownow = 0;
                    handler.postDelayed(runnable,showtime);
                }else{
                    kindisXA = false;
                    showlimit = 10;
                    shownow = 0;
                    handler.postDelayed(runnable,showtime);
                }
            }
        }
    }

    /**
     * This animation state is shared between GetCardInfoTask's reply and the runnable. kindisXA
     * picks black-and-white or colour frames, showlimit is the last step, shownow is the current
     * step and showtime is the delay in milliseconds between steps.
     */
    boolean kindisXA;
    int showlimit;
    int showtime = 300;
    int shownow;
    /**
     * The Handler is created with the activity, on its thread, so posted steps can change
     * view_image.
     */
    Handler handler = new Handler();
    /**
     * Draws the frame for shownow, then advances and re-posts itself until shownow reaches
     * showlimit. A limit of n therefore shows n+1 frames, the last about (n+1)×300 ms after the
     * first post.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(kindisXA){
                switch(shownow){
                    case 0:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_0);
                        break;
                    case 1:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_1);
                        break;
                    case 2:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_2);
                        break;
                    case 3:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_3);
                        break;
                    case 4:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_4);
                        break;
                    case 5:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_5);
                        break;
                    case 6:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_6);
                        break;
                    case 7:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_7);
                        break;
                    case 8:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_8);
                        break;
                    case 9:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_9);
                        break;
                    case 10:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_10);
                        break;
                    // Steps above 10 keep the full image.
                    default:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_bw_10);
                        break;
                }
            }else{
                switch(shownow){
                    case 0:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_0);
                        break;
                    case 1:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_1);
                        break;
                    case 2:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_2);
                        break;
                    case 3:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_3);
                        break;
                    case 4:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_4);
                        break;
                    case 5:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_5);
                        break;
                    case 6:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_6);
                        break;
                    case 7:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_7);
                        break;
                    case 8:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_8);
                        break;
                    case 9:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_9);
                        break;
                    case 10:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_10);
                        break;
                    default:
                        view_image.setBackgroundResource(R.drawable.img_bookshelf_color_10);
                        break;
                }
            }
            // The check comes after drawing, so the frame for showlimit itself is drawn before the
            // chain stops.
            if(shownow<showlimit){
                shownow+=1;
                handler.postDelayed(this, showtime);
            }
        }
    };

    /**
     * Re-authenticates with the stored ID and a typed password. useId is passed into LoginDesc
     * along with the device token read when the task is built.
     */
    class IdentityVerifyTask extends EsliteSOAPTask {
        SOAPTask.LoginDesc ResDesc;
        private Activity activity;
        private final boolean useId;
        private String regId;
        private Context context;

        IdentityVerifyTask(Activity activity, boolean useId) {
            super(activity);
            this.activity = activity;
            this.useId = useId;
            API_FAIL_TYPE = STAY;

            regId = AppHelper.getDeviceToken(activity);

            context = activity;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {

            String name = (String) params[0];
            String pw = (String) params[1];

            // AES encryption
            byte[] key = Base64.decode(context.getString(R.string.aesKey).getBytes(), Base64.DEFAULT);
            byte[] iv = Base64.decode(context.getString(R.string.aesIv).getBytes(), Base64.DEFAULT);
            name = AESUtil.Encrypt(name, key, iv);
            pw = AESUtil.Encrypt(pw, key, iv);

            SOAPTask.LoginDesc desc = new SOAPTask.LoginDesc(context, useId, name, pw, this.regId);
            ResDesc = (SOAPTask.LoginDesc) invokeSoapRequestParseResponse(activity, desc);

            int resultCode;
            if (ResDesc != null) {
                Log.e("test", "ResDesc.RC");
                resultCode = ResDesc.RC;
            } else {
                Log.e("test","NETWORK_ERROR");

                // connection error
                resultCode = 112;
                return resultCode;
            }
            return resultCode;
        }

        @Override
        protected void processResponse(int resultCode) {

            // Only code 0 goes further: the new SysToken is stored, and the member-info screen
            // opens only if the returned GUID equals the stored one. Code -21 wraps the server
            // message in a password-format message, and the other listed codes show the server
            // message as is. Any unlisted code, including 112, shows nothing here.
            switch (resultCode) {
                case 0:

                    AppHelper.setSysToken(activity, ResDesc.SysToken);

                    String currentGuid = AppHelper.getGUID(MemberNewActivity.this);
                    if (ResDesc.rGUID.equals(currentGuid)) {
                        MemberInfoNewActivity.launch(MemberNewActivity.this);
                    } else {
                        Utility.showDialog(MemberNewActivity.this, R.string.identify_not_match_msg);
                    }

                    break;
                case 9:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                case -11:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                case -19:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                case -21:
                    Utility.showCommonDialog(activity, activity.getString(R.string.wrong_pw_format_msg_in_member_verify, ResDesc.RM));
                    break;
                case -24:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                case -15:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                case -1:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                case -22:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                case -23:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
            }
        }

    }

    /**
     * Starts this screen with no extras; everything it shows comes from AppHelper and its tasks.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MemberNewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Asks the server whether the stored GUID's login is still valid, showing a progress dialog
     * with the given title. The GUID is read when the task is built and turned into the request in
     * onPreExecute, before the base class runs.
     */
    class CheckIsOverdueTask extends EsliteSOAPTask {

        SOAPTask.CheckIsOverdueDesc ResDesc;
        SOAPTask.CheckIsOverdueDesc desc;
        private Activity activity;
        String guid;

        CheckIsOverdueTask(Activity activity, String progressTitle) {
            super(activity, progressTitle, true);
            this.activity = activity;
            API_FAIL_TYPE = ALWAYS_SUCESS;
            guid = AppHelper.getGUID(activity);
        }

        @Override
        protected void onPreExecute() {
            desc = new SOAPTask.CheckIsOverdueDesc(guid);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.CheckIsOverdueDesc) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            // The reply is acted on only if currentActivityWR still yields a MemberNewActivity, so
            // a reply arriving after the screen is gone does nothing.
            Activity currentActivity = currentActivityWR.get();
            if (currentActivity != null && currentActivity instanceof MemberNewActivity) {
                // GUID不相等需顯示訊息
                if (!ResDesc.rGUID.equals(AppHelper.getGUID(currentActivity))) {
                    // A mismatch stops here, before either result path below.
                    Utility.genDialogGuidInconsist(currentActivity);
                    return;
                }

                // Codes -1 and -15 sign the user out through checkOverDueFail. Every other code
                // goes on to the local end-date check in startCheck.
                switch (resultCode) {
                    case -1:
                    case -15:
                        checkOverDueFail(ResDesc);
                        break;
                    default:
                        startCheck();
                        break;
                }
            }
        }
    }
}
