/*
 * Shows a list of store names passed in by the caller; tapping one asks for confirmation, then
 * sends the play's id with that store's code to the backend. A progress dialog covers the request.
 * On success a dialog names the chosen store, and its button returns RESULT_OK and closes the
 * screen. Retrofit failures show an alert and are saved to the app's error report list together
 * with the request body.
 */
package com.ixletia.eslite.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarSpiceActivity;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.UpdateGameHistoryBody;
import com.ixletia.eslite.model.UpdateGameHistoryResponse;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Lists the stores where a won real gift can be collected. The tapped store, once confirmed, is
 * sent with /game/update_log as the play's redeem store; success returns RESULT_OK (request
 * CHOOSE_GIFT_STORE_ACTIVITY).
 */
public class ChooseGiftStoreActivity extends ToolbarSpiceActivity {

    /**
     * Intent extra keys that launch fills and onCreate reads back.
     */
    public static final String GAME_HISTORY_ID = "game_history_id";
    public static final String AVAILABLE_STORES_NAME = "available_stores_name";
    public static final String AVAILABLE_STORES_CODE = "available_stores_code";

    private ProgressDialog progressDialog;
    /**
     * The play whose gift store is being chosen; it is 0 when the extra is missing.
     */
    private int gameHistoryId;
    /** Names and codes of the same store share an index. */
    private List<String> storesName;
    private List<String> storesCode;

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_gift_store;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.gift_choose_store));
        // One progress dialog is made here and reused for every request.
        progressDialog = Utility.newCommonProgressDialog(this);

        gameHistoryId = getIntent().getIntExtra(GAME_HISTORY_ID, 0);
        storesName = getIntent().getStringArrayListExtra(AVAILABLE_STORES_NAME);
        storesCode = getIntent().getStringArrayListExtra(AVAILABLE_STORES_CODE);

        ListView storeList = (ListView) findViewById(R.id.store_list);
        // Rows show storesName in order, so a row position indexes both lists.
        storeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, storesName));
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the third row gives position 2, so storesName.get(2)
                // appears in the dialog and storesCode.get(2) is sent.
                confirmStore(position);
            }
        });
    }

    private void confirmStore(final int position) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.gift_store_confirm, storesName.get(position)))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is sent until the member confirms.
                        updateGameHistory(position);
                    }
                }).setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void updateGameHistory(int position) {
        // The listener dismisses it again on both success and failure.
        progressDialog.show();
        Backend_API.UpdateGameHistoryRequest request = new Backend_API.UpdateGameHistoryRequest(
                new UpdateGameHistoryBody(gameHistoryId, storesCode.get(position)));
        // The request and the store name travel with the listener: the name for the success
        // message, the request for the error report.
        getBackendSpiceManager().execute(request, new UpdateGameHistoryRequestListener(this, request, storesName.get(position)));
    }

    private class UpdateGameHistoryRequestListener extends Backend_API.BaseAPIListener<UpdateGameHistoryResponse> {
        private Backend_API.UpdateGameHistoryRequest request;
        private String storeName;

        protected UpdateGameHistoryRequestListener(Context context, Backend_API.UpdateGameHistoryRequest request, String storeName) {
            super(context, UpdateGameHistoryResponse.class);
            this.request = request;
            this.storeName = storeName;
        }

        /**
         * An error RC shows its RM (the base listener) and the list stays for another choice.
         */
        @Override
        public void onRequestSuccess(UpdateGameHistoryResponse result) {
            super.onRequestSuccess(result);
            // The progress dialog closes whether or not the result succeeded.
            progressDialog.dismiss();
            if (result != null && result.isSuccess()) {
                AlertDialog dialog = new AlertDialog.Builder(ChooseGiftStoreActivity.this)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.gift_store_chosen, storeName))
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }).create();
                // A touch outside does not close this dialog; RESULT_OK is set only from its
                // button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();
            // Failures whose cause is some other exception end here, with only the progress dialog
            // closed.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, error);
            // The report entry records the time, URL, request body as JSON, response, HTTP code
            // and message, and the device's carrier, network type, Wi-Fi and cellular state and IP
            // address.
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(Utility.getTimeString(), Utility.getRetrofitErrorUrl(error), new Gson().toJson(request.getUpdateGameHistoryBody()), Utility.getRetrofitErrorResponse(error), Utility.getHttpCode(error), Utility.getRetrofitErrorSysExpMsg(error), Utility.getTelecom(context), Utility.getTelephonyNetworkType(context), Utility.getWiFiStatus(context), Utility.getCellularStatus(context), Utility.getDeviceIPAddress(context)));
        }
    }

    /**
     * Both lists must be ArrayList instances, as GameInfo builds them. The caller receives
     * request code CHOOSE_GIFT_STORE_ACTIVITY.
     */
    public static void launch(Activity activity, int gameHistoryId, List<String> availableStoresName, List<String> availableStoresCode) {
        Intent intent = new Intent(activity, ChooseGiftStoreActivity.class);
        intent.putExtra(GAME_HISTORY_ID, gameHistoryId);
        // A list that is not an ArrayList throws ClassCastException at this cast.
        intent.putStringArrayListExtra(AVAILABLE_STORES_NAME, (ArrayList<String>) availableStoresName);
        intent.putStringArrayListExtra(AVAILABLE_STORES_CODE, (ArrayList<String>) availableStoresCode);
        // The caller sees RESULT_OK only after a confirmed, successful choice; any other exit
        // leaves the default RESULT_CANCELED.
        activity.startActivityForResult(intent, MyApplication.CHOOSE_GIFT_STORE_ACTIVITY);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        // The slide back applies only because it is set right after super.finish().
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }
}
