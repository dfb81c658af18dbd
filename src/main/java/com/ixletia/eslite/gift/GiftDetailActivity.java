/*
 * onCreate reads the intent extras and then fetches the award by its id; the reply's listener
 * fills the page through initViews, which also decides from the passed status and play record
 * which button shows. Each button starts another round trip: a game detail request that leads on
 * to ChooseGiftStoreActivity, or a redeem request built from a secret typed into a dialog. Both
 * use gameHistoryInfo, which only the five-argument launch supplies. One progress dialog is
 * shared: each request shows it, and each of the three listeners dismisses it on success and on
 * failure. Results leave through setResult and finish, whose override plays the closing slide.
 */
package com.ixletia.eslite.gift;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.game.ChooseGiftStoreActivity;
import com.ixletia.eslite.model.AwardDetailBody;
import com.ixletia.eslite.model.AwardDetailResponse;
import com.ixletia.eslite.model.GameAwardInfo;
import com.ixletia.eslite.model.GameDetailBody;
import com.ixletia.eslite.model.GameDetailResponse;
import com.ixletia.eslite.model.GameHistoryInfo;
import com.ixletia.eslite.model.GameInfo;
import com.ixletia.eslite.model.GameRedeemBody;
import com.ixletia.eslite.model.GameRedeemResponse;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.ixletia.eslite.widget.DetailBarItem;
import com.ixletia.eslite.widget.DetailCoverItem;
import com.ixletia.eslite.widget.DetailTitleItem;
import com.ixletia.eslite.widget.DetailWebviewItem;
import com.ixletia.widget.AdapterLinearLayout;
import com.ixletia.widget.FormAdapter;
import com.ixletia.widget.adapterlinearlayout.FormItem;
import com.ixletia.widget.adapterlinearlayout.LabelItem;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Shows one game prize loaded by award id. Opened from the member's prizes it also shows the
 * redeem period and state, lets the member choose the store of a real gift, and redeems it with
 * the secret the store staff types in. A chosen store or a redemption returns RESULT_OK.
 */
public class GiftDetailActivity extends BaseActivity {
    /**
     * Intent extra keys shared by launch and getData; GAME_HISTORY carries the play record as a
     * JSON string, not as a Parcelable.
     */
    public static final String GAME_ID = "game_id";
    public static final String AWARD_ID = "award_id";
    public static final String STATUS = "status";
    public static final String GAME_HISTORY = "game_history";

    private AdapterLinearLayout contentContainer;
    /**
     * Set to visible or gone by initViews once the award has loaded.
     */
    private View chooseStore;
    private View redeem;
    /**
     * Shared by all three requests; it is created in onCreate before the first request shows it.
     */
    private ProgressDialog progressDialog;

