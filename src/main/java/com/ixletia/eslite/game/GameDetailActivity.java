/*
 * Shows the details of one game mission and lets the user start it. onCreate takes the game id
 * from an intent extra or from a deep-link URI, then requests the game detail. A successful reply
 * fills the fields, builds the content items, reports the game as read and records a statistic.
 * The try-it button runs playGame, which branches on the qualification: L001 and L002 go through a
 * server check, L003 confirms the point cost and L004 asks for a play code. Each of these paths
 * ends in a play request, whose reply either opens GamePlayActivity or fetches a thanks list and
 * opens one random entry from it.
 */
package com.ixletia.eslite.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarSpiceActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.model.EmptyJson;
import com.ixletia.eslite.model.GameCheckBody;
import com.ixletia.eslite.model.GameCheckResponse;
import com.ixletia.eslite.model.GameDetailBody;
import com.ixletia.eslite.model.GameDetailResponse;
import com.ixletia.eslite.model.GameHistoryInfo;
import com.ixletia.eslite.model.GameInfo;
import com.ixletia.eslite.model.GamePlayBody;
import com.ixletia.eslite.model.GamePlayResponse;
import com.ixletia.eslite.model.GameReportBody;
import com.ixletia.eslite.model.GameReportResponse;
import com.ixletia.eslite.model.ThanksInfo;
import com.ixletia.eslite.model.ThanksListResponse;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.ixletia.eslite.widget.DetailTitleItem;
import com.ixletia.eslite.widget.DetailWebviewItem;
import com.ixletia.eslite.widget.GameDetailCoverItem;
import com.ixletia.widget.AdapterLinearLayout;
import com.ixletia.widget.FormAdapter;
import com.ixletia.widget.FormView;
import com.ixletia.widget.adapterlinearlayout.FormItem;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class GameDetailActivity extends ToolbarSpiceActivity {
    /**
     * Intent extra key that launch writes and getData reads back.
     */
    public static final String GAME_ID = "game_id";
    @InjectView(R.id.container_content)
    AdapterLinearLayout contentContainer;
    @InjectView(R.id.try_it_container)
    RelativeLayout tryItContainer;
    private GameDetailCoverItem coverItem;
    private DetailTitleItem titleItem;
    private GameDetailShowGiftItem showGiftItem;
    private DetailWebviewItem webViewItem;
    private FormView.Adapter adapter;
    private GameHistoryInfo gameHistoryInfo;
    private ProgressDialog progressDialog;
    /**
     * Starts as the id taken from the intent, or 0 when the extra is absent, and is then
     * overwritten by the id in the detail response.
     */
    private int game_id;
    /**
     * These are assigned only in GameDetailRequestListener.onRequestSuccess and stay null until
     * then. initViews, playGame and the check listener all read qualification, status or
     * expense_points.
     */
    private String cover_url, title, content_url, expense_points, qualification, status;
    /**
     * Both store lists are replaced by the detail response and passed unchanged to
     * GamePlayActivity.
     */
    private List<String> available_stores_name = new ArrayList<>();
    private List<String> available_stores_code = new ArrayList<>();
    /**
     * Set when the play request answers with the thanks code, and cleared when the thanks request
     * either succeeds or fails. While it is set, every onResume sends the thanks request again.
     */
    private boolean notFinishThanksListRequest = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sends the thanks list request if the last one has not yet reported back, for example
        // when the screen was paused meanwhile.
        if (notFinishThanksListRequest) {
            Backend_API.ThanksListRequest request = new Backend_API.ThanksListRequest();
            getBackendSpiceManager().execute(request, new ThanksListRequestListener(this, request));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.game_mission));
        // One progress dialog is shared by the detail, check, play and thanks requests, and each
        // of their listeners dismisses it.
        progressDialog = Utility.newCommonProgressDialog(this);
        // getData has to run before getGameDetail, because the detail request body is built from
        // game_id.
        getData();
        getGameDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        MyApplication application = (MyApplication) getApplication();
        application.sendTrackerScreen("Game Detail");
    }

    private void getData() {
        if(getIntent() == null) finish();
        // A URI in the intent marks a deep link. Otherwise the id comes from the GAME_ID extra.
        Uri uri = getIntent().getData();
        if(uri != null) {
            // Deep links need a signed-in user. Without one, the login screen is opened and this
            // screen finishes.
            if(!AppHelper.checkLogin(this)) {
                LoginActivity.launch(this, 0);
                finish();
            }
            String play_code;
            // Only the host "game" is accepted. For example, a query parameter id of 42 sets
            // game_id to 42, while an empty or non-numeric id closes the screen.
            if (uri.getHost().equals("game")) {
                play_code = uri.getQueryParameter("id");
                if(TextUtils.isEmpty(play_code)) {
                    finish();
                    return;
                }
                try {
                    game_id = Integer.parseInt(play_code);
                } catch (NumberFormatException e) {
                    finish();
                    return;
                }
            } else finish();
        } else {
            // Falls back to 0 when the extra was never put.
            game_id = getIntent().getIntExtra(GAME_ID, 0);
        }
    }

    /**
     * Builds the four content items from the fields filled by the detail response, so it runs only
     * after those fields are assigned. The items are added to the adapter's list in the order
     * cover, title, gift, web content.
     */
    private void initViews() {
        List<FormItem> formItems = new ArrayList<>();
        adapter = new FormView.Adapter();

        coverItem = GameDetailCoverItem.newInstance(this,cover_url);
        formItems.add(coverItem);

        titleItem = DetailTitleItem.newInstance(this,title);
        formItems.add(titleItem);

        showGiftItem = GameDetailShowGiftItem.newInstance(this);
        formItems.add(showGiftItem);
        // Tapping the gift row opens the gift list for the current game_id.
        showGiftItem.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameGiftActivity.launch(GameDetailActivity.this, game_id);
            }
        });

        webViewItem = DetailWebviewItem.newInstance(this, content_url);
        formItems.add(webViewItem);

        contentContainer.setAdapter(new FormAdapter(formItems));

        // The status string is compared with the enum constant's name. For example, "in_progress"
        // shows the try-it area, while "not_yet" or "completed" hides it.
        if(status.equals(Status.in_progress.toString())) {
            tryItContainer.setVisibility(View.VISIBLE);
        }else {
            tryItContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_game_detail;
    }

    /**
     * Dispatches on the qualification string from the detail response. A user who is not signed in
     * is only sent to login. Any qualification outside L001 to L004 does nothing.
     */
    @OnClick(R.id.try_it_container)
    void playGame() {
        if(!AppHelper.checkLogin(this)) {
            LoginActivity.launch(this, 0);

        }else if(qualification.equals(Qualification.L001.toString()) || qualification.equals(Qualification.L002.toString()) ){
            checkGame();

        }else if(qualification.equals(Qualification.L003.toString())) {

            // L003 costs points: the dialog shows expense_points, and confirming sends a play
            // request with no play code.
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.need_point_msg, expense_points))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getGamePlay(null);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // The buttons are tinted in the show listener because that is when they are available
            // to getButton.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            dialog.show();

        }else if(qualification.equals(Qualification.L004.toString())) {
            // L004 asks for a play code through an EditText placed in a support-library dialog.
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
            final EditText play_code = new EditText(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 17);
            play_code.setLayoutParams(lp);
            alertDialog
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.input_play_code))
                    .setView(play_code)
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty code closes the dialog without sending any request. Any
                            // other text is sent as typed.
                            if (!play_code.getText().toString().equals("")) {
                                getGamePlay(play_code.getText().toString());
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            // show() both displays the dialog and returns it, which is why the findViewById call
            // further down can reach the message view.
            final android.support.v7.app.AlertDialog dialog = alertDialog.show();
            play_code.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                @Override
                public void onFocusChange(View v, boolean hasFocus){
                    // Forces the soft keyboard open when the code field gains focus.
                    if(hasFocus ==true){
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }

                }
            });

            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            // Centres the dialog's message text.
            textView.setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            dialog.show();

        }
    }

    /**
     * Shows the shared progress dialog and sends game_id. GameDetailRequestListener fills the
     * fields and dismisses the dialog.
     */
    private void getGameDetail() {
        progressDialog.show();
        Backend_API.GameDetailRequest request = new Backend_API.GameDetailRequest(new GameDetailBody(game_id));
        getBackendSpiceManager().execute(request, new GameDetailRequestListener(this, request));
    }

    /**
     * Sends a one-element list holding game_id. No progress dialog is shown, so a failure only
     * logs and reports.
     */
    private void reportGameRead() {
        List<Integer> bodyParams = new ArrayList<>();
        bodyParams.add(game_id);
        Backend_API.GameReportRequest request = new Backend_API.GameReportRequest(new GameReportBody(bodyParams));
        getBackendSpiceManager().execute(request, new GameReportRequestListener(this, request));
    }

    private void checkGame() {
        progressDialog.show();
        // The check body carries game_id together with the device GUID from AppHelper.
        Backend_API.GameCheckRequest request = new Backend_API.GameCheckRequest(new GameCheckBody(game_id, AppHelper.getGUID(this)));
        getBackendSpiceManager().execute(request, new GameCheckRequestListener(this, request));
    }

    /**
     * A null play_code comes from the L003 confirmation or from a passed check, and it builds a
     * body without a code. A non-null code comes only from the L004 dialog.
     */
    private void getGamePlay(String play_code) {
        progressDialog.show();
        Backend_API.GamePlayRequest request;
        if(play_code == null) {
            request = new Backend_API.GamePlayRequest(new GamePlayBody(game_id, AppHelper.getGUID(this)));
        } else {
            request = new Backend_API.GamePlayRequest(new GamePlayBody(game_id, AppHelper.getGUID(this), play_code));
        }
        getBackendSpiceManager().execute(request, new GamePlayRequestListener(this, request));
    }

    /**
     * Starts the screen with the id as an extra and plays a slide-left transition. The finish
     * override plays the matching slide-right transition.
     */
    public static void launch(Activity activity, int game_id) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        intent.putExtra(GAME_ID, game_id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request GAME_PLAY_ACTIVITY closes this screen. Every other code or
        // result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MyApplication.GAME_PLAY_ACTIVITY:
                    finish();
                    break;
            }
        }
    }

    /**
     * Server status strings are matched against these constant names. in_progress makes the try-it
     * area visible.
     */
    private enum Status {
        not_yet,
        in_progress,
        completed
    }

    private enum AwardType {
        entity,
        points,
        no_gift
    }

    /**
     * The qualification strings from the server are compared against these names in playGame and
     * in the check listener.
     */
    private enum Qualification {
        L001,
        L002,
        L003,
        L004
    }

    /**
     * Fills the screen from the game detail response. On failure it shows an alert and stores an
     * error report.
     */
    private class GameDetailRequestListener extends Backend_API.BaseAPIListener<GameDetailResponse> {
        private Backend_API.GameDetailRequest request;

        public GameDetailRequestListener(Context context, Backend_API.GameDetailRequest request) {
            super(context, GameDetailResponse.class);
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();
            // Only a RetrofitError cause, or none, is reported. It feeds both the alert and the
            // stored error report, which includes the request body as JSON.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError cause = (RetrofitError)spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, cause);
            Preferences.saveToAppReportErrorList(
                    context,
                    new wdsAPPReportErrorRequestBody(
                            Utility.getTimeString(),
                            Utility.getRetrofitErrorUrl(cause),
                            new Gson().toJson(request.getGameDetailBody()),
                            Utility.getRetrofitErrorResponse(cause),
                            Utility.getHttpCode(cause),
                            Utility.getRetrofitErrorSysExpMsg(cause),
                            Utility.getTelecom(context),
                            Utility.getTelephonyNetworkType(context),
                            Utility.getWiFiStatus(context),
                            Utility.getCellularStatus(context),
                            Utility.getDeviceIPAddress(context)));
        }
        @Override
        public void onRequestSuccess(GameDetailResponse result) {
            super.onRequestSuccess(result);
            // An error or empty response leaves the fields null and the views unbuilt. The
            // progress dialog is still dismissed after the branch.
            if (result != null && !result.isErrorResponse() && !result.isEmpty()) {

                GameInfo gameInfo = result.getData();
                // The id is replaced by the server's value, so the report, check and play requests
                // that follow all use it.
                game_id = gameInfo.getId();

                cover_url = gameInfo.getImage();
                title = gameInfo.getTitle();
                content_url = gameInfo.getContent();
                expense_points = gameInfo.getExpense_points();
                qualification = gameInfo.getQualification();  //L001 L002 L003 L004
                available_stores_name = gameInfo.getAvailableStoresName();
                available_stores_code = gameInfo.getAvailableStoresCode();
                status = gameInfo.getStatus();

                // initViews runs only after every field it reads has been assigned above.
                initViews();

                reportGameRead();

                // Records a statistic with the id and title. Appending "" turns a null title into
                // the text "null".
                record(getString(R.string.statistics_gamedetail),
                        getString(R.string.statistics_line, game_id+"", title+""));
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Records the try statistic, then opens the play screen with the play response's data and the
     * store lists from the detail response.
     */
    void gotoGamePlay(GameHistoryInfo gameInfo) {

        record(getString(R.string.statistics_gametry), getString(R.string.statistics_line,game_id+"",title+""));

        GamePlayActivity.launch(
                GameDetailActivity.this,
                gameInfo.getId(),
                gameInfo.getAward_type(),
                gameInfo.getGameTitle(),
                gameInfo.getAward_feature_image(),
                gameInfo.getAward_title(),
                available_stores_name,
                available_stores_code
        );
    }

    void gotoGamePlay(ThanksInfo data) {
        record(getString(R.string.statistics_gametry), getString(R.string.statistics_line,game_id+"",title+""));

        // The thanks variant passes 0 as the id and null for both store lists.
        GamePlayActivity.launchForThanks(GameDetailActivity.this, 0, data.getTitle(), data.getSubtitle(), data.getFeatureImage(), null, null);
    }

    /**
     * Reports the game as read. Success is only logged, while failure logs and then follows the
     * same alert and report path as the detail listener, using this request's body.
     */
    private class GameReportRequestListener extends Backend_API.BaseAPIListener<GameReportResponse> {
        private Backend_API.GameReportRequest request;

        public GameReportRequestListener(Context context, Backend_API.GameReportRequest request) {
            super(context, GameReportResponse.class);
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Log.d("GameReportRequest", "GameReportRequest fail. game_id：" + game_id);

            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError cause = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, cause);
            Preferences.saveToAppReportErrorList(
                    context,
                    new wdsAPPReportErrorRequestBody(
                            Utility.getTimeString(),
                            Utility.getRetrofitErrorUrl(cause),
                            new Gson().toJson(request.getGameReportBody()),
                            Utility.getRetrofitErrorResponse(cause),
                            Utility.getHttpCode(cause),
                            Utility.getRetrofitErrorSysExpMsg(cause),
                            Utility.getTelecom(context),
                            Utility.getTelephonyNetworkType(context),
                            Utility.getWiFiStatus(context),
                            Utility.getCellularStatus(context),
                            Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(GameReportResponse result) {
            Log.d("GameReportRequest", "GameReportRequest success. game_id：" + game_id);
        }
    }

    /**
     * Handles the L001 and L002 check. Only this listener decides whether play starts without
     * further input.
     */
    private class GameCheckRequestListener extends Backend_API.BaseAPIListener<GameCheckResponse> {
        private Backend_API.GameCheckRequest request;

        public GameCheckRequestListener(Context context, Backend_API.GameCheckRequest request) {
            super(context, GameCheckResponse.class);
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError cause = (RetrofitError)spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, cause);
            Preferences.saveToAppReportErrorList(
                    context,
                    new wdsAPPReportErrorRequestBody(
                            Utility.getTimeString(),
                            Utility.getRetrofitErrorUrl(cause),
                            new Gson().toJson(request.getGameCheckBody()),
                            Utility.getRetrofitErrorResponse(cause),
                            Utility.getHttpCode(cause),
                            Utility.getRetrofitErrorSysExpMsg(cause),
                            Utility.getTelecom(context),
                            Utility.getTelephonyNetworkType(context),
                            Utility.getWiFiStatus(context),
                            Utility.getCellularStatus(context),
                            Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(GameCheckResponse result) {
            // Dismissed first. getGamePlay shows the dialog again when play goes ahead.
            progressDialog.dismiss();
            // The response code is truncated to an int. For example, 1.0 becomes 1 and starts play
            // at once, without asking the qualification.
            if((int)result.getRC() == 1) {
                getGamePlay(null);

            }else if(qualification.equals(Qualification.L001.toString())) {
                Utility.showCommonDialog(GameDetailActivity.this, getString(R.string.app_name),
                        result.getRM());

            }else if(qualification.equals(Qualification.L002.toString())) {
                final AlertDialog dialog = new AlertDialog.Builder(GameDetailActivity.this)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.need_point_free_msg, expense_points))
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getGamePlay(null);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Handles the play request. The response code is compared as a float against exact values.
     */
    private class GamePlayRequestListener extends Backend_API.BaseAPIListener<GamePlayResponse> {
        private Backend_API.GamePlayRequest request;

        public GamePlayRequestListener(Context context, Backend_API.GamePlayRequest request) {
            super(context, GamePlayResponse.class);
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError cause = (RetrofitError)spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, cause);
            Preferences.saveToAppReportErrorList(
                    context,
                    new wdsAPPReportErrorRequestBody(
                            Utility.getTimeString(),
                            Utility.getRetrofitErrorUrl(cause),
                            new Gson().toJson(request.getGamePlayBody()),
                            Utility.getRetrofitErrorResponse(cause),
                            Utility.getHttpCode(cause),
                            Utility.getRetrofitErrorSysExpMsg(cause),
                            Utility.getTelecom(context),
                            Utility.getTelephonyNetworkType(context),
                            Utility.getWiFiStatus(context),
                            Utility.getCellularStatus(context),
                            Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(GamePlayResponse result) {
            // A code of 1.0 dismisses the dialog and opens the play screen with the returned data.
            if (result.getRC() == 1.0F) {
                progressDialog.dismiss();
                GameHistoryInfo gameHistoryInfo = result.getData();
                gotoGamePlay(gameHistoryInfo);

            } else if (result.getRC() == -403.1515F) {
                notFinishThanksListRequest = true;
                Backend_API.ThanksListRequest request = new Backend_API.ThanksListRequest();
                getBackendSpiceManager().execute(request, new ThanksListRequestListener(GameDetailActivity.this, request));

            } else {
                // Any other code shows the server's RM message.
                progressDialog.dismiss();
                Utility.showCommonDialog(GameDetailActivity.this, getString(R.string.app_name),
                        result.getRM());
            }
        }
    }

    /**
     * Fetches the thanks list and opens one entry from it at random. Both outcomes clear
     * notFinishThanksListRequest and dismiss the dialog.
     */
    private class ThanksListRequestListener extends Backend_API.BaseAPIListener<ThanksListResponse> {
        private Backend_API.ThanksListRequest request;

        public ThanksListRequestListener(Context context, Backend_API.ThanksListRequest request) {
            super(context, ThanksListResponse.class);
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();
            notFinishThanksListRequest = false;
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError cause = (RetrofitError)spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, cause);
            Preferences.saveToAppReportErrorList(
                    context,
                    new wdsAPPReportErrorRequestBody(
                            Utility.getTimeString(),
                            Utility.getRetrofitErrorUrl(cause),
                            new Gson().toJson(new EmptyJson()),
                            Utility.getRetrofitErrorResponse(cause),
                            Utility.getHttpCode(cause),
                            Utility.getRetrofitErrorSysExpMsg(cause),
                            Utility.getTelecom(context),
                            Utility.getTelephonyNetworkType(context),
                            Utility.getWiFiStatus(context),
                            Utility.getCellularStatus(context),
                            Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(ThanksListResponse result) {
            progressDialog.dismiss();
            notFinishThanksListRequest = false;
            if (result.isSuccess()) {
                // Math.random() lies in [0, 1), and multiplying by the size then truncating gives
                // a valid index. For example, size 4 and 0.73 give 2.92, which becomes index 2.
                int random = (int) ( Math.random()* result.getData().size());
                ThanksInfo data = result.getData().get(random);
                gotoGamePlay(data);
            }
        }
    }

    /**
     * Every close plays the slide-right transition, including the closes from getData and
     * onActivityResult.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

}
