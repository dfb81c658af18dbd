/*
 * Shows a pending point transfer for confirmation and submits it with the verification code the
 * user types. launch packs twelve string extras into an Intent and closes the caller. onCreate
 * reads them back in getData, fills the header and form in initView, renders a Base64 image, and
 * starts a countdown that ends in a dialog. The next button sends a TransferPointDescTask carrying
 * the current transferToken. The reset button sends a CheckTransferPointDescTask whose success
 * swaps in a new image and token, so a refresh only affects a submit made after that refresh has
 * finished.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatEditText;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.formitem.LineItem;
import com.ixletia.eslite.formitem.TextItem;
import com.ixletia.widget.FormView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MemberCheckPointTransActivity extends BaseActivity {
    /**
     * These extra keys are shared by launch and getData; renaming a key on one side only makes
     * getData read null for it.
     */
    private static final String CARD_NO = "cardNo";
    private static final String CURR_POINT = "currPoint";
    private static final String OUT_POINT = "outPoint";
    private static final String FEE = "fee";
    private static final String FORCUST = "forCust";
    private static final String FORCUSTNAME = "forCustName";
    private static final String FORPOINT = "forPoint";
    private static final String GRAPHCODEIMG = "graphCodeImg";
    private static final String TRANSFER_TOKEN = "transferToken";
    private static final String NAME = "name";
    private static final String OVER_TIMER = "overTimer";
    private static final String WARNING_TIMER = "warningTimer";
    @InjectView(R.id.form_view)
    FormView formview;
    @InjectView(R.id.card_num)
    TextView cardNum;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.point_amount)
    TextView pointAmount;
    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.graph)
    AppCompatEditText graph;
    private TransferPointDescTask transferPointDescTask;
    private CheckTransferPointDescTask checkTransferPointDescTask;
    private String cardNo;
    private String currPoint;
    private String outPoint;
    private String fee;
    private String forCust;
    private String forCustName;
    private String forPoint;
    private String graphCodeImg;
    private String transferToken;
    private String name;
    /**
     * Both timers are in milliseconds, converted from the seconds passed as extras; warningTimer
     * is the remaining time below which the clock turns red.
     */
    private Integer overTimer;
    private Integer warningTimer;
    /**
     * Total points charged, the fee plus the points sent out; it is sent with both server
     * requests.
     */
    private String sumPoint;
    private CountDownTimer mCountDownTimer;

    @InjectView(R.id.time)
    TextView time;

    @Override
    protected int getContentView() {
        return R.layout.activity_member_check_point_trans;
    }

    /**
     * Both timers are parsed with Integer.valueOf, so a missing or non-numeric extra throws
     * NumberFormatException here; an extra of "90" becomes 90000 ms.
     */
    public void getData() {
        if (getIntent() == null)
            finish();
        cardNo = getIntent().getStringExtra(CARD_NO);
        currPoint = getIntent().getStringExtra(CURR_POINT);
        // outPoint and forPoint hold the string form of Utility.getFormatNumber's result, not the
        // raw extra, and that form is what the form rows show and the requests send.
        outPoint = String.valueOf(Utility.getFormatNumber(getIntent().getStringExtra(OUT_POINT)));
        fee = getIntent().getStringExtra(FEE);
        forCust = getIntent().getStringExtra(FORCUST);
        forCustName = getIntent().getStringExtra(FORCUSTNAME);
        forPoint = String.valueOf(Utility.getFormatNumber(getIntent().getStringExtra(FORPOINT)));
        graphCodeImg = getIntent().getStringExtra(GRAPHCODEIMG);
        transferToken = getIntent().getStringExtra(TRANSFER_TOKEN);
        name = getIntent().getStringExtra(NAME);
        overTimer = Integer.valueOf(getIntent().getStringExtra(OVER_TIMER)) * 1000;
        warningTimer = Integer.valueOf(getIntent().getStringExtra(WARNING_TIMER)) * 1000;
        // outPoint is already the reformatted string from above, so it goes through
        // getFormatNumber a second time before being added to fee.
        sumPoint = String.valueOf(Utility.getFormatNumber(fee) + Utility.getFormatNumber(outPoint));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.trans_point));
        // getData must run before initView, which reads every field it sets.
        getData();
        initView();
    }

    public void initView() {
        cardNum.setText(cardNo);
        nameTv.setText(name);
        pointAmount.setText(currPoint);
        // Rows appear in insertion order: sender card, points out, fee, a separator, then
        // recipient, recipient name, points in, and a closing separator.
        FormView.Adapter adapter = new FormView.Adapter();
        adapter.add(new TextItem(this, getString(R.string.point_trans_out_member), cardNo));
        adapter.add(new TextItem(this, getString(R.string.point_trans_member_point_out), outPoint));
        adapter.add(new TextItem(this, getString(R.string.point_trans_fee), fee));
        adapter.add(new LineItem(this, true));
        adapter.add(new TextItem(this, getString(R.string.point_trans_member), forCust));
        adapter.add(new TextItem(this, getString(R.string.point_trans_member_name), forCustName));
        adapter.add(new TextItem(this, getString(R.string.point_trans_member_in_point), forPoint));
        adapter.add(new LineItem(this, true));
        formview.setAdapter(adapter);
        // The image arrives as Base64 text; BitmapFactory returns null for bytes it cannot decode,
        // which leaves the ImageView empty.
        byte[] decodedString = Base64.decode(graphCodeImg, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        image.setImageBitmap(decodedByte);
        // Counts down overTimer ms with one tick per second, so 120000 ms gives about 120 ticks
        // before onFinish.
        mCountDownTimer = new CountDownTimer(overTimer, 1000) {
            public void onTick(long millisUntilFinished) {
                // The remaining millis are formatted as a time since the epoch. UTC keeps zones
                // with non-hour offsets from shifting the minutes, so 95000 ms shows 01:35.
                // Minutes wrap past an hour, so 3660000 ms shows 01:00.
                Date dt = new Date(millisUntilFinished);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String timeFomat = sdf.format(dt);
                time.setText(" " + timeFomat);
                // Below the threshold the color is set again on every tick and is never changed
                // back.
                if (millisUntilFinished < warningTimer)
                    time.setTextColor(getResources().getColor(R.color.red));
            }

            public void onFinish() {

                try {
                    // Sets the clock to 00:00, because the last onTick shows a value above zero.
                    Date dt = new Date(0);
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String timeFomat = sdf.format(dt);
                    time.setText(timeFomat);
                    // Any exception from these display steps is caught here, so onFinish returns
                    // normally.
                    Utility.showCommonFinishActivityDialog(MemberCheckPointTransActivity.this, getString(R.string.point_trans_member_waring_time_a_error_msg));
                } catch (Exception e) {
                }


            }
        };

        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops further onTick and onFinish calls for this destroyed
        // activity.
        mCountDownTimer.cancel();
    }

    /**
     * All values travel as strings, including the two timers in seconds.
     */
    public static void launch(Activity activity, String cardNo, String currPoint, String outPoint, String fee, String forCust, String forCustName, String forPoint, String graphCodeImg, String transferToken, String name, String overTimer, String warningTimer) {
        Intent intent = new Intent(activity, MemberCheckPointTransActivity.class);
        intent.putExtra(CARD_NO, cardNo);
        intent.putExtra(CURR_POINT, currPoint);
        intent.putExtra(OUT_POINT, outPoint);
        intent.putExtra(FEE, fee);
        intent.putExtra(FORCUST, forCust);
        intent.putExtra(FORCUSTNAME, forCustName);
        intent.putExtra(FORPOINT, forPoint);
        intent.putExtra(GRAPHCODEIMG, graphCodeImg);
        intent.putExtra(TRANSFER_TOKEN, transferToken);
        intent.putExtra(NAME, name);
        intent.putExtra(OVER_TIMER, overTimer);
        intent.putExtra(WARNING_TIMER, warningTimer);
        activity.startActivity(intent);
        // The calling activity is finished, so leaving this screen does not return to it.
        activity.finish();

    }

    @OnClick({R.id.next, R.id.reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next:
                // The typed code is read at click time; transferToken is the activity field, which
                // a finished reset may have replaced.
                transferPointDescTask = new TransferPointDescTask(this, transferToken, forCust, forCustName, outPoint, fee, sumPoint, graph.getEditableText().toString());
                transferPointDescTask.execute();
                break;
            case R.id.reset:
                // Requests a new graph code image and transfer token
                checkTransferPointDescTask = new CheckTransferPointDescTask(this, transferToken, forCust, forCustName, outPoint, fee, sumPoint);
                checkTransferPointDescTask.execute();
                break;
        }
    }

    /**
     * Submits the transfer: onPreExecute builds the request before the parent's setup runs,
     * sendRequest sends it and keeps the parsed reply, and processResponse acts on the code that
     * sendRequest returned.
     */
    class TransferPointDescTask extends EsliteSOAPTask {
        private Activity activity;
        private String transferToken;
        private String forCust;
        private String forCustName;
        private String outPoint;
        private String fee;
        private String sumPoint;
        private String graphCode;
        SOAPTask.TransferPointDesc desc;
        SOAPTask.TransferPointDesc ResDesc;

        TransferPointDescTask(Activity activity, String transferToken, String forCust, String forCustName, String outPoint, String fee, String sumPoint, String graphCode) {
            super(activity);
            this.activity = activity;
            this.transferToken = transferToken;
            this.forCust = forCust;
            this.forCustName = forCustName;
            this.outPoint = outPoint;
            this.fee = fee;
            this.sumPoint = sumPoint;
            this.graphCode = graphCode;
        }

        protected void onPreExecute() {
            desc = new SOAPTask.TransferPointDesc(activity, transferToken, forCust, forCustName, outPoint, fee, sumPoint, graphCode);
            super.onPreExecute();
        }

        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.TransferPointDesc) invokeSoapRequestParseResponse(activity, desc);
            // The server's RC becomes the result code; 112 is returned when nothing was parsed,
            // which lands in the default branch.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        protected void processResponse(int resultCode) {
            switch (resultCode) {
                case 0:
                    // On success the next screen opens with the server's ResultContent.
                    MemberPointTransDoneActivity.launch(activity, ResDesc.ResultContent);
                    break;
                // The code -1 and every other nonzero code both show the server's RM message.
                case -1:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                default:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
            }
        }
    }

    /**
     * Asks the server for a fresh verification image and transfer token for the same transfer
     * details, using the same build, send and handle steps as TransferPointDescTask.
     */
    class CheckTransferPointDescTask extends EsliteSOAPTask {
        private Activity activity;
        private String transferToken;
        private String forCust;
        private String forCustName;
        private String outPoint;
        private String fee;
        private String sumPoint;
        SOAPTask.CheckTransferPointDesc desc;
        SOAPTask.CheckTransferPointDesc ResDesc;

        CheckTransferPointDescTask(Activity activity, String transferToken, String forCust, String forCustName, String outPoint, String fee, String sumPoint) {
            super(activity);
            this.activity = activity;
            this.transferToken = transferToken;
            this.forCust = forCust;
            this.forCustName = forCustName;
            this.outPoint = outPoint;
            this.fee = fee;
            this.sumPoint = sumPoint;
        }

        protected void onPreExecute() {
            desc = new SOAPTask.CheckTransferPointDesc(activity, transferToken, forCust, forCustName, outPoint, fee, sumPoint);
            super.onPreExecute();
        }

        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.CheckTransferPointDesc) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null ? ResDesc.RC : 112;
        }

        protected void processResponse(int resultCode) {
            switch (resultCode) {
                case 0:
                    byte[] decodedString = Base64.decode(ResDesc.GraphCodeImg, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    image.setImageBitmap(decodedByte);
                    // Writing the outer field, not this task's own copy, is what makes the next
                    // submit use the new token.
                    MemberCheckPointTransActivity.this.transferToken = ResDesc.TransferToken;
                    break;
                case -1:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
                default:
                    Utility.showCommonDialog(activity, ResDesc.RM);
                    break;
            }
        }
    }
}
