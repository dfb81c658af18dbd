/*
 * Hosts the app's home screen. It puts a content fragment in above_fragment_container and, until
 * the guide has been marked as seen, shows a swipeable user guide over it; it also starts three
 * background tasks that onDestroy stops again. Login state kept by AppHelper is cleared on the
 * first run under the V11 login flag, whenever checkLogin fails in onStart, and once the stored
 * login end time has passed. For a logged-in user it asks the backend whether an award can be
 * redeemed and offers the gift screen. Event and card-expiry messages arrive as intent extras,
 * both at creation and through onNewIntent, and an analytics session follows the activity's resume
 * and pause.
 */
package com.ixletia.eslite.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import butterknife.OnClick;

import com.buzzbox.mob.android.scheduler.SchedulerManager;
import com.buzzbox.mob.android.scheduler.analytics.AnalyticsManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.NotificationTask;
import com.ixletia.eslite.ToolbarSpiceActivity;
import com.ixletia.eslite.callservice.CallServiceFragment;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.event.Event;
import com.ixletia.eslite.gift.GiftActivity;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.membernew.MemberCardActivity;
import com.ixletia.eslite.model.CheckAwardRedeemBody;
import com.ixletia.eslite.model.CheckAwardRedeemResponse;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.eslite.setting.SettingFragment;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.localytics.android.LocalyticsSession;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Calendar;

import retrofit.RetrofitError;

