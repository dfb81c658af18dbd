/*
 * Shows a book's branch stock by region. launch passes the book as JSON in the intent. onCreate
 * parses it, sizes the map image and the north, middle and south buttons and labels from the
 * screen, then starts a GetIsStockBranchTask for the book's Prod_ID. On success that task calls
 * filldata, which sorts the branches into per-region stock lists and wires each populated region
 * to BookReserveActivity.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 呈現所有區域的分店狀態
 */
public class BookStoreSetFromReservedActivity extends BaseActivity {
    /**
     * Extras key shared by launch and onCreate.
     */
    public static final String BOOK_DETAIL_JSON_KEY = "bookDetail";
    private GetIsStockBranchTask GetIsStockBranchTask;
    private BookDetail bookDetail;
    private Gson gson;

    @InjectView(R.id.iv_taiwan)ImageView iv_taiwan;
    @InjectView(R.id.iv_n_btn)ImageView iv_n_btn;
    @InjectView(R.id.iv_m_btn)ImageView iv_m_btn;
    @InjectView(R.id.iv_s_btn)ImageView iv_s_btn;
    @InjectView(R.id.tv_n)TextView tv_n;
    @InjectView(R.id.tv_m)TextView tv_m;
    @InjectView(R.id.tv_s)TextView tv_s;
    /**
     * Map image height, top margin, right margin and width in pixels; mr_taiwan is also the unit
     * for the buttons' right margins.
     */
    private int h_taiwan ;
    private int mh_taiwan ;
    private int mr_taiwan ;
    private int w_taiwan;
    public final static float SAPCE_BETWEEN_BTN_TV_IN_DP = 15;
    private int screenWidth;
    private int screenHeight;
    /**
     * Rebuilt on every filldata call and read by the click listeners at click time.
     */
    private ArrayList<BookStore> nALhasStock;
    private ArrayList<BookStore> nALnoStock;
    private ArrayList<BookStore> mALhasStock;
    private ArrayList<BookStore> mALnoStock;
    private ArrayList<BookStore> sALhasStock;
    private ArrayList<BookStore> sALnoStock;

    /**
     * The book travels as Gson JSON in the extras, and onCreate must parse it back under the same
     * key.
     */
    public static void launch(Activity activity, BookDetail bookDetail) {

        Intent launcher = new Intent(activity, BookStoreSetFromReservedActivity.class);
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        String book_detail_json_string = gson.toJson(bookDetail);
        bundle.putString(BOOK_DETAIL_JSON_KEY, book_detail_json_string);
        launcher.putExtras(bundle);
        activity.startActivity(launcher);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        // This also runs when onCreate closes the screen before the task is created, so the field
        // may still be null here.
        Utility.stopTask(GetIsStockBranchTask);
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_store;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injected views are read right after this call, so the content view and fields must
        // be in place by the time it returns.
        super.onCreate(savedInstanceState);
        Intent launcher = getIntent();
        Bundle bundle = launcher.getExtras();
        // finish does not return, so all remaining setup sits in the else branch.
        if (bundle == null) {
            finish();
        } else {
            gson = new Gson();
            String book_detail_json_string = bundle.getString(BOOK_DETAIL_JSON_KEY);
            try {
                this.bookDetail = gson.fromJson(book_detail_json_string, BookDetail.class);
            } catch (JsonSyntaxException e) {
                // The return skips the layout and task setup below.
                finish();
                return;
            }


            screenHeight = Utility.getScreenHeight(this);//螢幕高度
            screenWidth = Utility.getScreenWidth(this);//螢幕寬度

            RelativeLayout.LayoutParams taiwanParams = (RelativeLayout.LayoutParams) iv_taiwan.getLayoutParams();
            // Example for a 1080 x 1920 screen: height 960, width 960*414/568 = 699 by integer
            // division, top margin 384, right margin 108.
            h_taiwan = screenHeight / 2;
            w_taiwan = h_taiwan * 414 / 568;
            mh_taiwan = screenHeight / 5;
            mr_taiwan = screenWidth / 10;
            taiwanParams.height = h_taiwan;
            taiwanParams.width = w_taiwan;
            taiwanParams.topMargin = mh_taiwan;
            taiwanParams.rightMargin = mr_taiwan;

            //調整北部button顯示
            RelativeLayout.LayoutParams nBtnParams = (RelativeLayout.LayoutParams) iv_n_btn.getLayoutParams();
            // Buttons are half the screen wide at a fixed aspect ratio; on the example the north
            // button is 540 by 203, with top margin -73 and right margin 162.
            nBtnParams.width = screenWidth / 2;
            nBtnParams.height = nBtnParams.width * 119 / 316;
            nBtnParams.topMargin = -screenHeight / 26;
            nBtnParams.rightMargin = (int) (1.5 * mr_taiwan);
            //設定北部text顯示
            RelativeLayout.LayoutParams nTextParams = (RelativeLayout.LayoutParams) tv_n.getLayoutParams();
            // The label's bottom margin is the button's top margin negated plus the dp spacing,
            // which is 73 plus 15 dp in the example.
            nTextParams.bottomMargin = screenHeight / 26 + Utility.dp2px(this, SAPCE_BETWEEN_BTN_TV_IN_DP);
            //調整中部button顯示
            RelativeLayout.LayoutParams mBtnParams = (RelativeLayout.LayoutParams) iv_m_btn.getLayoutParams();
            mBtnParams.width = screenWidth / 2;
            mBtnParams.height = mBtnParams.width * 86 / 285;
            // On the example the middle button is 540 by 162, with top margin 280 and right margin
            // (int)(108*3.1) = 334.
            mBtnParams.topMargin = h_taiwan * 7 / 24;
            mBtnParams.rightMargin = (int) (mr_taiwan * 3.1);
            //設定中部text顯示
            RelativeLayout.LayoutParams mTextParams = (RelativeLayout.LayoutParams) tv_m.getLayoutParams();
            mTextParams.bottomMargin = -h_taiwan * 7 / 24 + Utility.dp2px(this, SAPCE_BETWEEN_BTN_TV_IN_DP);
           //調整南部button顯示
            RelativeLayout.LayoutParams sBtnParams = (RelativeLayout.LayoutParams) iv_s_btn.getLayoutParams();
            sBtnParams.width = screenWidth / 2;
            sBtnParams.height = sBtnParams.width * 86 / 285;
            // The south button is offset from the bottom, by 96 on the example, and its label's
            // top margin is -96 plus the spacing.
            sBtnParams.bottomMargin = h_taiwan / 10;
            sBtnParams.rightMargin = (int) (mr_taiwan * 3.1);
            //設定南部text顯示
            RelativeLayout.LayoutParams sTextParams = (RelativeLayout.LayoutParams) tv_s.getLayoutParams();
            sTextParams.topMargin = -h_taiwan / 10 + Utility.dp2px(BookStoreSetFromReservedActivity.this, SAPCE_BETWEEN_BTN_TV_IN_DP);

            // Started after the layout is set because its success path calls filldata, which
            // writes into these views.
            GetIsStockBranchTask = new GetIsStockBranchTask(this,bookDetail.Prod_ID);
            GetIsStockBranchTask.execute();
        }
    }