    /**
     * Read from the intent by getData; a missing int extra gives 0, which is then sent to the
     * server unchanged.
     */
    private int gameId, awardId;
    /**
     * The raw state string from the caller; only "choose_store" and "unredeemed" change what
     * initViews shows.
     */
    private String status;
    /** The member's play that won this prize; null when opened from a game's prize list. */
    private GameHistoryInfo gameHistoryInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.gift_detail));
        contentContainer = (AdapterLinearLayout) findViewById(R.id.container_content);
        chooseStore = findViewById(R.id.gift_choose_store);
        redeem = findViewById(R.id.gift_redeem);
        // chooseStore and redeemGift both read the play record's id; initViews makes these buttons
        // visible only when that record is set.
        chooseStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStore();
            }
        });
        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemGift();
            }
        });
        // Must run before performRequest, whose request body is built from awardId.
        getData();
        // Created before performRequest, which shows it at once.
        progressDialog = Utility.newCommonProgressDialog(this);
        performRequest();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Gift Detail");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gift_detail;
    }

    private void getData() {
        gameId = getIntent().getIntExtra(GAME_ID, 0);
        awardId = getIntent().getIntExtra(AWARD_ID, 0);
        status = getIntent().getStringExtra(STATUS);
        // The four-argument launch serialises a null record, which Gson writes as "null" and reads
        // back as null, so gameHistoryInfo stays null for a game's prize list.
        gameHistoryInfo = new Gson().fromJson(getIntent().getStringExtra(GAME_HISTORY), GameHistoryInfo.class);
    }

    private void performRequest() {
        // Dismissed by AwardDetailRequestListener on either outcome.
        progressDialog.show();
        Backend_API.AwardDetailRequest request = new Backend_API.AwardDetailRequest(new AwardDetailBody(awardId));
        getBackendSpiceManager().execute(request, new AwardDetailRequestListener(this));
    }

    private class AwardDetailRequestListener extends Backend_API.BaseAPIListener<AwardDetailResponse> {

        protected AwardDetailRequestListener(Context context) {
            super(context, AwardDetailResponse.class);
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            super.onRequestFailure(spiceException);
            progressDialog.dismiss();
        }

        @Override
        public void onRequestSuccess(AwardDetailResponse result) {
            super.onRequestSuccess(result);
            progressDialog.dismiss();
            // Only a successful reply that carries data builds the page; otherwise the content
            // container is left unset once the dialog closes.
            if (result != null && result.isSuccess() && result.getData() != null) {
                initViews(result.getData());
            }
        }
    }

    /**
     * Cover, title, then for a won prize its redeem period and state, then the bar and the HTML
     * content. The state's button shows only for a real gift still waiting for a store or for
     * its redemption.
     */
    private void initViews(GameAwardInfo award) {
        List<FormItem> formItems = new ArrayList<FormItem>();
        formItems.add(DetailCoverItem.newInstance(this, award.getImage()));
        formItems.add(DetailTitleItem.newInstance(this, award.getTitle()));
        if (gameHistoryInfo != null) {
            // Both dates go through Utility.formatBackendDate before they are placed into the
            // gift_redeem_time string.
            formItems.add(LabelItem.newInstance(this, getString(R.string.gift_redeem_time,
                    Utility.formatBackendDate(gameHistoryInfo.getRedeemStartDatetime()),
                    Utility.formatBackendDate(gameHistoryInfo.getRedeemEndDatetime()))));
            // The state names the store once one is chosen.
            LabelItem statusItem = LabelItem.newInstance(this, gameHistoryInfo.getStatus_description());
            // An empty colour string keeps the label's default colour; a non-empty one must be a
            // form Color.parseColor accepts, or it throws IllegalArgumentException.
            if (!gameHistoryInfo.getStatusDescriptionTextColor().isEmpty()) {
                statusItem.setTextColor(Color.parseColor(gameHistoryInfo.getStatusDescriptionTextColor()));
            }
            formItems.add(statusItem);
        }
        formItems.add(DetailBarItem.newInstance(this));
        formItems.add(DetailWebviewItem.newInstance(this, award.getContent()));
        contentContainer.setAdapter(new FormAdapter(formItems));

        // The buttons depend on the play record and the passed status, not on the award reply. For
        // example, status "unredeemed" with a record shows redeem and hides choose store, while
        // any status without a record hides both.
        boolean won = gameHistoryInfo != null;
        chooseStore.setVisibility(won && "choose_store".equals(status) ? View.VISIBLE : View.GONE);
        redeem.setVisibility(won && "unredeemed".equals(status) ? View.VISIBLE : View.GONE);
    }

    /**
     * The stores come with the game's detail; the choice itself is made and sent by
     * ChooseGiftStoreActivity (request 1001).
     */
    private void chooseStore() {
        // Dismissed by GameDetailRequestListener on either outcome.
        progressDialog.show();
        // Uses the game id from the intent, not one taken from the play record.
        Backend_API.GameDetailRequest request = new Backend_API.GameDetailRequest(new GameDetailBody(gameId));
        getBackendSpiceManager().execute(request, new GameDetailRequestListener(this));
    }

    private class GameDetailRequestListener extends Backend_API.BaseAPIListener<GameDetailResponse> {

        protected GameDetailRequestListener(Context context) {
            super(context, GameDetailResponse.class);
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            super.onRequestFailure(spiceException);
            progressDialog.dismiss();
        }

        @Override
        public void onRequestSuccess(GameDetailResponse result) {
            super.onRequestSuccess(result);
            progressDialog.dismiss();
            // Only a successful reply with data opens the store chooser; otherwise the screen
            // stays as it was.
            if (result != null && result.isSuccess() && result.getData() != null) {
                GameInfo gameInfo = result.getData();
                // The play record's id says which win the store is chosen for; the store names and
                // codes come from the game detail.
                ChooseGiftStoreActivity.launch(GiftDetailActivity.this, gameHistoryInfo.getId(),
                        gameInfo.getAvailableStoresName(), gameInfo.getAvailableStoresCode());
            }
        }
    }

    private void redeemGift() {
        // Whatever is typed, an empty string included, is sent as the secret.
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.convert_coupon))
                .setView(input)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        giftRedeemSecret(input.getText().toString());
                    }
                }).setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void giftRedeemSecret(String redeemSecret) {
        progressDialog.show();
        // The play record's id, not the award id, names the win being redeemed.
        Backend_API.GameRedeemRequest request = new Backend_API.GameRedeemRequest(new GameRedeemBody(gameHistoryInfo.getId(), redeemSecret));
        // The request object is handed to the listener so that a failure report can include its
        // body.
        getBackendSpiceManager().execute(request, new GameRedeemRequestListener(this, request));
    }

    private class GameRedeemRequestListener extends Backend_API.BaseAPIListener<GameRedeemResponse> {
        /**
         * Kept for the error report, which logs the redeem body as JSON.
         */
        private Backend_API.GameRedeemRequest request;

        protected GameRedeemRequestListener(Context context, Backend_API.GameRedeemRequest request) {
            super(context, GameRedeemResponse.class);
            this.request = request;
        }

        /**
         * The server message is shown whatever the result; only RC 1 closes the screen with
         * RESULT_OK once the member confirms.
         */
        @Override
        public void onRequestSuccess(final GameRedeemResponse result) {
            // This listener does not call the base success handler, so the whole reply is handled
            // here.
            progressDialog.dismiss();
            AlertDialog dialog = new AlertDialog.Builder(GiftDetailActivity.this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(result.getRM())
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Any other RC leaves the member on this screen with the redeem button
                            // still there, so another secret can be tried.
                            if (result.getRC() == 1) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }).create();
            // Outside taps do not close it, so the member has to press confirm or back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();
            // A failure whose cause is something other than a RetrofitError ends here once the
            // dialog has closed. A Retrofit failure is both shown and added to the stored error
            // list.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, error);
            // The stored report holds the time, URL, redeem body as JSON, response, HTTP code and
            // exception text, plus carrier, network type, Wi-Fi and cellular state and the device
            // IP.
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(Utility.getTimeString(), Utility.getRetrofitErrorUrl(error), new Gson().toJson(request.getGameRedeemBody()), Utility.getRetrofitErrorResponse(error), Utility.getHttpCode(error), Utility.getRetrofitErrorSysExpMsg(error), Utility.getTelecom(context), Utility.getTelephonyNetworkType(context), Utility.getWiFiStatus(context), Utility.getCellularStatus(context), Utility.getDeviceIPAddress(context)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen store changes the prize's state, so the member's list is reloaded.
        if (requestCode == MyApplication.CHOOSE_GIFT_STORE_ACTIVITY && resultCode == RESULT_OK) {
            // Forwards the chooser's success and closes this screen, since the state shown here no
            // longer matches.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * From a game's prize list (status "unavailable"): the prize only.
     */
    public static void launch(Activity activity, int gameId, int awardId, String status) {
        // A null record makes initViews skip the period and state rows and hide both buttons.
        launch(activity, gameId, awardId, status, null);
    }

    /**
     * From the member's prizes: the play record (its id, redeem period and state) goes along as
     * JSON. Started for result with request code GIFT_DETAIL_ACTIVITY.
     */
    public static void launch(Activity activity, int gameId, int awardId, String status, GameHistoryInfo gameHistoryInfo) {
        Intent intent = new Intent(activity, GiftDetailActivity.class);
        intent.putExtra(GAME_ID, gameId);
        intent.putExtra(AWARD_ID, awardId);
        intent.putExtra(STATUS, status);
        // Serialised even when null; getData relies on this JSON round trip.
        intent.putExtra(GAME_HISTORY, new Gson().toJson(gameHistoryInfo));
        // This screen's result reaches the caller's onActivityResult under GIFT_DETAIL_ACTIVITY.
        activity.startActivityForResult(intent, MyApplication.GIFT_DETAIL_ACTIVITY);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Mirrors the left slide played by launch, and applies to every exit, including those
        // after a redemption or a chosen store.
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }
}