public class MainActivity extends ToolbarSpiceActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    private MainActivity mActivity;
    private LocalyticsSession localyticsSession;
    /**
     * These three tasks are created and started in onCreate and kept here so onDestroy can stop
     * them.
     */
    private CodeTask codeTask;
    private Context mAppContext;
    private ProductClassTask bestProductTask;
    private ProductClassTask esliteProductTask;
    /**
     * The fragment shown in above_fragment_container is saved under the key mContent and read back
     * from it when the activity is recreated.
     */
    private Fragment mContent;

    /**
     * This is assigned only in the guide branch of onCreate, so it stays null once the guide has
     * been seen.
     */
    public ViewPager view_pager;
    private CirclePageIndicator guide_indicator;

    @Override
    protected int getContentView() {
        return  R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate: ");
        super.onCreate(savedInstanceState);
        toolbar.setNavigationIcon(null);
        mActivity = this;
        mAppContext = mActivity.getApplicationContext();
        // On a launch where the login-at-V11 flag is missing, the flag is set and the stored GUID,
        // login and login end date are dropped, so this happens only once.
        if (!AppHelper.containLoginAtVersionV11(mActivity)) {
            AppHelper.setLoginAtVersionV11(mActivity, true);
            AppHelper.removeGUID(this);
            AppHelper.removeLogin(this);
            AppHelper.removeLoginEDate(this);
            Log.i("icettt","1");
        }

        // After recreation the fragment manager returns the saved instance; otherwise a new
        // MainFragment is made.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        } else {
            mContent = MainFragment.newInstance();
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.above_fragment_container, mContent)
                .commit();


        //user guide
        if (!AppHelper.isGuide(this)) {
            // The toolbar's member card button stays hidden while the guide is up;
            // guide_to_mainPage and guide_to_loginPage show it again.
            getToolBarEndText().setVisibility(View.GONE);

            guide_indicator = (CirclePageIndicator)findViewById(R.id.guide_indicator);
            view_pager = (ViewPager)findViewById(R.id.view_pager);


            // A negative margin of one and a half guide_margin makes neighbouring pages overlap.
            // For example, a guide_margin of 20 px gives -(20*3)/2 = -30 px, and 15 px gives -45/2
            // = -22, because integer division rounds toward zero.
            view_pager.setPageMargin(-((getResources().getDimensionPixelSize(R.dimen.guide_margin))*3)/2);
            // Up to six pages on each side of the current one stay attached, so guide pages are
            // not rebuilt while swiping.
            view_pager.setOffscreenPageLimit(6);

            view_pager.setAdapter(new GuideAdapter(mActivity));

            // The indicator starts on page 0 and then follows the pager.
            guide_indicator.setViewPager(view_pager, 0);

        } else {

            // guide already shown
            finishGuide(false, null);

        }

        // The two product tasks differ only by their class code, B or S.
        codeTask = new CodeTask(this);
        bestProductTask = new ProductClassTask(this,"B");
        esliteProductTask = new ProductClassTask(this,"S");

        // From API 11 on, execute runs tasks one after another, so the thread pool executor is
        // named to let the three run at the same time.
        if (Build.VERSION.SDK_INT < 11) {
            codeTask.execute();
            bestProductTask.execute();
            esliteProductTask.execute();
        } else {
            codeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            bestProductTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            esliteProductTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // The stored card expiry notification is only logged here; nothing else in this class
        // reads it.
        String test = AppHelper.getCardExpireNotifi(this);
        if (test != null) {
            Log.d("notification.task", test);
        }

        // Status 1 saves NotificationTask on the cron spec for every 15 minutes and starts it.
        // Status 2 restarts every saved task. Any other value leaves the schedule alone.
        int openAppStatus = AnalyticsManager.onOpenApp(this);
        // First app start
        if (openAppStatus == 1) {
            SchedulerManager.getInstance().saveTask(this, "*/15 * * * *", NotificationTask.class);
            SchedulerManager.getInstance().restart(this, NotificationTask.class);
        }
        // Device boot
        else if (openAppStatus == 2) {
            SchedulerManager.getInstance().restartAll(this);
        }

        // Besides being opened and uploaded here, the session is reopened in onResume and closed
        // and uploaded in onPause.
        localyticsSession = new LocalyticsSession(getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open(); // open the session
        localyticsSession.upload(); // upload any data


        Intent intent = getIntent();
        // The launching intent may carry an event or card-expiry message; intents that arrive
        // later are handled in onNewIntent.
        genNotificationDialog(intent);
        checkAwardRedeem();

        // The toolbar end text serves as the member card button that is bound to openCard.
        getToolBarEndText().setBackgroundResource(R.drawable.img_home_nav_membercard);
        findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
    }

    /**
     * This runs only for a logged-in user. The request carries the stored GUID, and its outcome
     * goes to CheckAwardRedeemRequestListener through the backend spice manager.
     */
    private void checkAwardRedeem() {
        if (AppHelper.checkLogin(this)) {
            Backend_API.CheckAwardRedeemRequest request = new Backend_API.CheckAwardRedeemRequest(new CheckAwardRedeemBody(AppHelper.getGUID(this)));
            getBackendSpiceManager().execute(request, new CheckAwardRedeemRequestListener(this, request));
        }
    }

    /**
     * The listener keeps the request so a failure report can include the body that was sent.
     */
    private class CheckAwardRedeemRequestListener extends Backend_API.BaseAPIListener<CheckAwardRedeemResponse> {
        private Backend_API.CheckAwardRedeemRequest request;
        public CheckAwardRedeemRequestListener(Context context, Backend_API.CheckAwardRedeemRequest request) {
            super(context, CheckAwardRedeemResponse.class);
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Failures with a RetrofitError cause, or none, are shown to the user and also queued in
            // the app error list, together with the request body and the current network state.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, error);
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(Utility.getTimeString(), Utility.getRetrofitErrorUrl(error), new Gson().toJson(request.getCheckAwardRedeemBody()), Utility.getRetrofitErrorResponse(error), Utility.getHttpCode(error), Utility.getRetrofitErrorSysExpMsg(error), Utility.getTelecom(context), Utility.getTelephonyNetworkType(context), Utility.getWiFiStatus(context), Utility.getCellularStatus(context), Utility.getDeviceIPAddress(context)));
        }


        @Override
        public void onRequestSuccess(CheckAwardRedeemResponse result) {
            // Any RC other than 1 shows RM in a dialog whose positive button opens GiftActivity
            // and whose negative button only closes it. An RC of 1 shows nothing.
            if (result.getRC() != 1) {
                final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                        .setTitle(MainActivity.this.getString(R.string.app_name))
                        .setMessage(result.getRM())
                        .setPositiveButton(R.string.confirm_to_redeem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GiftActivity.launch(MainActivity.this);
                            }
                        })
                        .setNegativeButton(R.string.not_yet_to_redeem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                // Touching outside does not close the dialog; its buttons or the back key do.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // -1 and -2 are the positive and negative buttons. These exist only once
                        // the dialog is shown, which is why the colours are set in the show
                        // listener.
                        dialog.getButton(-1).setTextColor(MainActivity.this.getResources().getColor(R.color.alert_button));
                        dialog.getButton(-2).setTextColor(MainActivity.this.getResources().getColor(R.color.alert_button));
                    }
                }); dialog.show();
            }
        }
    }

    @OnClick(R.id.end_text)
    public void openCard() {
        // Both the member card and login need the network. The 1 is the login's event extra
        // (LoginActivity.EVENT_MEMBER_CHECK), handed back with its result.
        if (Utility.hasNetworkConnection(this)) {
            if (AppHelper.checkLogin(this))  // 判斷是否登入
                MemberCardActivity.launch(this);
            else
                LoginActivity.launch(this, 1);  // 跳到登入畫面
            System.gc();
        } else {

            Utility.showNetworkOfflineDialog(this);

        }
    }

    @OnClick(R.id.btn_more)
    public void btn_more() {
        // The more-info screen opens regardless of network or login state.
        MoreInfoActivity.launch(this);
        System.gc();
    }

    /**
     * At most one message is shown per intent, and an event extra wins over a card-expiry extra
     * when both are present. A null intent, a missing bundle or key, a null value, or JSON that
     * Gson rejects shows nothing.
     */
    private void genNotificationDialog(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("key_event_json")) {
                    String eventJSONStr = bundle.getString("key_event_json");
                    if (eventJSONStr != null) {
                        Gson gson = new Gson();
                        Event event;
                        try {
                            event = gson.fromJson(eventJSONStr, Event.class);
                        } catch (JsonSyntaxException e) {
                            return;
                        }
                        // The event's Main_Title is put into the event_notify_format string.
                        Utility.showDialog(mActivity, getString(R.string.event_notify_format, event.Main_Title));
                    }
                }
                else if (bundle.containsKey("key_card_expired_notification")) {
                    String notificationMsg = bundle.getString("key_card_expired_notification");
                    if (notificationMsg != null) {
                        Utility.showDialog(mActivity, notificationMsg);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reopens the session that onPause closed.
        localyticsSession.open(); // open the session
    }

    @Override
    protected void onPause() {
        // The session is closed and its data uploaded before the superclass pause runs.
        localyticsSession.close();
        localyticsSession.upload(); // upload any data
        super.onPause();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Because launch uses SINGLE_TOP, an intent sent to this running instance lands here and
        // its message is shown the same way as at creation.
        genNotificationDialog(intent);
    }

    @Override
    protected void onDestroy() {
        // Each task started in onCreate is handed to Utility.stopTask before the activity is
        // destroyed.
        Utility.stopTask(codeTask);
        Utility.stopTask(bestProductTask);
        Utility.stopTask(esliteProductTask);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current fragment is stored under mContent, the key that onCreate reads back.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The fragment is read before the login checks and is used only to decide whether the
        // expiry dialog is shown.
        Fragment aboveFragment = getSupportFragmentManager().findFragmentById(R.id.above_fragment_container);

        // There are three cases. If not logged in, the GUID and login are cleared. If logged in
        // with a stored end date, that date is compared with now. If logged in without an end
        // date, nothing changes.
        if (AppHelper.checkLogin(this) == false) {
            AppHelper.removeGUID(this);
            AppHelper.removeLogin(this);
            Log.i("icettt","2");
        } else if (AppHelper.containLoginEDate(this) == true) {
            // 開啟APP時，比較現在時間與待過期驗證碼失效時間
            // GUID過期將登出
            Long expireTime = Long.parseLong(AppHelper.getLoginEDate(this));
            Calendar c = Calendar.getInstance();
            Long currentTime = c.getTimeInMillis();

            // The end date is parsed as epoch milliseconds, and the comparison is strict. For
            // example, an end of 5000 with a clock of 5001 logs out, but a clock of exactly 5000
            // does not.
            if (currentTime > expireTime) {
                // GUID過期將登出
                AppHelper.removeGUID(this);
                AppHelper.removeLogin(this);

                Log.i("icettt","3");

                // The expiry notice appears only when the call service or settings fragment is on
                // screen; otherwise the logout happens without a message.
                if ((aboveFragment instanceof CallServiceFragment) || (aboveFragment instanceof SettingFragment)) {

                    final AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.login_expired_error_msg)
                            .setCancelable(true)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener () {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // The back key cancels the dialog, while outside touches are
                                    // turned off just below.
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // -1 is the positive button, the only button this dialog has.
                            dialog.getButton(-1).setTextColor(getResources().getColor(R.color.alert_button));
                        }
                    }); dialog.show();


                }

            }
        }
    }




    /**
     * This marks the guide as seen so the next onCreate skips it, and shows the card button again.
     * It then fades the guide out, and once the fade ends it hides the guide and requests the
     * splash ad.
     */
    public void guide_to_mainPage() {

        getToolBarEndText().setVisibility(View.VISIBLE);
        AppHelper.setGuide(this);

        Animation.AnimationListener  animationListener = new Animation.AnimationListener () {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation drops the kept fill-after state before the container is hidden.
                findViewById(R.id.guide_container).clearAnimation();
                findViewById(R.id.guide_container).setVisibility(View.GONE);

                Log.d(TAG,"adSplashRequest mainPage");
                MyApplication.adSplashRequest(MainActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        finishGuide(true, animationListener);
    }

    /**
     * This works like guide_to_mainPage, but after the fade it asks MainFragment, if that is the
     * fragment on screen, to launch the member card; it does not request the splash ad.
     */
    public void guide_to_loginPage()
    {

        getToolBarEndText().setVisibility(View.VISIBLE);
        AppHelper.setGuide(this);

        Animation.AnimationListener  animationListener = new Animation.AnimationListener () {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.guide_container).clearAnimation();
                findViewById(R.id.guide_container).setVisibility(View.GONE);

                Fragment aboveFragment = getSupportFragmentManager().findFragmentById(R.id.above_fragment_container);
                if (aboveFragment instanceof MainFragment)
                    ((MainFragment) aboveFragment).launchMemberCard();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        finishGuide(true, animationListener);
    }

    /**
     * When animated, the container fades from opaque to transparent over 350 ms and stays
     * transparent, and hiding it is left to the listener. Otherwise it is hidden at once and the
     * listener, null from onCreate, is unused.
     */
    public void finishGuide(boolean isAnimate, Animation.AnimationListener  animationListener) {
        if (isAnimate) {
            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(350);
            alphaAnim.setFillAfter(true);

            alphaAnim.setAnimationListener(animationListener);

            findViewById(R.id.guide_container).startAnimation(alphaAnim);
        } else {
            findViewById(R.id.guide_container).setVisibility(View.GONE);
        }
    }

    /**
     * With SINGLE_TOP added to CLEAR_TOP, a MainActivity already in the task is kept and gets this
     * intent through onNewIntent instead of being recreated.
     */
    public static void launch(final Activity activity) {
        final Intent intent = new Intent(activity, MainActivity.class);
        // clear the existing activities
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }




}
