/*
 * Shows two e-ticket fragments, current tickets and history, in separate containers, and a radio
 * group toggles which one is visible. The radio listener also empties the search box.
 * onSearchClick posts the keyword as a different event type depending on the checked button, so
 * each tab's search travels as its own event. Both fragments reach the shared progress dialog
 * through TicketFragmentInteraction.
 */
package com.ixletia.eslite.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.model.TicketHistorySearchKeyWord;
import com.ixletia.eslite.model.TicketSearchKeyWord;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the e-ticket list and e-ticket history fragments in two containers that a radio group
 * shows in turn, as CouponActivity does for coupons. A search is posted to the tab on show
 * through EventBus; the toolbar end text opens the e-ticket terms.
 */
public class TicketActivity extends BaseActivity implements TicketFragmentInteraction, SearchEditText.OnSearchClickListener {

    RadioGroup groupTicket;
    View ticketContainer;
    View ticketHistoryContainer;
    public SearchEditText searchEditText;

    private ProgressDialog progressDialog;

    public static void launch(Activity context) {
        Intent myIntent = new Intent(context, TicketActivity.class);
        context.startActivity(myIntent);
        context.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter,
                R.anim.slide_right_exit);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ticket;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A visitor who is not logged in is sent to login, and this screen closes before any view
        // is set up.
        if (!AppHelper.checkLogin(this)) {
            LoginActivity.launch(this, 0);
            finish();
            return;
        }
        // No view injector is generated for this class, so its views are looked up here.
        groupTicket = (RadioGroup) findViewById(R.id.rg_ticket);
        ticketContainer = findViewById(R.id.ticket_container);
        ticketHistoryContainer = findViewById(R.id.ticket_history_container);
        searchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        setTitle(getString(R.string.ticket));
        getToolBarEndText().setText(R.string.ticket_policy);
        getToolBarEndText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketPolicyActivity.launchForTicketPolicy(TicketActivity.this);
            }
        });
        // Created once here, then shown or dismissed by either fragment through the interaction
        // methods.
        progressDialog = Utility.newCommonProgressDialog(this);
        // Both fragments are added only on first creation; after recreation the fragment manager
        // restores them into the same containers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ticket_container, TicketFragment.newInstance())
                    .add(R.id.ticket_history_container, TicketHistoryFragment.newInstance())
                    .commit();
        }
        groupTicket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean mine = checkedId == R.id.rb_my_ticket;
                ticketContainer.setVisibility(mine ? View.VISIBLE : View.GONE);
                ticketHistoryContainer.setVisibility(mine ? View.GONE : View.VISIBLE);
                // Clearing the box on each switch keeps a keyword typed for one tab from showing
                // on the other. It does not post a search.
                searchEditText.setText("");
            }
        });
        // The checked-change listener is registered before rb_my_ticket is checked below. When
        // that check changes the selection, it runs the listener, which makes the ticket container
        // visible and hides the history container.
        searchEditText.setOnSearchClickListener(this);
        ((RadioButton) findViewById(R.id.rb_my_ticket)).setChecked(true);
    }

    @Override
    public void onSearchClick(View view, String keyword) {
        // The keyword goes to the tab that is checked. Any id other than rb_my_ticket, including
        // no selection, counts as history.
        if (groupTicket.getCheckedRadioButtonId() == R.id.rb_my_ticket) {
            EventBus.getDefault().post(new TicketSearchKeyWord(keyword));
        } else {
            EventBus.getDefault().post(new TicketHistorySearchKeyWord(keyword));
        }
    }

    @Override
    public void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    public void closeProgressDialog() {
        progressDialog.dismiss();
    }
}
