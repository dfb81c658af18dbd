/*
 * Lets the user choose a start date, an end date and, for shopping, a keyword before opening the
 * history list. onCreate reads the launch type, sets the title, the explanation and the keyword
 * visibility, then defaults the range to the last three months and shows both dates. Tapping a
 * date label opens a DatePickerDialog seeded from the current string and writes the pick back as
 * yyyyMMdd. query, bound to end_text by the injector, checks that the range spans no more than
 * three months and then launches MemberQueryListActivity with the chosen strings; otherwise it
 * shows a message.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MemberQuerySettngActivity extends BaseActivity implements View.OnClickListener {

    private static final String LAUNCH_TYPE = "LAUNCH_TYPE";
    /**
     * Same numbers as in MemberQueryListActivity, but each class keeps its own copy. The launch
     * methods at the bottom set one of them, and a missing extra's default 0 matches neither.
     */
    private static final int POINT     = 555;
    private static final int SHOPPING  = 554;

    private TextView btn_start_date;
    private TextView btn_end_date;
    /**
     * yyyyMMdd strings that hold the chosen range; they are parsed back to Date only inside
     * onClick and verifiQueryInterval.
     */
    private String startStr;
    private String endStr;
    private int launchType;
    @InjectView(R.id.tv_explain)
    TextView explain;
    @InjectView(R.id.view_edit)
    LinearLayout view_edit;
    @InjectView(R.id.edit_text)
    EditText edit_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        getToolBarEndText().setText(R.string.confirmed);
        switch (launchType) {
            case SHOPPING:
                setTitle(R.string.shoppint_list_query_setting);
                explain.setText(getString(R.string.shopping_query_setting_attention));
                // The keyword field is shown only for shopping, matching query, which passes
                // edit_text's text only on that path.
                view_edit.setVisibility(View.VISIBLE);
                break;
            case POINT:
                setTitle(R.string.point_list_query_setting);
                explain.setText(getString(R.string.point_query_setting_attention));
                view_edit.setVisibility(View.GONE);
                break;
        }
        // getTime must run before the date labels are set, because it fills startStr and endStr.
        getTime();
        btn_start_date = (TextView) findViewById(R.id.btn_start_date);
        btn_start_date.setText(Utility.reformateDateStrWithSlash(startStr));
        btn_start_date.setOnClickListener(this);
        btn_end_date = (TextView) findViewById(R.id.btn_end_date);
        btn_end_date.setText(Utility.reformateDateStrWithSlash(endStr));
        btn_end_date.setOnClickListener(this);
    }

    private void getData() {
        if (getIntent() == null)
            this.finish();
        launchType = getIntent().getIntExtra(LAUNCH_TYPE, 0);
    }

    /**
     * End is today and start is three calendar months earlier. Calendar clamps the day when that
     * month is shorter, so the 31st maps to that month's last day.
     */
    private void getTime() {
        String DATE_FORMAT = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Calendar c = Calendar.getInstance();
        endStr = sdf.format(c.getTime());
        c.add(Calendar.MONTH, -3);  //3months ago
        startStr = sdf.format(c.getTime());
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MyApplication)getApplication()).sendTrackerScreen("Member History Time Setting");
    }

    @Override
    public void onClick(View v) {
        // Handles taps on both date labels; each case seeds a picker from its current string.
        Calendar calendar = Calendar.getInstance();

        switch (v.getId()) {
            case R.id.btn_start_date:
                Date sDate;
                try {
                    sDate = strToDate(startStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparsable string falls back to today as the picker's starting date.
                    sDate = new Date();
                }
                calendar.setTime(sDate);
                int mYear, mMonth, mDay;
                mYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so it
                // is passed through unchanged.
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog dlg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String DATE_FORMAT = "yyyyMMdd";
                        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                        Calendar c = Calendar.getInstance();
                        // set(year, month, day) keeps the current time of day, but only the date
                        // part is formatted into startStr.
                        c.set(year, monthOfYear, dayOfMonth);
                        startStr = sdf.format(c.getTime());
                        btn_start_date.setText(Utility.reformateDateStrWithSlash(startStr));
                    }
                }, mYear, mMonth, mDay);
                dlg.setMessage(getString(R.string.start_date));
                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Buttons are recoloured in onShow because AlertDialog.getButton returns
                        // the buttons only once the dialog has been created and shown.
                        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button)); // set color of button
                        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button)); // set color of button
                    }
                });
                dlg.show();
                break;
            case R.id.btn_end_date:
                Date eDate;
                try {
                    eDate = strToDate(endStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                    eDate = new Date();
                }
                calendar.setTime(eDate);
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                // Mirrors the start picker, but reads and writes endStr and btn_end_date.
                final DatePickerDialog dlg2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String DATE_FORMAT = "yyyyMMdd";
                        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        endStr = sdf.format(c.getTime());
                        btn_end_date.setText(Utility.reformateDateStrWithSlash(endStr));
                    }
                }, mYear, mMonth, mDay);
                dlg2.setMessage(getString(R.string.end_date));
                dlg2.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dlg2.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button)); // set color of button
                        dlg2.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button)); // set color of button
                    }
                });
                dlg2.show();
                break;
        }
    }

    @OnClick(R.id.end_text)
    void query(){
        // Nothing is launched unless the range passes the three-month check.
        if (verifiQueryInterval()) {
            switch (launchType){
                case SHOPPING:
                    // The keyword is read from edit_text when the button is tapped, not when the
                    // screen opens.
                    MemberQueryListActivity.launchByShoppingList(this,startStr,endStr,edit_text.getText().toString());
                    break;
                case POINT:
                    MemberQueryListActivity.launchByPointList(this,startStr,endStr);
                    break;
            }
        }else {
            Utility.showDialog(this, getString(R.string.msg_not_query_shopping_interval));
        }
    }

    /**
     * The start may equal end minus three months exactly, since only a strictly earlier start
     * fails. An unparsable date falls back to the current time.
     */
    private boolean verifiQueryInterval(){
        Date sDate = new Date();
        try {
            sDate = strToDate(startStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date eDate = new Date();
        try {
            eDate = strToDate(endStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both dates are parsed at midnight, so only whole days matter. With an end on the 15th,
        // earliest is the 15th three months before; a start on the 14th fails and one on the 15th
        // passes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(eDate);
        calendar.add(Calendar.MONTH, -3);  //3months earlier
        Date earliestDate = calendar.getTime();

        return !sDate.before(earliestDate);
    }

    Date strToDate(String strDate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // With lenient parsing off, out-of-range fields such as month 13 throw ParseException
        // instead of rolling into the next year.
        formatter.setLenient(false);
        try {
            return formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // The exception is logged and rethrown, so each caller picks its own fallback; both
            // callers here fall back to the current time.
            throw e;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.member_query_setting;
    }

    /**
     * Opens the setting screen in shopping mode; the list screen is launched later, from query.
     */
    public static void launchByShoppingList(Activity activity){
        Intent intent = new Intent(activity,MemberQuerySettngActivity.class);
        intent.putExtra(LAUNCH_TYPE,SHOPPING);
        activity.startActivity(intent);
    }
    /**
     * Opens the setting screen in point mode, which hides the keyword field.
     */
    public static void launchByPointList(Activity activity){
        Intent intent = new Intent(activity,MemberQuerySettngActivity.class);
        intent.putExtra(LAUNCH_TYPE,POINT);
        activity.startActivity(intent);
    }
}
