/*
 * Runs the point-transfer entry screen. getData reads the launch extras, and initView shows the
 * card, builds the form and the HTML notice, and starts a countdown. onViewClicked validates the
 * form and sends it to the server. The amount field, its "all" checkbox and the total row share
 * the fee and allTransferPoint strings, and each edit path rewrites the total as fee plus amount.
 * A server result of 0 opens the confirmation screen with the reply, and when the countdown runs
 * out, a dialog is shown through Utility.showCommonFinishActivityDialog. onCreate must call
 * getData before initView, because initView reads the fields getData fills.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.formitem.EditCheckItem;
import com.ixletia.eslite.formitem.EditItem;
import com.ixletia.eslite.formitem.TextItem;
import com.ixletia.widget.FormView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MemberPointTransActivity extends BaseActivity {

    /**
     * Extra keys shared by launch and getData; every value travels as a String, including the two
     * timers.
     */
    private static final String CARD_NO = "cardNo";
    private static final String CURR_POINT = "currPoint";
    private static final String ALL_TRANSFER_POINT = "allTransferPoint";
    private static final String FEE = "fee";
    private static final String OVER_TIMER = "overTimer";
    private static final String WARNING_TIMER = "warningTimer";
    private static final String TRANSFER_TOKEN = "transferToken";
    private static final String ATTENTION = "attention";
    private static final String NAME = "name";

    @InjectView(R.id.card_num)
    TextView cardNum;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.point_amount)
    TextView pointAmount;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.form_view)
    FormView formview;
    @InjectView(R.id.webView)
    WebView webView;

    private String name;
    /**
     * Remaining time in milliseconds below which the countdown text turns red; getData converts it
     * from seconds.
     */
    private Integer warningTimer;
    private String cardNo;
    private String currPoint;
    private String allTransferPoint;
    private String fee;
    /**
     * Total countdown length in milliseconds; an extra of "300" becomes 300000, five minutes.
     */
    private Integer overTimer;
    private String transferToken;
    private String attention;

    @Override
    protected int getContentView() {
        return R.layout.activity_member_point_trans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.trans_point));
        setExitIcon(R.drawable.btn_nav_info_n);
        getData();
        initView();
    }

    public void getData() {
        if (getIntent() == null) {
            finish();
        }
        cardNo = getIntent().getStringExtra(CARD_NO);
        currPoint = getIntent().getStringExtra(CURR_POINT);
        allTransferPoint = getIntent().getStringExtra(ALL_TRANSFER_POINT);
        fee = getIntent().getStringExtra(FEE);
        // Timer extras are whole seconds as text, and Integer.valueOf throws NumberFormatException
        // on null or non-numeric input, so callers must pass digits for both.
        overTimer = Integer.valueOf(getIntent().getStringExtra(OVER_TIMER)) * 1000;
        warningTimer = Integer.valueOf(getIntent().getStringExtra(WARNING_TIMER)) * 1000;
        transferToken = getIntent().getStringExtra(TRANSFER_TOKEN);
        attention = getIntent().getStringExtra(ATTENTION);
        name = getIntent().getStringExtra(NAME);
    }

    /**
     * Created and started at the end of initView and cancelled in onDestroy; it drives the
     * on-screen countdown.
     */
    private CountDownTimer mCountDownTimer;

    public void initView() {

        cardNum.setText(cardNo);
        pointAmount.setText(currPoint);
        nameTv.setText(name);
        // Rows are added in display order: member card, member name, amount with its "all"
        // checkbox, fee, total; the total row starts out showing the fee alone.
        FormView.Adapter formAdapter = new FormView.Adapter();

        memberItem = new EditItem(this, getString(R.string.point_trans_member), getString(R.string.point_trans_member_hint));
        formAdapter.add(memberItem);
        memberNameItem = new EditItem(this, getString(R.string.point_trans_member_name), getString(R.string.point_trans_member_name_hint));
        formAdapter.add(memberNameItem);
        transPointItem = new EditCheckItem(this, getString(R.string.point_trans_member_point), getString(R.string.point_trans_member_point_hint));
        transPointItem.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked: the field gets allTransferPoint and stops taking focus, and the total
                // becomes fee plus that amount, so fee "10" and "500" give "510". Unchecked: the
                // field is cleared, takes touch focus again, and the total falls back to the fee.
                // Both strings must parse as ints here.
                if (isChecked) {
                    transPointItem.getEditText().setText(allTransferPoint, TextView.BufferType.EDITABLE);
                    transPointItem.getEditText().setFocusable(false);
                    allPointItem.getSubText().setText(String.valueOf(Integer.valueOf(fee) + Integer.valueOf(allTransferPoint)));
                } else {
                    buttonView.setChecked(false);
                    transPointItem.getEditText().getText().clear();
                    transPointItem.getEditText().setFocusableInTouchMode(true);
                    allPointItem.getSubText().setText(String.valueOf(Integer.valueOf(fee)));
                }
            }
        });
        // Limits the keyboard to numbers; parsePoint still handles text that does not fit in an
        // int.
        transPointItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Validation runs when the amount field loses focus. A typed amount must be a nonzero
        // multiple of 10: 150 passes, while 155 or 0 is cleared with an error dialog. A checked
        // "all" box skips the rule. Empty text leaves the total unchanged. Digits beyond int range
        // are treated as 0 and so rejected.
        transPointItem.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Tests the field's own focus rather than hasFocus, so the check runs whenever the
                // field is unfocused after a focus change.
                if (!transPointItem.getEditText().hasFocus()) {
                    if (!transPointItem.getEditText().getText().toString().equals("")) {
                        Integer transPoint = parsePoint(transPointItem.getEditText().getText().toString());
                        if ((transPoint != 0 && transPoint % 10 == 0) || transPointItem.getCheckBox().isChecked()) {
                            allPointItem.getSubText().setText(String.valueOf(Integer.valueOf(fee) + transPoint));
                        } else {
                            transPointItem.getEditText().getText().clear();
                            Utility.showCommonDialog(MemberPointTransActivity.this, getString(R.string.point_trans_member_point_a_error_msg));
                        }


                    }
                }
            }
        });
        formAdapter.add(transPointItem);
        // This row's sub-text is read back in onViewClicked as the fee sent to the server.
        feeItem = new TextItem(this, getString(R.string.point_trans_fee), fee);
        formAdapter.add(feeItem);
        // Total row; the checkbox, focus and submit paths rewrite its sub-text, and it is sent as
        // sumPoint.
        allPointItem = new TextItem(this, getString(R.string.point_trans_all), fee);
        formAdapter.add(allPointItem);

        formview.setAdapter(formAdapter);


        // Zoom is on with on-screen controls, and a plain WebViewClient keeps link loads inside
        // this WebView instead of passing them to a browser.
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        webView.setWebViewClient(new WebViewClient());


        // attention is HTML text from the launch extras, loaded with an empty base URL and no
        // history URL.
        webView.loadDataWithBaseURL("", attention, "text/html", "UTF-8", "");

        ViewTreeObserver vto = webView.getViewTreeObserver();
        // Returning false cancels each draw pass until the WebView has a nonzero measured height.
        // The pass that sees that height removes the listener but is skipped too, so drawing
        // resumes from the next pass.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = webView.getMeasuredHeight();
                if (height != 0)
                    webView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // Ticks once a second for overTimer milliseconds.
        mCountDownTimer = new CountDownTimer(overTimer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are formatted as a UTC time of day, so 125000 shows "
                // 02:05". Because the pattern is mm:ss, times past an hour wrap, and 3725000 also
                // shows "02:05".
                Date dt = new Date(millisUntilFinished);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String timeFomat = sdf.format(dt);
                time.setText(" " + timeFomat);
                // Once below warningTimer the text stays red for the rest of the countdown;
                // nothing resets the colour.
                if (millisUntilFinished < warningTimer) {
                    time.setTextColor(getResources().getColor(R.color.red));
                }

            }

            @Override
            public void onFinish() {
                // Exceptions from the text update or the dialog are caught and dropped without any
                // message.
                try {
                    // Epoch zero in UTC formats as "00:00"; onFinish sets it because onTick is not
                    // called once the time is up.
                    Date dt = new Date(0);
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String timeFomat = sdf.format(dt);
                    time.setText(timeFomat);
                    Utility.showCommonFinishActivityDialog(MemberPointTransActivity.this, getString(R.string.point_trans_member_waring_time_a_error_msg));
                } catch (Exception e) {

                }
            }
        };
        mCountDownTimer.start();

    }

    /**
     * Opens the transfer-rules screen with its default content code.
     */
    @OnClick(R.id.exit)
    void info() {
        MemberPointTransInfoActivity.launch(this);
    }

    @OnClick(R.id.next)
    public void onViewClicked() {
        // Checks run in order and stop at the first failure: member card, member name, then an
        // amount unless the "all" box is checked.
        if (memberItem.getEditText().getText().toString().equals("")) {
            Utility.showCommonDialog(this, getString(R.string.point_trans_member_card_a_error_msg));
        } else if (memberNameItem.getEditText().getText().toString().equals("")) {
            Utility.showCommonDialog(this, getString(R.string.point_trans_member_name_a_error_msg));
        } else if (transPointItem.getEditText().getText().toString().equals("") && !transPointItem.getCheckBox().isChecked()) {
            Utility.showCommonDialog(this, getString(R.string.point_trans_member_point_a_error_msg));
        } else {
            // Repeats the focus-loss rule, since tapping next need not move focus off the amount
            // field first; an invalid amount clears the field and stops before any request is
            // sent.
            if (!transPointItem.getEditText().getText().toString().equals("")) {
                Integer transPoint = parsePoint(transPointItem.getEditText().getText().toString());
                if ((transPoint != 0 && transPoint % 10 == 0) || transPointItem.getCheckBox().isChecked()) {
                    allPointItem.getSubText().setText(String.valueOf(Integer.valueOf(this.fee) + transPoint));
                } else {
                    transPointItem.getEditText().getText().clear();
                    Utility.showCommonDialog(this, getString(R.string.point_trans_member_point_a_error_msg));
                    return;
                }
            }
            // Values are sent as shown on screen, so amount "150" with fee "10" sends outPoint
            // "150" and sumPoint "160".
            String forCust = memberItem.getEditText().getText().toString();
            String forCustName = memberNameItem.getEditText().getText().toString();
            String outPoint = transPointItem.getEditText().getText().toString();
            // This local shadows the fee field and comes from the fee row, which was built from
            // the same launch value.
            String fee = feeItem.getSubText().getText().toString();
            String sumPoint = allPointItem.getSubText().getText().toString();
            // A new task is built on each tap and carries transferToken from the launch extras
            // together with the form values.
            checkTransferPointDescTask = new CheckTransferPointDescTask(this, transferToken, forCust, forCustName, outPoint, fee, sumPoint);
            checkTransferPointDescTask.execute();
        }
    }

    private EditItem memberItem;
    private EditItem memberNameItem;
    private EditCheckItem transPointItem;
    private TextItem feeItem;
    private TextItem allPointItem;
    private boolean isChecked = false;

    /**
     * Returns 0 for text that is not a decimal int; "99999999999" overflows and gives 0, which
     * both callers reject as an invalid amount.
     */
    private static int parsePoint(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    private CheckTransferPointDescTask checkTransferPointDescTask;

    /**
     * Every argument is stored as a String extra; overTimer and warningTimer are seconds such as
     * "300" and must be numeric for getData.
     */
    public static void launch(Activity activity, String cardNo, String currPoint, String allTransferPoint, String fee, String overTimer, String warningTimer, String transferToken, String attention, String name) {
        Intent intent = new Intent(activity, MemberPointTransActivity.class);
        intent.putExtra(CARD_NO, cardNo);
        intent.putExtra(CURR_POINT, currPoint);
        intent.putExtra(ALL_TRANSFER_POINT, allTransferPoint);
        intent.putExtra(FEE, fee);
        intent.putExtra(OVER_TIMER, overTimer);
        intent.putExtra(WARNING_TIMER, warningTimer);
        intent.putExtra(TRANSFER_TOKEN, transferToken);
        intent.putExtra(ATTENTION, attention);
        intent.putExtra(NAME, name);
        activity.startActivity(intent);
    }


    /**
     * Sends the form values to the transfer check and opens the confirmation screen on code 0.
     * Values are copied at construction, so edits made after the tap do not change the request.
     */
    class CheckTransferPointDescTask extends EsliteSOAPTask {
        SOAPTask.CheckTransferPointDesc desc;

        SOAPTask.CheckTransferPointDesc ResDesc;
        private Activity activity;
        private String transferToken;
        private String forCust;
        private String forCustName;
        private String outPoint;
        private String fee;
        private String sumPoint;

        CheckTransferPointDescTask(Activity activity, String transferToken, String forCust, String forCustName, String outPoint, String fee, String sumPoint) {
            super(activity);
            this.activity = activity;
            this.transferToken = transferToken;
            this.forCust = forCust;
            this.forCustName = forCustName;
            this.outPoint = outPoint;
            this.fee = fee;
            this.sumPoint = sumPoint;
            // Sets the base task's failure mode to STAY, a value defined in EsliteSOAPTask.
            API_FAIL_TYPE = STAY;
        }

        @Override
        protected void onPreExecute() {
            // The request object is built here, before the base onPreExecute runs.
            desc = new SOAPTask.CheckTransferPointDesc(activity, transferToken, forCust, forCustName, outPoint, fee, sumPoint);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.CheckTransferPointDesc) invokeSoapRequestParseResponse(activity, desc);
            // A null parsed reply maps to code 112, which processResponse handles in its default
            // branch.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            switch (resultCode) {
                // Passes the reply's fields, including its TransferToken, GraphCodeImg and both
                // timers, on to MemberCheckPointTransActivity.
                case 0:
                    MemberCheckPointTransActivity.launch(this.activity, ResDesc.CardNo, ResDesc.CurrPoint, ResDesc.OutPoint
                            , ResDesc.Fee, ResDesc.ForCust, ResDesc.ForCustName, ResDesc.ForPoint, ResDesc.GraphCodeImg, ResDesc.TransferToken, ResDesc.Name, ResDesc.OverTimer, ResDesc.WarningTimer);

                    break;

                // -1 and every other code show the reply's RM message and leave the form as it
                // was.
                case -1:
                    Utility.showCommonDialog(this.activity, ResDesc.RM);
                    break;
                default:
                    Utility.showCommonDialog(this.activity, ResDesc.RM);
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from showing its dialog after this screen is gone.
        mCountDownTimer.cancel();
    }

}
