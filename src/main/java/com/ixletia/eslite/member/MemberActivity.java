/*
 * Shows the member area as four stacked cards, each hosting a fragment, that slide up to open,
 * slide back to close and can be dragged with a finger. setMemberView sets each card's starting
 * margins and saves them on the view's tag. The shared touch listener, openCard and
 * closeCardAnimation then drive moveTop, moveBot and moveOriginal, whose end callbacks commit the
 * final margins and record the open fragment in currentTop. onStart runs an overdue check task,
 * while startCheck and checkOverDueFail check the stored login and its expiry date, clearing it
 * and finishing the activity when it is missing, past or rejected. Back presses pop the
 * front-fragment stack first, then let the open card decide, and are ignored while a card
 * animation runs.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.FrontContainerFragmentInterface;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.WebviewFragment;
import com.ixletia.eslite.customLayout.ParmTouchRelativeLayout;
import com.localytics.android.LocalyticsSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Stack;

public class MemberActivity extends BaseActivity implements FrontContainerFragmentInterface {

    /**
     * Each card's left and right margin is the screen width divided by this; on a 1080 px wide
     * screen that is 1080 / 66 = 16 px.
     */
    public static final int CARD_SIDE_MAGINAL_RATIO = 66;
    /**
     * Intent extra key for the card index read by openCard(): 0 member card, 1 info, 2 check, 3
     * recommend.
     */
    public static final String CARD_POSITION = "color_position";
    private static final String TAG = MemberActivity.class.getSimpleName();
    /**
     * Boolean intent extra that makes onCreate open the member card at once and push the other
     * three cards off the bottom.
     */
    private static final String INVISIBLE_OTHERS_CARD_WITHOUT_MEMBER_CARD = "INVISIBLE_OTHERS_CARD_WITHOUT_MEMBER_CARD";
    /**
     * Static, so the value from the latest onCreate is seen by every instance until the next
     * onCreate overwrites it; openCard() and frag_card.getCard read it.
     */
    public static boolean directOpenMemberCard = false;
    /**
     * Holds the fragment of the open card, this activity once a card has slid back to its place,
     * or null before any card has opened; the touch listener, onResume and onBackPressed compare
     * against it.
     */
    public Object currentTop;
    /**
     * Lets startCheck call displayFirstCardContent at most once per instance when a valid expiry
     * date is stored.
     */
    boolean isJustCreate = true;
    /**
     * Bound through the generated injector. After clearing the login, GUID and expiry date, it
     * finishes the activity, whatever card or front fragment is open.
     */
    @OnClick(R.id.end_text)
    void logout() {
        AppHelper.removeLogin(this);
        AppHelper.removeGUID(this);
        AppHelper.removeLoginEDate(this);
        finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }
    /**
     * Shared by all four cards. A press and release within 10 px toggles the card; otherwise the
     * card follows the finger and, on release, opens if its top margin is under half its starting
     * one, else returns. Example: a card starting at top 590 is pressed at raw Y 700, so
     * _yDeltaTop is 110; released at Y 500, its top is 390, not under 295, so a closed card goes
     * back with moveOriginal.
     */
    View.OnTouchListener cardTouchList = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            // The tag holds the card's starting margins from setMemberView, not its current ones,
            // so TopMargin stays the same while dragging and while the card is open.
            final ViewParmObject OPO = (ViewParmObject) v.getTag();
            final int TopMargin = OPO.topMargin;
            View currentTopView;
            // Only a Fragment yields a view to compare; when currentTop is this activity or null,
            // no card counts as open.
            if (currentTop instanceof Fragment) {
                currentTopView = ((Fragment) currentTop).getView();
            } else {
                currentTopView = null;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
                            .getLayoutParams();
                    downPX = X;
                    downPY = Y;
                    // Offsets between the finger and the margins; keeping them fixed during
                    // ACTION_MOVE makes the card follow the finger without jumping to it.
                    _yDeltaTop = Y - lParams.topMargin;
                    _yDeltaBot = Y + lParams.bottomMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    // A squared distance below 100 means the finger moved less than 10 px in
                    // total, which is treated as a tap.
                    if (Math.pow(downPX - X, 2) + Math.pow(downPY - Y, 2) < 100) {
                        if (currentTopView == v) {
                            closeCard(v);
                        } else {
                            openCard(v);
                        }
                    } else {
                        // Y - _yDeltaTop is the top margin the drag left the card at.
                        if (Y - _yDeltaTop < TopMargin / 2) {
                            if (currentTopView == v) {
                                // An open card dragged but released high slides back to the top
                                // without the opening side shift or widening.
                                moveTop(v, false, false);
                            } else {
                                openCard(v);
                            }
                        } else {
                            if (currentTopView == v) {
                                closeCard(v);
                            } else {
                                moveOriginal(v);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                            .getLayoutParams();
                    // Setting bottomMargin to the mirror of topMargin keeps the pairing from
                    // setMemberView, where the bottom margin is the negative of the top one.
                    layoutParams.topMargin = Y - _yDeltaTop;
                    layoutParams.bottomMargin = _yDeltaBot - Y;
                    v.setLayoutParams(layoutParams);
                    break;
                default:
                    break;
            }
            // The parent is redrawn after every event so a card moved in ACTION_MOVE is painted at
            // its new margins.
            _root.invalidate();
            // Returning true claims the whole gesture, so the card keeps receiving the move and up
            // events that follow its down event.
            return true;
        }
    };
    private FragmentManager fm;
    private int ScreenWidth;
    private int Screenheight;
    private MemberCheckFragment frag_check;
    private MemberCardFragment frag_card;
    private MemberInfoFragment frag_info;
    private MemberRecommandFragement frag_recommend;
    /**
     * The four card container views; each carries a ViewParmObject tag with its starting margins.
     */
    private View card_info, card_check, card_recommand, card_membercard;
    private ViewGroup _root;
    /**
     * Raw position of the last ACTION_DOWN; both start at 0, which lets the (0,0) event from
     * simulateTouchView count as a tap.
     */
    private int downPX;
    private int downPY;
    private int _yDeltaTop, _yDeltaBot;
    private MemberActivity mActivity;
    /**
     * True while a card animation runs, so onBackPressed does nothing; set in each animation's
     * start callback and cleared in its end callback.
     */
    private boolean isAnimation = false;
    private LocalyticsSession localyticsSession;
    private String[] reserveLoginOptions;
    private ImageLoader imageLoader;
    /**
     * startCheck does nothing while this is true.
     */
    private boolean isExpiredDateDialogFront = false;
    private CheckIsOverdueTask checkIsOverdueTask;


    /**
     * Front fragments opened over the cards, newest on top; onBackPressed pops and closes them
     * before it considers the cards.
     */
    public Stack<FrontFragment> FFStack = new Stack<FrontFragment>();
    /**
     * Tags of fragments that onCreate removes if the fragment manager already holds them when the
     * activity is created.
     */
    private String[] mustRemoveFragmentTAGArray = new String[]{"MemberChangePasswordFragment", "MemberIdentityVerifyFragment",
            "MemberMultiChoiceFragment", "MemberQuerySettngActivity", "MemberRecommandDetailFragment",
            "MemberRecommandListFragment", "MemberSingleChoiceFragment", "ZoomInZoomOutFragment", "WebviewFragment"};

    @Override
    public void popUpFFStack() {
        // Throws EmptyStackException on an empty stack; onBackPressed checks empty() before its
        // own pops.
        FFStack.pop();
    }

    @Override
    public void pushFFStack(FrontFragment ff) {
        FFStack.push(ff);
    }

    /**
     * position goes into CARD_POSITION and is read by openCard(), which opens the matching card.
     */
    public static void launch(Activity activity, int position) {
        Intent intent = new Intent(activity, MemberActivity.class);
        intent.putExtra(MemberActivity.CARD_POSITION, position);
        activity.startActivity(intent);
    }

    /**
     * Opens with position 0 plus the flag that makes onCreate show the member card alone at once,
     * so openCard() then skips faking a tap on it.
     */
    public static void launchMemberCardByMainFragment(Activity activity) {
        Intent intent = new Intent(activity, MemberActivity.class);
        intent.putExtra(MemberActivity.CARD_POSITION, 0);
        intent.putExtra(INVISIBLE_OTHERS_CARD_WITHOUT_MEMBER_CARD, true);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Init image loader
        imageLoader = ImageLoader.getInstance();
        mActivity = this;
        fm = this.getSupportFragmentManager();
        getToolBarEndText().setText(R.string.logout);
        // Must run before the direct-open branch below, which needs the card views, fragments and
        // saved margins set up here.
        setMemberView();

        //Localitics init
        localyticsSession = new LocalyticsSession(getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        // The session is opened here and again in each onResume, and closed in onPause.
        localyticsSession.open();
        localyticsSession.upload();

        boolean bMustFinish = false;
        FragmentManager SFM = getSupportFragmentManager();
        // Finding any of these tags removes that fragment and marks the activity to finish;
        // finish() does not end onCreate, so the rest of it still runs.
        for (String fragmentTag : mustRemoveFragmentTAGArray) {
            Fragment shouldRemoveFragment = SFM.findFragmentByTag(fragmentTag);
            if (shouldRemoveFragment != null) {
                SFM.beginTransaction().remove(shouldRemoveFragment).commit();
                bMustFinish = true;
            }
        }

        if (bMustFinish) {
            finish();
        }

        // Labels for the login-duration choices; startCheck sends entries 0 to 4 as tracker event
        // labels, so the array needs at least five entries.
        reserveLoginOptions = getResources().getStringArray(R.array.reserve_login_options);

        directOpenMemberCard = getIntent().getBooleanExtra(INVISIBLE_OTHERS_CARD_WITHOUT_MEMBER_CARD, false);
        if (directOpenMemberCard) {
            // A 1 ms duration on each move makes the cards land at once; the end callbacks still
            // run, so margins, currentTop and the card fetch are set as in a normal open.
            moveTop(card_membercard, true, true);
            ((MyApplication) getApplication()).sendTrackerScreen("Member Card");
            //Custom tag
            ImageView topbarbg = (ImageView) card_membercard
                    .findViewById(R.id.iv_nab_bg);
            // The member card gets the tagged bar background, as openCard gives it on a normal
            // open.
            topbarbg.setImageResource(R.drawable.custom_nav_bar_bg_with_tag);
            //move others
            moveBot(card_recommand, true);
            moveBot(card_check, true);
            moveBot(card_info, true);
            card_membercard.findViewById(R.id.nav_start).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Member");
        // A new check starts when the activity becomes visible and no earlier check is still
        // running. The field keeps only the latest task, which onDestroy stops.
        if (checkIsOverdueTask == null || checkIsOverdueTask.getStatus() == AsyncTask.Status.FINISHED) {
            checkIsOverdueTask = new CheckIsOverdueTask(this, getString(R.string.check_overdue_progressing_title));
            checkIsOverdueTask.execute();
        }
    }

    /**
     * Picks one of four outcomes from the stored login: no login shows the expiry dialog and
     * finishes, a past expiry date does the same, a future one lets the first content display run
     * once, and no stored date creates one from the saved duration choice.
     */
    public void startCheck() {
        if (!isExpiredDateDialogFront) {
            if (!AppHelper.checkLogin(this)) {
                AppHelper.removeGUID(this);
                AppHelper.removeLogin(this);
                // Both the confirm button and cancelling with back finish the activity; touching
                // outside is disabled below, so the dialog can only be left by leaving the
                // activity.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.login_expired_error_msg)
                        .setCancelable(true)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                                overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                            }
                        }).create();

                dialog.setCanceledOnTouchOutside(false);
                // The positive button exists only once the dialog is shown, so its colour is set
                // in the show callback.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    }
                });

                dialog.show();
            } else if (AppHelper.containLoginEDate(this)) {
                // The stored date is epoch milliseconds, as handed to setLoginEDate below; a
                // stored value that is not a decimal number makes parseLong throw
                // NumberFormatException.
                Long expireTime = Long.parseLong(AppHelper.getLoginEDate(this));
                Calendar c = Calendar.getInstance();
                Long currentTime = c.getTimeInMillis();
                // The comparison is strict, so an expiry equal to the current moment still counts
                // as valid.
                if (currentTime > expireTime) {
                    //login Expired
                    AppHelper.removeGUID(this);
                    AppHelper.removeLogin(this);
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.login_expired_error_msg)
                            .setCancelable(true)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                    overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                        }
                    });
                    dialog.show();
                } else {
                    if (isJustCreate) {
                        isJustCreate = false;
                        displayFirstCardContent();
                    }

                }
            } else if (!AppHelper.containLoginEDate(this)) {
                // No expiry stored but a duration choice exists: a new expiry is computed from
                // now, e.g. choice 2 at time T gives T plus 7 days, and the choice is written back
                // unchanged.
                if (AppHelper.containReserveLoginSetting(this)) {
                    int reserveLoginSetting = AppHelper.getReserveLoginSetting(this);
                    Calendar calendar = Calendar.getInstance();
                    switch (reserveLoginSetting) {
                        case 0:
                            //add 10 year
                            calendar.add(Calendar.YEAR, 10);
                            AppHelper.setReserveLoginSetting(this, 0);
                            ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction",
                                    "Select Login Status Expire Time", reserveLoginOptions[0]);
                            break;
                        case 1:
                            //add 1 month
                            calendar.add(Calendar.MONTH, 1);
                            AppHelper.setReserveLoginSetting(this, 1);
                            ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction",
                                    "Select Login Status Expire Time", reserveLoginOptions[1]);
                            break;
                        case 2:
                            //add 7 days
                            calendar.add(Calendar.DAY_OF_MONTH, 7);
                            AppHelper.setReserveLoginSetting(this, 2);
                            ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction",
                                    "Select Login Status Expire Time", reserveLoginOptions[2]);
                            break;
                        case 3:
                            //add 1 day
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            AppHelper.setReserveLoginSetting(this, 3);
                            ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction",
                                    "Select Login Status Expire Time", reserveLoginOptions[3]);
                            break;
                        // Choice 4 adds nothing, so the expiry is the current moment and any later
                        // check finds it passed.
                        case 4:
                            AppHelper.setReserveLoginSetting(this, 4);
                            ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction",
                                    "Select Login Status Expire Time", reserveLoginOptions[4]);

                            break;
                        // Any other value also leaves the calendar at now, like choice 4, but
                        // sends no tracker event.
                        default:
                            break;
                    }
                    AppHelper.setLoginEDate(this, calendar.getTimeInMillis());
                    if (isJustCreate) {
                        isJustCreate = false;
                        displayFirstCardContent();
                    }
                } else {
                    //first time Login setting 10 year
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, 10);
                    AppHelper.setReserveLoginSetting(this, 0);
                    ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction",
                            "Select Login Status Expire Time", reserveLoginOptions[0]);

                    AppHelper.setLoginEDate(this, calendar.getTimeInMillis());
                    displayFirstCardContent();
                    Utility.showDialog(this, R.string.first_time_setting_login_reserve_time_message);
                }
            }
        }
    }

    private void displayFirstCardContent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        localyticsSession.open();
        // Reopening the open check card is a zero-distance slide, since its top and left margins
        // are already 0; the end callback calls frag_check.getData() again, so the check card
        // reloads on each resume.
        if (currentTop == frag_check) {
            openCard(card_check);
        }
    }

    @Override
    protected void onPause() {
        // The session is closed and uploaded before super.onPause, pairing with the open in
        // onResume.
        localyticsSession.close();
        localyticsSession.upload();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Ignored while any card animation runs, so a back press cannot start a close while
        // margins are still moving.
        if (!isAnimation) {
            if (!FFStack.empty()) {
                // A web view fragment on top stays on the stack when checkWVStack returns true;
                // only false pops and closes it.
                if (FFStack.lastElement() instanceof WebviewFragment) {
                    WebviewFragment WVFragment = (WebviewFragment) FFStack.lastElement();
                    if (!WVFragment.checkWVStack()) {
                        FrontFragment tmpF = FFStack.pop();
                        tmpF.closeFragment();
                    }

                } else {
                    FrontFragment tmpF = FFStack.pop();
                    tmpF.closeFragment();
                }
            } else {
                // With no front fragment, an open card's fragment handles the close; with no card
                // open (currentTop is this activity or null), the recommend fragment's check runs
                // and the activity finishes.
                if (currentTop instanceof MemberBaseFragment) {
                    ((MemberBaseFragment) currentTop).checkBeforeCloseCard();
                } else {
                    frag_recommend.checkBeforeCloseCard();
                    finish();
                    overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                }

            }
        }
    }

    /**
     * Places the cards from the screen size: with 1920 px height and 1080 px width, qScreenheight
     * is 480 and card_distance is 1080 * 11 / 64 = 185, so the top margins are 405 for the member
     * card, 590 info, 775 check and 960 recommend, each bottom margin is minus its top, and the
     * side margins are 16.
     */
    private void setMemberView() {

        Screenheight = Utility.getScreenHeight(mActivity);
        int qScreenheight = Screenheight / 4;
        ScreenWidth = Utility.getScreenWidth(mActivity);
        int card_distance = ScreenWidth * 11 / 64;
        card_membercard = this.findViewById(R.id.card_membercard);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card_membercard
                .getLayoutParams();
        lp.topMargin = qScreenheight * 2 - card_distance * 3;
        lp.bottomMargin = -lp.topMargin;
        lp.leftMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
        lp.rightMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
        // The starting margins are saved on the tag because the live layout params are replaced
        // during every move; moveOriginal and the touch listener read them back.
        ViewParmObject tmpObj = new ViewParmObject();
        tmpObj.topMargin = lp.topMargin;
        tmpObj.bottomMargin = lp.bottomMargin;

        card_membercard.setTag(tmpObj);
        card_membercard.setLayoutParams(lp);
        // Each card's fragment is found by the card's own view ID.
        frag_card = (MemberCardFragment) fm
                .findFragmentById(R.id.card_membercard);

        card_info = this.findViewById(R.id.card_info);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) card_info.getLayoutParams();
        lp1.topMargin = qScreenheight * 2 - card_distance * 2;
        lp1.bottomMargin = -lp1.topMargin;
        lp1.leftMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
        lp1.rightMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
        ViewParmObject tmpObj1 = new ViewParmObject();
        tmpObj1.topMargin = lp1.topMargin;
        tmpObj1.bottomMargin = lp1.bottomMargin;
        card_info.setTag(tmpObj1);
        card_info.setLayoutParams(lp1);
        frag_info = (MemberInfoFragment) fm
                .findFragmentById(R.id.card_info);

        card_check = this.findViewById(R.id.card_check);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) card_check.getLayoutParams();
        lp2.topMargin = qScreenheight * 2 - card_distance;
        lp2.bottomMargin = -lp2.topMargin;
        lp2.leftMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
        lp2.rightMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
        ViewParmObject tmpObj2 = new ViewParmObject();
        tmpObj2.topMargin = lp2.topMargin;
        tmpObj2.bottomMargin = lp2.bottomMargin;
        card_check.setTag(tmpObj2);
        card_check.setLayoutParams(lp2);
        frag_check = (MemberCheckFragment) fm.findFragmentById(R.id.card_check);

        card_recommand = this.findViewById(R.id.card_collection);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) card_recommand
                .getLayoutParams();
        lp3.topMargin = qScreenheight * 2;
        lp3.bottomMargin = -lp3.topMargin;
        lp3.leftMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
        lp3.rightMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
        ViewParmObject tmpObj3 = new ViewParmObject();
        tmpObj3.topMargin = lp3.topMargin;
        tmpObj3.bottomMargin = lp3.bottomMargin;
        card_recommand.setTag(tmpObj3);
        card_recommand.setLayoutParams(lp3);
        frag_recommend = (MemberRecommandFragement) fm.findFragmentById(R.id.card_collection);

        _root = (ViewGroup) this.findViewById(R.id.root);
        // One listener serves all four cards and tells them apart by the view it is given.
        card_info.setOnTouchListener(cardTouchList);
        card_check.setOnTouchListener(cardTouchList);
        card_membercard.setOnTouchListener(cardTouchList);
        card_recommand.setOnTouchListener(cardTouchList);

    }

    /**
     * Slides v to the top and pushes off the bottom every card whose starting top margin is larger
     * than v's: none for recommend, recommend for check, recommend and check for info, all three
     * for the member card. Every card but recommend also gets the tagged bar background, which
     * closeCardAnimation swaps back.
     */
    public void openCard(View v) {
        moveTop(v, true, false);
        if (v == card_recommand) {
            ((MyApplication) getApplication()).sendTrackerScreen("MemberRecommend");
        } else if (v == card_check) {
            ((MyApplication) getApplication()).sendTrackerScreen("Member History");
            moveBot(card_recommand, false);
            //Custom tag
            ImageView topbarbg = (ImageView) card_check
                    .findViewById(R.id.iv_nab_bg);
            topbarbg.setImageResource(R.drawable.custom_nav_bar_bg_with_tag);
        } else if (v == card_info) {
            ((MyApplication) getApplication()).sendTrackerScreen("Member Info");
            moveBot(card_recommand, false);
            moveBot(card_check, false);
            //Custom tag
            ImageView topbarbg = (ImageView) v
                    .findViewById(R.id.iv_nab_bg);
            topbarbg.setImageResource(R.drawable.custom_nav_bar_bg_with_tag);
        } else if (v == card_membercard) {
            ((MyApplication) getApplication()).sendTrackerScreen("Member Card");
            //Custom tag
            ImageView topbarbg = (ImageView) v
                    .findViewById(R.id.iv_nab_bg);
            topbarbg.setImageResource(R.drawable.custom_nav_bar_bg_with_tag);
            //move others
            moveBot(card_recommand, false);
            moveBot(card_check, false);
            moveBot(card_info, false);
        }
        // nav_start is shown on the opened card and hidden again in closeCardAnimation.
        v.findViewById(R.id.nav_start).setVisibility(View.VISIBLE);
    }

    /**
     * Makes the three lower cards visible and hands the close to the card's fragment; this method
     * moves nothing itself.
     */
    public void closeCard(View v) {
        card_info.setVisibility(View.VISIBLE);
        card_check.setVisibility(View.VISIBLE);
        card_recommand.setVisibility(View.VISIBLE);
        if (v == card_recommand) {
            frag_recommend.closeCard();
        } else if (v == card_info) {
            frag_info.closeCard();

        } else if (v == card_check) {
            frag_check.closeCard();

        } else if (v == card_membercard) {
            frag_card.closeCard();
        }
    }

    /**
     * Reverses openCard: v and the cards openCard pushed down slide back to their saved margins,
     * the rounded-corner bar returns and nav_start is hidden.
     */
    public void closeCardAnimation(View v) {
        moveOriginal(v);
        if (v == card_recommand) {
        } else if (v == card_check) {
            ImageView topbarbg = (ImageView) v
                    .findViewById(R.id.iv_nab_bg);
            topbarbg.setImageResource(R.drawable.custom_nav_bar_bg_with_top_rounded_corner);
            moveOriginal(card_recommand);
        } else if (v == card_info) {
            ImageView topbarbg = (ImageView) v
                    .findViewById(R.id.iv_nab_bg);
            topbarbg.setImageResource(R.drawable.custom_nav_bar_bg_with_top_rounded_corner);
            moveOriginal(card_recommand);
            moveOriginal(card_check);
        } else if (v == card_membercard) {
            ImageView topbarbg = (ImageView) v
                    .findViewById(R.id.iv_nab_bg);
            topbarbg.setImageResource(R.drawable.custom_nav_bar_bg_with_top_rounded_corner);
            moveOriginal(card_recommand);
            moveOriginal(card_check);
            moveOriginal(card_info);
        }
        v.findViewById(R.id.nav_start).setVisibility(View.GONE);
    }

    /**
     * Slides the card to the top; when opening, it also slides left and widens slightly.
     **/
    public void moveTop(View v, boolean isOpen, boolean openDirectly) {
        // The current margins are the distances to the top-left corner, so translating by their
        // negatives ends at top 0 and, when opening, left 0; from the info card's 590 that is a
        // 590 px slide up.
        float yDelta = -GetViewY(v);
        float xDelta = -GetViewX(v);
        MyTranslateAnimation animationTranslate;
        if (isOpen) {
            animationTranslate = new MyTranslateAnimation(0, xDelta, 0, yDelta);
        } else {
            animationTranslate = new MyTranslateAnimation(0, 0, 0, yDelta);
        }
        // The view and open flag travel on the animation so the end callback can read them from
        // the Animation it receives.
        animationTranslate.isOpen = isOpen;
        animationTranslate.viewOnAnimation = v;
        if (!openDirectly) {
            animationTranslate.setDuration(500);
        } else {
            // openDirectly still runs the animation, only for 1 ms, so the end callback does the
            // same layout and data work.
            animationTranslate.setDuration(1);
        }
        animationTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimation = false;
                View v = ((MyTranslateAnimation) animation).viewOnAnimation;
                boolean isOpen = ((MyTranslateAnimation) animation).isOpen;
                // A 1 ms empty translation replaces the finished one on the view before the new
                // layout params below are applied.
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                anim.setDuration(1);
                v.startAnimation(anim);
                // The argument's static type is ViewGroup.LayoutParams, so only width and height
                // are copied: margins start at 0 and no rules remain, which is why
                // ALIGN_PARENT_TOP is added again and the card ends with no side margins.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(v.getLayoutParams());

                ViewParmObject OPO = (ViewParmObject) v.getTag();
                int oriTopMargin = OPO.topMargin,
                        oriBottomMargin = OPO.bottomMargin;
                // Saved top plus saved bottom is 0, since setMemberView made one the negative of
                // the other, so the card ends with both margins 0.
                params.bottomMargin = oriTopMargin + oriBottomMargin;
                params.topMargin = 0;
                // Only an open records the card in currentTop and asks its fragment to load; a
                // drag that slides an open card back up leaves currentTop unchanged.
                if (isOpen) {
                    if (v == card_recommand) {
                        currentTop = frag_recommend;
                    } else if (v == card_info) {
                        currentTop = frag_info;
                        frag_info.getInfo();
                    } else if (v == card_check) {
                        currentTop = frag_check;
                        frag_check.getData();
                    } else if (v == card_membercard) {
                        currentTop = frag_card;
                        // The member card fragment is told whether the launch intent asked for the
                        // direct open.
                        frag_card.getCard(directOpenMemberCard);
                    }
                }
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                v.setLayoutParams(params);
                // isOpen is set on the card itself or on its child with ID root, whichever is a
                // ParmTouchRelativeLayout.
                if (v instanceof ParmTouchRelativeLayout) {
                    ((ParmTouchRelativeLayout) v).isOpen = true;
                } else if (v.findViewById(R.id.root) instanceof ParmTouchRelativeLayout) {
                    ((ParmTouchRelativeLayout) v.findViewById(R.id.root)).isOpen = true;
                }
            }

        });
        AnimationSet AS = new AnimationSet(false);
        AS.addAnimation(animationTranslate);


        if (isOpen) {
            // Widens by 33/32 from the left edge: a 1048 px card (1080 minus two 16 px margins)
            // reaches about 1081 px, roughly the 1080 px screen width.
            ScaleAnimation animationScale = new ScaleAnimation(1f, 1.03125f, 1f, 1f);
            animationScale.setDuration(500);
            animationScale.setInterpolator(new AccelerateDecelerateInterpolator());
            AS.addAnimation(animationScale);
        }
        v.startAnimation(AS);
    }

    /**
     * Slides v down to a top margin equal to the screen height; for the recommend card at 960 on a
     * 1920 px screen that is a 960 px move. moveDirectly shortens it to 1 ms.
     */
    public void moveBot(View v, boolean moveDirectly) {
        float yDelta = Screenheight - GetViewY(v);
        MyTranslateAnimation animationTranslate = new MyTranslateAnimation(0, 0, 0, yDelta);
        animationTranslate.viewOnAnimation = v;
        if (!moveDirectly) {
            animationTranslate.setDuration(500);
        } else {
            animationTranslate.setDuration(1);
        }
        animationTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimation = false;
                View v = ((MyTranslateAnimation) animation).viewOnAnimation;
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                anim.setDuration(1);
                v.startAnimation(anim);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(v.getLayoutParams());
                // The bottom margin mirrors the top one, the same pairing as the saved margins.
                params.topMargin = Screenheight;
                params.bottomMargin = -Screenheight;
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                v.setLayoutParams(params);
            }

        });
        v.startAnimation(animationTranslate);
    }

    /**
     * Always 500 ms; slides v from its current top margin back to the saved one, e.g. an open info
     * card from 0 to 590, or a card dragged to 390 moving 200 px down to 590.
     */
    public void moveOriginal(View v) {
        ViewParmObject OPO = (ViewParmObject) v.getTag();
        int TopMargin = OPO.topMargin;
        float yDelta = TopMargin - GetViewY(v);
        MyTranslateAnimation animationTranslate = new MyTranslateAnimation(0, 0, 0, yDelta);
        animationTranslate.viewOnAnimation = v;
        animationTranslate.setDuration(500);
        animationTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimation = false;
                View v = ((MyTranslateAnimation) animation).viewOnAnimation;
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                anim.setDuration(1);
                v.startAnimation(anim);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(v.getLayoutParams());
                ViewParmObject OPO = (ViewParmObject) v.getTag();
                params.topMargin = OPO.topMargin;
                params.bottomMargin = OPO.bottomMargin;
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Side margins are set again because the copied params lost them, undoing the zero
                // side margins left by moveTop.
                params.leftMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
                params.rightMargin = ScreenWidth / CARD_SIDE_MAGINAL_RATIO;
                v.setLayoutParams(params);
                // Any card returning sets currentTop to this activity, which the touch listener
                // and onBackPressed treat as no card open.
                currentTop = mActivity;
                if (v instanceof ParmTouchRelativeLayout) {
                    ((ParmTouchRelativeLayout) v).isOpen = false;
                } else if (v.findViewById(R.id.root) instanceof ParmTouchRelativeLayout)
                    ((ParmTouchRelativeLayout) v.findViewById(R.id.root)).isOpen = false;
            }
        });
        v.startAnimation(animationTranslate);
    }

    @Override
    protected void onDestroy() {
        // The check task started in onStart is stopped before the activity is destroyed.
        Utility.stopTask(checkIsOverdueTask);

        if (imageLoader != null) {
            imageLoader.stop();
        }
        super.onDestroy();
    }

    /**
     * Clears login, GUID and expiry date at once, then shows the message text from resDesc;
     * confirm or back finishes the activity, and touching outside is disabled.
     */
    public void checkOverDueFail(SOAPTask.CheckIsOverdueDesc resDesc) {
        AppHelper.removeLogin(this);
        AppHelper.removeGUID(this);
        AppHelper.removeLoginEDate(this);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.app_name)
                .setMessage(resDesc.RM)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        mActivity.finish();
                        mActivity.overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        mActivity.finish();
                        mActivity.overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                    }
                }).create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
            }
        });

        dialog.show();
    }

    public void openCard() {
        // A missing extra gives -1, and any value outside 0 to 3 opens nothing.
        switch (getIntent().getIntExtra(CARD_POSITION, -1)) {
            case 0:
                // Skipped when onCreate already opened the member card directly.
                if (!MemberActivity.directOpenMemberCard) {
                    simulateTouchView(card_membercard);
                }
                break;
            case 1:
                simulateTouchView(card_info);
                break;
            case 2:
                simulateTouchView(card_check);
                break;
            case 3:
                simulateTouchView(card_recommand);
                break;
        }
    }

    /**
     * Sends a lone ACTION_UP at raw position (0,0) to the card. With downPX and downPY still at
     * their starting 0 the squared distance is 0, so the touch listener takes the tap path and
     * opens the card unless it is already on top.
     */
    private void simulateTouchView(View view) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        float x = 0.0f;
        float y = 0.0f;
        int metaState = 0;
        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState
        );

        view.dispatchTouchEvent(motionEvent);
    }

    /**
     * A TranslateAnimation that carries the view it moves and whether the move opens a card, so
     * each end callback can finish the job from the Animation argument alone.
     */
    class MyTranslateAnimation extends TranslateAnimation {

        public boolean isOpen;
        public View viewOnAnimation;

        public MyTranslateAnimation(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyTranslateAnimation(float fromXDelta, float toXDelta,
                                    float fromYDelta, float toYDelta) {
            super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        }

        public MyTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
            super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        }

    }

    /**
     * A card's starting margins, set once in setMemberView; the rest of this class only reads
     * them.
     */
    class ViewParmObject {
        public int topMargin;
        public int bottomMargin;
    }

    /**
     * The cast needs RelativeLayout params and throws ClassCastException for any other kind.
     */
    int GetViewY(View v) {
        ViewGroup.LayoutParams vlp = v.getLayoutParams();
        return ((RelativeLayout.LayoutParams) vlp).topMargin;
    }

    /**
     * Read by moveTop so an opening card slides to the left edge.
     */
    int GetViewX(View v) {
        ViewGroup.LayoutParams vlp = v.getLayoutParams();
        return ((RelativeLayout.LayoutParams) vlp).leftMargin;
    }
}
