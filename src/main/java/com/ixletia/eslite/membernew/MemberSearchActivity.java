/*
 * Lets a member pick a date range, plus a keyword for shopping records, before opening
 * SearchResultActivity. onCreate reads the launch type from the intent, defaults the range to the
 * last three months, and builds the form rows, each date row opening a DatePickerDialog. The range
 * lives in startStr and endStr as yyyyMMdd strings, which the pickers overwrite and the rows show
 * in slash form through Utility. btn_ok checks the span with verifiQueryInterval and then launches
 * the results screen for the same launch type.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.formitem.EditItem;
import com.ixletia.eslite.formitem.FineLineItem;
import com.ixletia.eslite.formitem.TextItem;
import com.ixletia.widget.FormView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MemberSearchActivity extends BaseActivity {
    /**
     * SHOPPING and POINT travel in the LAUNCH_TYPE extra; any other value, such as 0 when the
     * extra is absent, matches neither switch, so no title, tip or key row is set and OK does
     * nothing.
     */
    private static final int SHOPPING = 554;
    private static final int POINT = 555;
    TextItem start;

    TextItem end;
    private static final String LAUNCH_TYPE = "LAUNCH_TYPE";
    private int launchType;

    @InjectView(R.id.formview)
    FormView formview;

    @InjectView(R.id.view_tip)
    TextView view_tip;

    /**
     * Request code used when the point search is started for a result.
     */
    public static final int SEARCH = 543;
    /**
     * The selected range as yyyyMMdd strings; these, not the visible row text, are what validation
     * and the results screen receive.
     */
    private String startStr, endStr;
    public static String START = "start";
    public static String END = "end";
    public static String KEY = "key";
    EditItem key;

    @Override
    protected int getContentView() {
        return R.layout.activity_member_search;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData must come before the switch that reads launchType, and getTime before the items
        // that display startStr and endStr.
        getData();
        getTime();
        start = new TextItem(this, getString(R.string.historysearch_start), Utility.reformateDateStrWithSlash(startStr), false);
        end = new TextItem(this, getString(R.string.historysearch_end), Utility.reformateDateStrWithSlash(endStr), false);
        key = new EditItem(this, getString(R.string.historysearch_key), "", false);
        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(new FineLineItem(this));
        adapter.add(start);
        adapter.add(new FineLineItem(this));
        adapter.add(end);
        adapter.add(new FineLineItem(this));

        // Only the shopping search adds the keyword row; the key item still exists for points but
        // is never shown or read.
        switch (launchType) {
            case SHOPPING:
                setTitle(R.string.shoppint_list_query_setting);
                adapter.add(key);
                adapter.add(new FineLineItem(this));
                view_tip.setText(getString(R.string.historysearch_buytip));
                break;
            case POINT:
                setTitle(R.string.historypointsearch_title);
                view_tip.setText(getString(R.string.historysearch_tip));
                break;
        }
        formview.setAdapter(adapter);
        // The start row reacts to taps on its whole layout, while the end row below reacts only to
        // taps on its value text.
        start.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Calendar calendar = Calendar.getInstance();
                Date sDate;
                try {
                    // An unparseable start string opens the picker on today instead of failing.
                    sDate = strToDate(startStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                    sDate = new Date();
                }
                calendar.setTime(sDate);
                final int mYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so picking March
                // arrives in onDateSet as 2 and c.set stores it back unchanged.
                final int mMonth = calendar.get(Calendar.MONTH);
                final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog dlg = new DatePickerDialog(MemberSearchActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String DATE_FORMAT = "yyyyMMdd";
                        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                        Calendar c = Calendar.getInstance();
                        // c.set keeps the current time of day, which the yyyyMMdd format drops.
                        c.set(year, monthOfYear, dayOfMonth);

                        startStr = sdf.format(c.getTime());
                        start.getSubText().setText(Utility.reformateDateStrWithSlash(startStr));

                    }
                }, mYear, mMonth, mDay);

                dlg.setMessage(getString(R.string.start_date));

                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The dialog's buttons exist only once it is shown, so their colour is
                        // applied in onShow rather than before show().
                        dlg.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                        dlg.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    }
                });

                dlg.show();
            }
        });
        end.getSubText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                Date eDate;
                try {
                    eDate = strToDate(endStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                    eDate = new Date();
                }
                calendar.setTime(eDate);
                final int mYear = calendar.get(Calendar.YEAR);
                final int mMonth = calendar.get(Calendar.MONTH);
                final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog dlg = new DatePickerDialog(MemberSearchActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String DATE_FORMAT = "yyyyMMdd";
                        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);

                        endStr = sdf.format(c.getTime());
                        end.getSubText().setText(Utility.reformateDateStrWithSlash(endStr));

                    }
                }, mYear, mMonth, mDay);

                dlg.setMessage(getString(R.string.end_date));

                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dlg.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                        dlg.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    }
                });

                dlg.show();

            }
        });

    }

    private void getData() {
        if (getIntent() == null) finish();
        // A missing extra yields 0, which neither launch case handles.
        launchType = getIntent().getIntExtra(LAUNCH_TYPE, 0);
    }

    private void getTime() {
        // Sets endStr to today and startStr to three months earlier; Calendar.add clamps the day,
        // so a 31st whose month three back is shorter becomes that month's last day.
        String DATE_FORMAT = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Calendar c = Calendar.getInstance();
        endStr = sdf.format(c.getTime());
        c.add(Calendar.MONTH, -3);
        startStr = sdf.format(c.getTime());
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Member History Time Setting");
    }

    @OnClick(R.id.btn_ok)
    void btn_ok() {
        // Only a valid span launches results; otherwise a message dialog appears and the dates
        // stay as chosen.
        if (verifiQueryInterval()) {
            switch (launchType) {
                case SHOPPING:
                    // The keyword is passed as entered, possibly empty.
                    SearchResultActivity.launchByShoppingList(this, startStr, endStr, "" + key.getEditText().getText().toString());
                    break;
                case POINT:
                    SearchResultActivity.launchByPointList(this, startStr, endStr);
                    break;
            }
        } else {
            Utility.showDialog(this, getString(R.string.msg_not_query_shopping_interval));
        }
    }

    // The end date may lie at most three months after the start date.
    private boolean verifiQueryInterval() {
        Date sDate, eDate;
        try {
            sDate = strToDate(startStr);
        } catch (ParseException e) {
            e.printStackTrace();
            sDate = new Date();
        }
        try {
            eDate = strToDate(endStr);
        } catch (ParseException e) {
            e.printStackTrace();
            eDate = new Date();
        }

        // Example: with the end on the 15th of a month, the earliest start is the 15th three
        // months before; a start on the 14th fails, the 15th passes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(eDate);
        calendar.add(Calendar.MONTH, -3);
        Date earliestDate = calendar.getTime();


        // Only a start strictly before end minus three months fails, so a start exactly on that
        // limit is accepted.
        if (sDate.before(earliestDate)) return false;
        else return true;
    }

    Date strToDate(String strDate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects values such as a month of 13 instead of rolling them into
        // the next year.
        formatter.setLenient(false);
        Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // The exception is logged and rethrown so each caller picks its own fallback, which
            // here is always today.
            throw e;
        }
        return date;
    }

    /**
     * Starts the shopping search without expecting a result.
     */
    public static void launchByShoppingList(Activity activity) {
        Intent intent = new Intent(activity, MemberSearchActivity.class);
        intent.putExtra(LAUNCH_TYPE, SHOPPING);
        activity.startActivity(intent);
    }

    /**
     * Starts the point search for a result under the SEARCH request code.
     */
    public static void launchByPointList(Activity activity) {
        Intent intent = new Intent(activity, MemberSearchActivity.class);
        intent.putExtra(LAUNCH_TYPE, POINT);
        activity.startActivityForResult(intent, SEARCH);
    }
}