    /**
     * Reports the screen name to MyApplication.sendTrackerScreen each time the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Book Reserved Area Select");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);

    }

    /**
     * 將解析好的json資料setText
     */
    public void filldata(String str_bookStore_arr) throws Exception{
        // Drops entries with a blank Area_ID or Area_Name. Entries whose Area_ID is exactly N, M
        // or S go into a region list plus its has-stock or no-stock list; other ids are ignored.
        Type listType = new TypeToken<Collection<BookStore>>(){}.getType();
        gson = new Gson();
        final ArrayList<BookStore> nAL = new ArrayList<>();
        final ArrayList<BookStore> mAL = new ArrayList<>();
        final ArrayList<BookStore> sAL = new ArrayList<>();
        nALhasStock = new ArrayList<>();
        mALhasStock = new ArrayList<>();
        sALhasStock = new ArrayList<>();
        nALnoStock = new ArrayList<>();
        mALnoStock = new ArrayList<>();
        sALnoStock = new ArrayList<>();

        try {
            List<BookStore> tmpList = gson.fromJson(str_bookStore_arr, listType);
            for (BookStore bookStore : tmpList){
                if (!(bookStore.Area_ID.trim().isEmpty()) && !(bookStore.Area_Name.trim().isEmpty())){
                    if(bookStore.Area_ID.equals("N")){
                        nAL.add(bookStore);
                        // Only an exact Y counts as in stock; values such as y or N go to the
                        // no-stock list.
                        if(bookStore.Is_Stock.equals("Y")){
                            nALhasStock.add(bookStore);
                        }else{
                            nALnoStock.add(bookStore);
                        }
                    }else if(bookStore.Area_ID.equals("M")){
                        mAL.add(bookStore);
                        if(bookStore.Is_Stock.equals("Y")){
                            mALhasStock.add(bookStore);
                        }else{
                            mALnoStock.add(bookStore);
                        }
                    }else if(bookStore.Area_ID.equals("S")){
                        sAL.add(bookStore);
                        if(bookStore.Is_Stock.equals("Y")){
                            sALhasStock.add(bookStore);
                        }else{
                            sALnoStock.add(bookStore);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Parse errors and null fields met during the checks are printed and rethrown before
            // any label or listener is set; the shared lists keep only the entries sorted before
            // the failure.
            e.printStackTrace();
            throw e;
        }

        // Listeners pass the region fields, not the locals, together with the book to
        // BookReserveActivity.launch.
        OnClickListener northClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                BookReserveActivity.launch(BookStoreSetFromReservedActivity.this, bookDetail, nALhasStock, nALnoStock);
            }
        };
        // A region with no stores keeps its layout text and gets no handlers; otherwise the label
        // shows the first store's Area_Name.
        if (nAL.size() > 0) {
            tv_n.setText(nAL.get(0).Area_Name);
            tv_n.setOnClickListener(northClickListener);
            iv_n_btn.setOnClickListener(northClickListener);

        }
        OnClickListener middleClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                BookReserveActivity.launch(BookStoreSetFromReservedActivity.this, bookDetail, mALhasStock, mALnoStock);
            }
        };
        if (mAL.size() > 0) {
            tv_m.setText(mAL.get(0).Area_Name);
            tv_m.setOnClickListener(middleClickListener);
            iv_m_btn.setOnClickListener(middleClickListener);
        }
        OnClickListener southClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                BookReserveActivity.launch(BookStoreSetFromReservedActivity.this, bookDetail, sALhasStock,sALnoStock);
            }
        };
        if (sAL.size() > 0) {
            tv_s.setText(sAL.get(0).Area_Name);
            tv_s.setOnClickListener(southClickListener);
            iv_s_btn.setOnClickListener(southClickListener);
        }
    }
}
