/*
 * Fetches a list of games from the backend and shows them as a paged carousel. onCreate shows a
 * progress dialog and starts the request. When the response is usable, the listener stores its
 * data in gameInfos and calls initViews, which shows either the empty view or a pager sized to the
 * display with a page indicator. When the request fails, the dialog is dismissed and, if the cause
 * is a RetrofitError or there is no cause, an alert is shown and an error report is saved. Tapping
 * the container opens the gift screen for logged-in users and the login screen otherwise.
 */
package com.ixletia.eslite.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarSpiceActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.gift.GiftActivity;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.model.EmptyJson;
import com.ixletia.eslite.model.GameInfo;
import com.ixletia.eslite.model.GameListResponse;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class GameActivity extends ToolbarSpiceActivity {
    @InjectView(R.id.pager_container)
    PagerContainer mContainer;
    @InjectView(R.id.indicator)
    CirclePageIndicator indicator;
    @InjectView(R.id.empty_view)
    ViewGroup emptyView;

    private ProgressDialog progressDialog;

    /**
     * Starts empty and is replaced by the response list on a usable result, which must happen
     * before initViews reads it.
     */
    List<GameInfo> gameInfos = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.game_mission));

        // Created here because getGameList shows it straight away.
        progressDialog = Utility.newCommonProgressDialog(this);

        record(getString(R.string.statistics_gamelist), "");

        // initViews is reached only from the success listener, so after a failed, error or empty
        // response neither the pager nor the empty view is set up.
        getGameList();
    }

    @Override
    public void onStart() {
        super.onStart();

        MyApplication application = (MyApplication) getApplication();
        application.sendTrackerScreen("Game List");

    }

    private void initViews() {
        // Shown once: the flag is stored as soon as the dialog opens, so later calls skip it.
        if (!Preferences.getHasShownGameHintMsg(GameActivity.this)) {
            Utility.showCommonDialog(GameActivity.this, getString(R.string.game_hint_msg));

            Preferences.setHasShownGameHintMsg(GameActivity.this, true);
        }

        // An empty list shows the empty view and leaves the pager without an adapter or indicator.
        if (gameInfos.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            // Initialize view pager container
            ViewPager pager = mContainer.getViewPager();
            GameFragmentAdapter adapter = new GameFragmentAdapter(getSupportFragmentManager(), gameInfos);

            Display display = getWindowManager().getDefaultDisplay();

            pager.setAdapter(adapter);
            // The limit equals the page count, so every page is kept alive. For example, with 5
            // games up to 5 pages on each side are retained, and no fragment is rebuilt while
            // swiping.
            pager.setOffscreenPageLimit(gameInfos.size());
            pager.setPageMargin(15);
            pager.setClipChildren(false);///关闭左右剪切，前提是父容器也要关闭，否则无效果

            // For example, a display 1920 high and 1080 wide gives a pager 1152 by 918 pixels.
            // Because the pager is narrower than the screen and clipping is off, the neighbouring
            // pages show at its sides.
            pager.getLayoutParams().height = (int) (display.getHeight() * 0.6);//内容页布局高度
            pager.getLayoutParams().width = (int) (display.getWidth() * 0.85);//内容页布局宽度

            indicator.setViewPager(pager);
        }
    }

    @OnClick(R.id.container)
    void myAwardHistory() {
        if (!AppHelper.checkLogin(this)) {
            // User not login yet
            LoginActivity.launch(this, 0);
        } else {
            GiftActivity.launch(this);
        }
    }

    private void getGameList(){
        // Both listener callbacks dismiss this dialog.
        progressDialog.show();

        Backend_API.GameListRequest request = new Backend_API.GameListRequest();
        getBackendSpiceManager().execute(request,
                new GameListRequestListener(this));
    }

    /**
     * Pairs with finish: entering slides left and leaving slides right.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, GameActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    /**
     * An inner class, so its callbacks can reach the activity's progressDialog, gameInfos and
     * initViews. context comes from the base listener.
     */
    private class GameListRequestListener extends Backend_API.BaseAPIListener<GameListResponse> {
        public GameListRequestListener(Context context) {
            super(context, GameListResponse.class);
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Dismissed before the cause check, so the dialog also closes when the failure is not
            // reported.
            progressDialog.dismiss();

            // Only a RetrofitError cause, or none (no network), is reported; the report
            // helpers below take null.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error=(RetrofitError)spiceException.getCause();

            Preferences.showRetrofitAppReportErrorAlert(context,error);

            // The report records the time, the failing URL and response, the HTTP code, the
            // exception message, and the device's carrier, network type, Wi-Fi, cellular and IP
            // state. The request body field is an empty JSON object.
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(Utility.getTimeString(),Utility.getRetrofitErrorUrl(error),new Gson().toJson(new EmptyJson()),Utility.getRetrofitErrorResponse(error),Utility.getHttpCode(error),Utility.getRetrofitErrorSysExpMsg(error),Utility.getTelecom(context),Utility.getTelephonyNetworkType(context),Utility.getWiFiStatus(context),Utility.getCellularStatus(context),Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(GameListResponse result) {
            // Only a non-null, non-error, non-empty result replaces the list and builds the views.
            super.onRequestSuccess(result);
            if (result != null && !result.isErrorResponse() && !result.isEmpty()) {
                // Set the latest item time
                Preferences.setLatestItemCreateTime(context,result.getServerDatetime());

                gameInfos = result.getData();

                initViews();
            }

            // Dismissed whether or not the result was usable.
            progressDialog.dismiss();
        }
    }
}
