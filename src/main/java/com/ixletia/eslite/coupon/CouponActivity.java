/*
 * Coupon screen with two tabs, a coupon list and an obtain history. Each tab is a fragment in its
 * own container, and the radio group decides which container is visible. Through
 * CouponFragmentInteraction the activity gives both fragments a shared progress dialog and backend
 * requests, each built with the user's GUID and the requested page, with results going to the
 * listener the fragment passes in. Keywords from the search box go to the coupon list fragment.
 * Users who are not logged in are sent to the login screen.
 */
package com.ixletia.eslite.coupon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.model.CouponObtainHistoryBody;
import com.ixletia.eslite.model.CouponObtainHistoryResponse;
import com.ixletia.eslite.model.CouponStoreBody;
import com.ixletia.eslite.model.CouponStoreNewResponse;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.eslite.ticket.SearchEditText;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity implements CouponFragmentInteraction, SearchEditText.OnSearchClickListener {

    private static final String TAG = CouponActivity.class.getSimpleName();
    @InjectView(R.id.rg_coupon)
    RadioGroup groupBrand;
    @InjectView(R.id.coupon_container)
    View couponContainer;

    @InjectView(R.id.view_toolbar)
    View view_toolbar;


    @InjectView(R.id.view_search)
    RelativeLayout view_search;

    @InjectView(R.id.coupon_history_container)
    View couponHistoryContainer;

    @InjectView(R.id.search_edit_text)
    public SearchEditText searchEditText;

    private CouponFragment couponFragment;
    private CouponHistoryFragment couponHistoryFragment;

    private ProgressDialog progressDialog;

    /**
     * Starts this screen from another activity, with a slide-left transition applied to that
     * activity.
     */
    public static void launch(Activity context) {
        Intent myIntent = new Intent(context, CouponActivity.class);
        context.startActivity(myIntent);
        context.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    /**
     * The view injector binds this to the toolbar back button. It just finishes with the
     * slide-right exit.
     */
    @OnClick(R.id.btn_nav_back)
    void fininsh() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // 画面切り替えエフェクト
        overridePendingTransition(R.anim.slide_right_enter,
                R.anim.slide_right_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return from onCreate, so initViews still runs before the activity
        // closes.
        if (!AppHelper.checkLogin(this)) {
            LoginActivity.launch(this, 0);
            finish();
        }
        initViews();
        // The toolbar is hidden explicitly because the group listener does not fire when the My
        // coupons button was already checked.
        view_toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        MyApplication application = (MyApplication) getApplication();
        // Reports this screen to the application's tracker each time the activity starts.
        application.sendTrackerScreen("Coupon List");
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_coupon;
    }

    private void initViews() {
        setTitle(getString(R.string.coupon_title));
        progressDialog = Utility.newCommonProgressDialog(this);
        FragmentManager fm = getSupportFragmentManager();
        couponFragment = (CouponFragment) fm.findFragmentById(R.id.coupon_container);
        couponHistoryFragment = (CouponHistoryFragment) fm.findFragmentById(R.id.coupon_history_container);
        // Both fragments are added once, and a restored activity reuses them. Switching tabs only
        // toggles container visibility, so each fragment keeps its loaded state.
        if (couponFragment == null) {
            couponFragment = CouponFragment.newInstance();
            couponHistoryFragment = CouponHistoryFragment.newInstance();
            fm.beginTransaction()
                    .add(R.id.coupon_container, couponFragment)
                    .add(R.id.coupon_history_container, couponHistoryFragment)
                    .commit();
        }
        // Records the coupon-list statistic here. The tab listener records again on each switch,
        // including the initial check below if that check changes state.
        record(getString(R.string.statistics_couponlist), "");
        groupBrand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The My coupons tab shows the list with its search box. The history tab shows
                    // the toolbar instead and hides the search box.
                    case R.id.rb_my_coupon:
                        couponContainer.setVisibility(View.VISIBLE);
                        couponHistoryContainer.setVisibility(View.GONE);
                        view_search.setVisibility(View.VISIBLE);
                        view_toolbar.setVisibility(View.GONE);
                        record(getString(R.string.statistics_couponlist), "");
                        break;
                    case R.id.rb_coupon_history:
                        couponContainer.setVisibility(View.GONE);
                        couponHistoryContainer.setVisibility(View.VISIBLE);
                        view_search.setVisibility(View.GONE);
                        view_toolbar.setVisibility(View.VISIBLE);
                        record(getString(R.string.statistics_couponhistory), "");
                        break;
                }
            }
        });
        // My coupons is checked last, after all views are wired, so the listener can apply that
        // tab's layout.
        searchEditText.setOnSearchClickListener(this);
        ((RadioButton)findViewById(R.id.rb_my_coupon)).setChecked(true);
    }

    @Override
    public void onSearchClick(View view, String keyword) {
        // Search always goes to the coupon list fragment, whether or not its tab is showing.
        couponFragment.search(keyword);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request COUPON_DETAIL_ACTIVITY with RESULT_OK is handled. It returns to My coupons,
        // or re-shows that tab's container when it is already selected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MyApplication.COUPON_DETAIL_ACTIVITY:
                    // setChecked triggers the group listener, which swaps the containers and
                    // records the statistic. The else branch swaps them by hand without recording
                    // and also shows the toolbar end text.
                    if (!((RadioButton) findViewById(R.id.rb_my_coupon)).isChecked()) {
                        ((RadioButton) findViewById(R.id.rb_my_coupon)).setChecked(true);
                    } else {
                        couponContainer.setVisibility(View.VISIBLE);
                        couponHistoryContainer.setVisibility(View.GONE);
                        getToolBarEndText().setVisibility(View.VISIBLE);

                    }
                    break;
            }

        }

    }


    @Override
    public void showProgressDialog() {
        // The dialog is recreated when null, so show never works on a null dialog. Closing when
        // there is no dialog does nothing.
        if (progressDialog == null) {
            progressDialog = Utility.newCommonProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void queryHistory(int page, RequestListener<CouponObtainHistoryResponse> listener) {
        // The history request passes false as the body's second argument, while every coupon-list
        // query below passes true.
        Backend_API.CouponObtainHistoryRequest request = new Backend_API.CouponObtainHistoryRequest(new CouponObtainHistoryBody(AppHelper.getGUID(this),false,page));
        getBackendSpiceManager().execute(request, listener);
    }

    @Override
    public void queryStore(RequestListener<CouponStoreNewResponse> listener) {
        String uid = AppHelper.getGUID(this);
        Backend_API.CouponGetStoreNewRequest request = new Backend_API.CouponGetStoreNewRequest(new CouponStoreBody(uid));
        getBackendSpiceManager().execute(request, listener);
    }

    @Override
    public void queryCouponByStore(int page, int storeId, RequestListener<CouponObtainHistoryResponse> listener) {
        // The single store id is wrapped in a one-element list because the body takes a list of
        // stores. For example, storeId 12 becomes [12].
        String uid = AppHelper.getGUID(this);
        CouponObtainHistoryBody params = new CouponObtainHistoryBody(uid, true, page);
        ArrayList<Integer> id = new ArrayList<>();
        id.add(storeId);
        params.setAvailable_store(id);
        Backend_API.CouponObtainHistoryRequest request = new Backend_API.CouponObtainHistoryRequest(params);
        getBackendSpiceManager().execute(request, listener);
    }

    @Override
    public void queryCouponByKeyword(int page, String keyword, RequestListener<CouponObtainHistoryResponse> listener) {
        // Filters by keyword only; no store list is set on the body.
        String uid = AppHelper.getGUID(this);
        CouponObtainHistoryBody params = new CouponObtainHistoryBody(uid, true, page);
        params.setKeyword(keyword);
        Backend_API.CouponObtainHistoryRequest request = new Backend_API.CouponObtainHistoryRequest(params);
        getBackendSpiceManager().execute(request, listener);
    }

    @Override
    public void queryCoupon(int page, String keyword, int storeId, String sorted_type, RequestListener<CouponObtainHistoryResponse> listener) {
        // Single-store variant that combines keyword, sort type and one store, wrapped as a
        // one-element list as in queryCouponByStore.
        String uid = AppHelper.getGUID(this);
        CouponObtainHistoryBody params = new CouponObtainHistoryBody(uid, true, page);
        params.setKeyword(keyword);
        params.setSortedType(sorted_type);
        ArrayList<Integer> id = new ArrayList<>();
        id.add(storeId);
        params.setAvailable_store(id);
        Backend_API.CouponObtainHistoryRequest request = new Backend_API.CouponObtainHistoryRequest(params);
        getBackendSpiceManager().execute(request, listener);
    }

    @Override
    public void queryCoupon(int page, String keyword, ArrayList<Integer> storeId, String sorted_type, RequestListener<CouponObtainHistoryResponse> listener) {
        // List variant. The caller's store id list is set on the body as given, so several stores
        // can be queried in one request.
        String uid = AppHelper.getGUID(this);
        CouponObtainHistoryBody params = new CouponObtainHistoryBody(uid, true, page);
        params.setKeyword(keyword);
        params.setSortedType(sorted_type);
        params.setAvailable_store(storeId);
        Backend_API.CouponObtainHistoryRequest request = new Backend_API.CouponObtainHistoryRequest(params);
        getBackendSpiceManager().execute(request, listener);
    }

}
