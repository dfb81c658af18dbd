/*
 * Shows notifications in two tabs, public and personal, each backed by its own fragment placed
 * into its own container. onCreate runs initViews, which sets the title, then wires the radio
 * group so that choosing a tab shows one container and hides the other, and then installs both
 * fragments. The tab strip is hidden for users who are not logged in, so they cannot switch to the
 * personal tab. launch and finish pair slide animations so that leaving mirrors entering.
 */
package com.ixletia.eslite.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;

/**
 * 推播通知Activity
 */
public class NotificationActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    @InjectView(R.id.notification_tab)
    RadioGroup groupBrand;

    @InjectView(R.id.public_notification)
    RadioButton tabPublic;

    @InjectView(R.id.tab_container)
    View tabContainer;

    @InjectView(R.id.container_public_notification)
    View publicNotification;

    @InjectView(R.id.container_private_notification)
    View privateNotification;

    private NotificationAdapter personalNotificationAdapter;

    private int personalNotificationCurrentPage = 0;

    private boolean isPublic = true;

    enum Status {
        Init, Refresh, Reset, LoadMore
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // onCreate runs again when the activity is recreated, so this removal also repeats each
        // time.
        AppHelper.removeIsNewMessage(NotificationActivity.this);
    }

    private void initViews() {
        setTitle(getString(R.string.menu_notification));
        initTabs();
        initFragments();
    }

    private void initTabs() {

        // The login check runs once, at creation; logging in or out later does not show or hide
        // the tabs until the activity is created again.
        if (!AppHelper.checkLogin(NotificationActivity.this)) {
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }

        groupBrand.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each tab hides the other container, so at most one is visible; isPublic
                        // records which tab was chosen. Any other checked id matches no case and
                        // changes nothing.
                        switch (checkedId) {
                            case R.id.public_notification:
                                publicNotification.setVisibility(View.VISIBLE);
                                privateNotification.setVisibility(View.GONE);
                                isPublic = true;
                                break;
                            case R.id.personal_notification:
                                publicNotification.setVisibility(View.GONE);
                                privateNotification.setVisibility(View.VISIBLE);
                                isPublic = false;
                                break;
                        }
                    }
                }
        );
        // Makes public the starting tab.
        tabPublic.setChecked(true);
    }

    private void initFragments() {
        PrivateNotificationFragment privateNotificationFragment = PrivateNotificationFragment.newInstance();
        PublicNotificationFragment publicNotificationFragment = PublicNotificationFragment.newInstance();
        FragmentManager fm=getSupportFragmentManager();
        // Two separate transactions each replace whatever the container holds. On recreation, new
        // fragment instances are made and put in again, and each loads its data again when its
        // view is created.
        fm.beginTransaction().replace(R.id.container_private_notification, privateNotificationFragment).commit();
        fm.beginTransaction().replace(R.id.container_public_notification, publicNotificationFragment).commit();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NotificationActivity.class);
        activity.startActivity(intent);
        // Applies to the opening transition and has to come right after startActivity.
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the slide-right pair applies to the closing
        // transition.
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }
}
