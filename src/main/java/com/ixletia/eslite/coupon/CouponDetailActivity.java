/*
 * Shows one coupon's details and, for a coupon the user owns, lets them redeem it with a code
 * typed into a dialog. onCreate reads the coupon id, redeem id, ownership flag and partySn from
 * the launching intent, then requests the coupon detail. On success the fields are filled, a form
 * of cover, title, bar and web content items is built, and a read report is sent. Redemption sends
 * the redeem id with the typed code, shows the server's message, and on result code 1 returns
 * RESULT_OK to the caller. Request failures whose cause is a RetrofitError, or absent, are shown
 * to the user and saved to an error report list.
 */
package com.ixletia.eslite.coupon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.CouponDetailBody;
import com.ixletia.eslite.model.CouponDetailResponse;
import com.ixletia.eslite.model.CouponInfo;
import com.ixletia.eslite.model.CouponRedeemBody;
import com.ixletia.eslite.model.CouponRedeemResponse;
import com.ixletia.eslite.model.CouponReportBody;
import com.ixletia.eslite.model.CouponReportResponse;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.eslite.wdsAPPReportErrorRequestBody;
import com.ixletia.eslite.widget.DetailBarItem;
import com.ixletia.eslite.widget.DetailCoverItem;
import com.ixletia.eslite.widget.DetailTitleItem;
import com.ixletia.eslite.widget.DetailWebviewItem;
import com.ixletia.widget.AdapterLinearLayout;
import com.ixletia.widget.FormAdapter;
import com.ixletia.widget.FormView;
import com.ixletia.widget.adapterlinearlayout.FormItem;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class CouponDetailActivity extends BaseActivity {
    /**
     * Intent extra keys: launch writes them and getData reads them back.
     */
    public static final String ID = "id";
    public static final String COUPON_ID = "coupon_id";
    public static final String IS_MY_COUPON = "is_my_coupon";
    public static final String PARTY_SN = "partySn";

    @InjectView(R.id.container_content)
    AdapterLinearLayout contentContainer;
    @InjectView(R.id.convert)
    LinearLayout convert;

    private FormView.Adapter adapter;

    /**
     * coupon_id drives the detail and read-report requests, while redeem_id, read from the ID
     * extra, is sent only with the redeem request.
     */
    private int coupon_id, redeem_id;
    /**
     * These display fields are filled from the detail response before initViews reads them.
     */
    private String cover_url;
    private String title;
    private String coupon_code;
    private String time;
    private String url_content;
    private String redeemSecret;

    private DetailWebviewItem webViewItem;
    private DetailCoverItem coverItem;
    private DetailTitleItem infoItem;
    /**
     * Shared by the detail and redeem requests and dismissed by their listeners.
     */
    private ProgressDialog progressDialog;

    private boolean isMyCoupon;
    private String partySn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.coupon_detail));
        // Must run before performRequest, because it sets coupon_id.
        getData();
        // The dialog has to exist before performRequest shows it.
        progressDialog = Utility.newCommonProgressDialog(this);
        performRequest(coupon_id);
    }

    @Override
    public void onStart() {
        // Sends the screen tracking event on every start, including a return to this screen from
        // another one.
        super.onStart();
        ((MyApplication) getApplication())
                .sendTrackerScreen("Coupon Detail");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_coupon_detail;
    }

    private void getData() {
        if (getIntent() == null) {
            finish();
        }

        // Missing extras fall back to 0, false, 0 and null in the order read.
        coupon_id = getIntent().getIntExtra(COUPON_ID, 0);
        isMyCoupon = getIntent().getBooleanExtra(IS_MY_COUPON, false);
        redeem_id = getIntent().getIntExtra(ID, 0);
        partySn = getIntent().getStringExtra(PARTY_SN);
    }

    private void performRequest(int coupon_id) {
        // The dialog stays up until the detail listener dismisses it on success or failure.
        progressDialog.show();
        Backend_API.CouponDetailRequest request = new Backend_API.CouponDetailRequest(new CouponDetailBody(coupon_id));
        getBackendSpiceManager().execute(request, new CouponDetailRequestListener());
    }

    private class CouponDetailRequestListener implements RequestListener<CouponDetailResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) spiceException.getCause();
            Context context = CouponDetailActivity.this;
            Preferences.showRetrofitAppReportErrorAlert(context, error);
            // The request body in the report is rebuilt from coupon_id, because this listener
            // keeps no reference to the request it answers.
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(Utility.getTimeString(), Utility.getRetrofitErrorUrl(error), new Gson().toJson(new CouponDetailBody(coupon_id)), Utility.getRetrofitErrorResponse(error), Utility.getHttpCode(error), Utility.getRetrofitErrorSysExpMsg(error), Utility.getTelecom(context), Utility.getTelephonyNetworkType(context), Utility.getWiFiStatus(context), Utility.getCellularStatus(context), Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(CouponDetailResponse result) {
            progressDialog.dismiss();
            // A null, unsuccessful or empty result only dismisses the dialog: no views are built
            // and no read report is sent.
            if (result != null && result.isSuccess() && result.getData() != null) {
                CouponInfo resultInfo = result.getData();
                cover_url = resultInfo.getFeatureImageUrl();
                title = resultInfo.getTitle();
                coupon_code = resultInfo.getProductCode();
                url_content = resultInfo.getContent();
                String start_time = Utility.formatBackendDate(resultInfo.getRedeemStartDatetime());
                String end_time = Utility.formatBackendDate(resultInfo.getRedeemEndDatetime());
                // Both backend dates are formatted first and then filled into coupon_time as its
                // two arguments.
                time = getString(R.string.coupon_time, start_time, end_time);
                redeemSecret = resultInfo.getRedeemSecret();
                // initViews reads every field set above, so it must come after them; the read
                // report and statistics record go out only once the views are built.
                initViews();
                reportCouponRead();
                // The coupon id and title are recorded as string arguments of statistics_line.
                record(getString(R.string.statistics_coupondetail), getString(R.string.statistics_line, coupon_id + "", "" + title));
            }
        }
    }

    /**
     * Items appear in the order added: cover, title with partySn, bar, then web content. The
     * redeem button is shown only when isMyCoupon is true.
     */
    private void initViews() {
        List<FormItem> formItems = new ArrayList<FormItem>();
        adapter = new FormView.Adapter();
        coverItem = DetailCoverItem.newInstance(this, cover_url);
        formItems.add(coverItem);
        infoItem = DetailTitleItem.newInstance(this, title, partySn);
        formItems.add(infoItem);

        formItems.add(DetailBarItem.newInstance(this));
        webViewItem = DetailWebviewItem.newInstance(this, url_content);
        formItems.add(webViewItem);

        if (isMyCoupon) {
            convert.setVisibility(View.VISIBLE);
        } else {
            convert.setVisibility(View.GONE);
        }
        contentContainer.setAdapter(new FormAdapter(formItems));

    }

    /**
     * Reports this coupon through a list body that holds only coupon_id.
     */
    private void reportCouponRead() {
        List<Integer> bodyParams = new ArrayList<Integer>();
        bodyParams.add(coupon_id);
        Backend_API.CouponReportRequest request = new Backend_API.CouponReportRequest(new CouponReportBody(bodyParams));
        getBackendSpiceManager().execute(request, new CouponReportRequestListener(CouponDetailActivity.this, request));
    }

    private class CouponReportRequestListener extends Backend_API.BaseAPIListener<CouponReportResponse> {
        /**
         * Kept so a failure report can serialize the exact body that was sent.
         */
        private Backend_API.CouponReportRequest request;

        public CouponReportRequestListener(Context context, Backend_API.CouponReportRequest request) {
            super(context, CouponReportResponse.class);
            this.request = request;
        }

        @Override
        public void onRequestSuccess(CouponReportResponse result) {
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Log.d("xxxxx", "onRequestFailure:" + spiceException);
            // Only a RetrofitError cause, or none, is reported. Its details, along with the serialized
            // request body, are shown to the user and also stored in the app error report list.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) spiceException.getCause();
            Log.d("xxxxx", "onRequestFailure:" + error);
            Preferences.showRetrofitAppReportErrorAlert(context, error);
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(Utility.getTimeString(), Utility.getRetrofitErrorUrl(error), new Gson().toJson(request.getCouponReportBody()), Utility.getRetrofitErrorResponse(error), Utility.getHttpCode(error), Utility.getRetrofitErrorSysExpMsg(error), Utility.getTelecom(context), Utility.getTelephonyNetworkType(context), Utility.getWiFiStatus(context), Utility.getCellularStatus(context), Utility.getDeviceIPAddress(context)));
        }
    }

    /**
     * Opens a dialog with one text field; confirming sends the typed text as the redeem code, and
     * cancelling does nothing.
     */
    @OnClick(R.id.convert)
    void converCoupon() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17f);
        final EditText input = new EditText(this);
        input.setLayoutParams(lp);

        alertDialog
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.convert_coupon))
                .setView(input)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        couponRedeemSecret(input.getText().toString());
                    }
                }).setNegativeButton(getString(R.string.cancel), null);
        // The message view and buttons are looked up only after show, since the dialog creates
        // them then.
        final AlertDialog dialog = alertDialog.show();
        // Forces the soft keyboard open whenever the input gains focus.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        // Centres the dialog's message text and gives both buttons the alert_button colour.
        textView.setGravity(Gravity.CENTER);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.alert_button));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.alert_button));
        dialog.show();
    }

    /**
     * The parameter is the text the user typed; it shadows the redeemSecret field filled from the
     * detail response.
     */
    private void couponRedeemSecret(String redeemSecret) {
        progressDialog.show();
        // Sends redeem_id, not coupon_id, together with the typed code.
        Backend_API.CouponRedeemRequest request = new Backend_API.CouponRedeemRequest(new CouponRedeemBody(redeem_id, redeemSecret));
        getBackendSpiceManager().execute(request, new CouponRedeemRequestListener(CouponDetailActivity.this, request));
    }

    private class CouponRedeemRequestListener extends Backend_API.BaseAPIListener<CouponRedeemResponse> {
        private Backend_API.CouponRedeemRequest request;

        protected CouponRedeemRequestListener(Context context, Backend_API.CouponRedeemRequest request) {
            super(context, CouponRedeemResponse.class);
            this.request = request;
        }

        @Override
        public void onRequestSuccess(final CouponRedeemResponse result) {
            // The server message is shown whatever the result code. Confirming with RC 1 sets
            // RESULT_OK and closes the screen, while any other code, for example 0, only closes
            // the dialog and keeps the detail screen open.
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(CouponDetailActivity.this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(result.getRM())
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (result.getRC() == 1) {
                                setResult(RESULT_OK);
                                finish();
                            }

                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            // The button colour is set in onShow, because the dialog's buttons only exist once it
            // is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            dialog.show();
            // The progress dialog is dismissed after the result dialog is shown, so some dialog
            // stays on screen throughout.
            progressDialog.dismiss();
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.dismiss();
            // Same filter as the detail failure; here the report serializes the stored redeem
            // request body.
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context, error);
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(Utility.getTimeString(), Utility.getRetrofitErrorUrl(error), new Gson().toJson(request.getCouponRedeemBody()), Utility.getRetrofitErrorResponse(error), Utility.getHttpCode(error), Utility.getRetrofitErrorSysExpMsg(error), Utility.getTelecom(context), Utility.getTelephonyNetworkType(context), Utility.getWiFiStatus(context), Utility.getCellularStatus(context), Utility.getDeviceIPAddress(context)));
        }
    }

    /**
     * Started for result with request code COUPON_DETAIL_ACTIVITY. The caller receives RESULT_OK
     * only after a successful redemption.
     */
    public static void launch(Activity activity, int coupon_id, boolean isMyCoupon, int id, String partySn) {
        Intent intent = new Intent(activity, CouponDetailActivity.class);
        intent.putExtra(COUPON_ID, coupon_id);
        intent.putExtra(IS_MY_COUPON, isMyCoupon);
        // id becomes redeem_id in the new activity.
        intent.putExtra(ID, id);
        intent.putExtra(PARTY_SN, partySn);
        activity.startActivityForResult(intent, MyApplication.COUPON_DETAIL_ACTIVITY);
        // Called right after starting the activity, so the left-slide animation applies to this
        // transition.
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one after a successful redemption, plays the right-slide
        // exit to match the left-slide entry used in launch.
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }
}
