/*
 * Shows the member's purchase records. onCreate starts GetCardBuyRecordsTask with the member GUID
 * and empty date and keyword filters; sendRequest performs the SOAP call and keeps the parsed
 * reply, and processResponse either shows the empty-state text or fills the form through setData.
 * The search button opens MemberSearchActivity in shopping mode, and the navigation icon, replaced
 * by an info drawable, opens an explanation page.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.formitem.CostItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.member.MemberPointTransInfoActivity;
import com.ixletia.eslite.model.Buy;
import com.ixletia.widget.FormView;

import java.util.ArrayList;

public class MyCostActivity extends BaseActivity {
    @InjectView(R.id.view_money)
    TextView view_money;

    @InjectView(R.id.view_times)
    TextView view_times;

    @InjectView(R.id.view_date)
    TextView view_date;

    @InjectView(R.id.view_empty)
    TextView view_empty;

    @InjectView(R.id.formview)
    FormView formview;

    private String guid;
    private GetCardBuyRecordsTask getCardBuyRecordsTask;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_cost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.expenserecord_title));
        // GUID identifying the member; sent as the first request parameter.
        guid = AppHelper.getGUID(this);
        getCardBuyRecordsTask = new GetCardBuyRecordsTask(this);
        // Argument order must match the indices read in sendRequest: GUID, start date, end date,
        // keyword, the last three left empty here.
        getCardBuyRecordsTask.execute(guid, "", "", "");
        setExitIcon(R.drawable.btn_nav_info_n);
    }

    @OnClick(R.id.btn_search)
    void btn_search() {
        MemberSearchActivity.launchByShoppingList(this);
    }

    class GetCardBuyRecordsTask extends EsliteSOAPTask {
        /**
         * Holds the parsed reply between sendRequest and processResponse.
         */
        SOAPTask.GetCardBuyRecords ResDesc;
        private Activity activity;

        GetCardBuyRecordsTask(Activity activity) {
            super(activity);
            this.activity = activity;

            API_FAIL_TYPE = STAY;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {

            String guid = (String) params[0];
            String startDate = (String) params[1];
            String endDate = (String) params[2];
            String key = (String) params[3];

            SOAPTask.GetCardBuyRecords desc = new SOAPTask.GetCardBuyRecords(guid, startDate, endDate, key);
            ResDesc = (SOAPTask.GetCardBuyRecords) invokeSoapRequestParseResponse(activity, desc);
            // A null reply maps to code 112, which is nonzero, so processResponse takes the
            // empty-state branch.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            Log.i("icettt", "rc" + ResDesc.RC);
            Log.i("icettt", "resultCode" + resultCode);
            Log.i("icettt", "" + new Gson().toJson(ResDesc));
            // The list appears only for code 0 with at least one record; an error or an empty list
            // shows the empty text instead.
            if (resultCode == 0 && ResDesc.BuyList != null && ResDesc.BuyList.size() > 0) {


                view_empty.setVisibility(View.GONE);
                formview.setVisibility(View.VISIBLE);

                if (ResDesc.BuyList != null && ResDesc.BuyList.size() > 0) {
                    setData(ResDesc);
                }
            } else {
                view_empty.setVisibility(View.VISIBLE);
                formview.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Each Buy becomes a CostItem followed by a divider line, and the new adapter replaces
     * whatever the form showed before.
     */
    private void setData(SOAPTask.GetCardBuyRecords data) {
        ArrayList<Buy> list = data.BuyList;
        FormView.Adapter adapter = new FormView.Adapter();
        for (int i = 0; i < list.size(); i++) {
            adapter.add(new CostItem(this, list.get(i)));
            adapter.add(new FineLineItem(this));
        }
        formview.setAdapter(adapter);
    }

    @OnClick(R.id.exit)
    void info(){
        // Opens the explanation page with a localized title and the "BuyRecordInfo" key, which
        // selects what that page displays.
        MemberPointTransInfoActivity.launch(this, getString(R.string.expenserecord_info), "BuyRecordInfo");

    }


    /**
     * Adds no extras, so the screen always loads records with empty filters.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyCostActivity.class);
        activity.startActivity(intent);
    }


}
