/*
 * Shows one book's details, fetched by id through GetBookDetailTask, and offers share, archive and
 * purchase actions on it. launch packs the id and an only-share flag into the intent. onCreate
 * reads them, sizes the cover and top button bar from the screen width, loads the saved archive
 * list from preferences and starts the fetch task. display and setNoDataUI fill or blank the
 * views, and display sets the bookDetail field the actions depend on; share and shopping do
 * nothing while it is null. The archive list is stored in preferences as one Gson JSON array, read
 * and written by the static load and save helpers.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.GlobalConstant;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.ShareUtility;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.WebviewActivity;
import com.ixletia.eslite.member.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookDetailActivity extends BaseActivity {

    private String bookId;

    private Preferences mPref;

    /**
     * In-memory copy of the archived books, loaded once in onCreate and written back whole to
     * preferences on each archive.
     */
    private ArrayList<BookDetail> books;

    /**
     * Extra keys shared by launch and onCreate; renaming one side breaks the other.
     */
    private static final String BOOK_ID_KEY = "Prod_ID";
    private static final String ONLY_SHARE_KEY = "only_share";

    private static String KEY_COLLECTED_BOOK_JSON_STRING = "book_collection";

    @InjectView(R.id.name)               TextView    name;
    @InjectView(R.id.book_cover)         ImageView   cover;
    @InjectView(R.id.is_eslite)          TextView    is_eslite;
    @InjectView(R.id.is_best_seller)     TextView    is_best_seller;
    @InjectView(R.id.author)             TextView    author;
    @InjectView(R.id.publisher)          TextView    publisher;
    @InjectView(R.id.isbn)               TextView    isbn;
    @InjectView(R.id.date)               TextView    date;
    @InjectView(R.id.price)              TextView    price;
    @InjectView(R.id.is_stock)           TextView    is_stock;
    @InjectView(R.id.content)            TextView    content;

    @InjectView(R.id.share_btn)          ImageView   btn_share;
    @InjectView(R.id.archive_btn)        ImageView   btn_collection;
    @InjectView(R.id.shopping_btn)       ImageView   btn_shopping;
    @InjectView(R.id.top_btn_group)      LinearLayout ll_top_btn_group;
    @InjectView(R.id.tv_no_data)         TextView    tv_no_data;
    @InjectView(R.id.sv)                 ScrollView  sv;
    @InjectView(R.id.ll_right)           LinearLayout ll_right;

    /**
     * Created in onCreate on the main thread; postpones actions chosen in the buy dialogs until
     * after those dialogs have been dismissed.
     */
    private Handler mHandler;

    /**
     * Kept so finish can pass it to Utility.stopTask.
     */
    private GetBookDetailTask getBookDetailTask;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Null until display receives a book; share, archive and shopping each check it before use.
     */
    private BookDetail bookDetail;
    private int screenWidth = 0;

    /**
     * With fOnlyShare true, onCreate hides the archive and shopping buttons, leaving only share.
     */
    public static void launch(final Activity activity, String bookId, boolean fOnlyShare) {

        Intent intent = new Intent(activity, BookDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(BOOK_ID_KEY, bookId);
        bundle.putBoolean(ONLY_SHARE_KEY, fOnlyShare);

        intent.putExtras(bundle);
        activity.startActivity(intent);

        // The animation override must come right after startActivity to apply to this transition;
        // finish plays the mirrored right slide.
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    public static void launch(final Activity activity, String bookId) {
        launch(activity, bookId, false);
    }

    @Override
    public void finish() {

        // The task field is null here when onCreate closed the screen before creating the task,
        // and may hold an already finished task otherwise.
        Utility.stopTask(getBookDetailTask);

        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_book_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras there is no book id, so the screen closes at once, before any view setup
        // or fetch.
        if (bundle == null) {
            finish();
            return;
        }

        mPref = Preferences.getPreferences(getApplicationContext());

        bookId = bundle.getString(BOOK_ID_KEY);
        // The cover becomes one third of the screen width, e.g. 360 px on a 1080 px screen; its
        // height stays as the layout sets it.
        ViewGroup.LayoutParams img_lp = cover.getLayoutParams();
        img_lp.width = Utility.getScreenWidth(this) / 3;

        // set the button paddings
        screenWidth = Utility.getScreenWidth(this);

        // On a 1280 px wide screen this gives 50 px. The one-dp shift moves padding from bottom to
        // top, nudging each icon down while keeping the combined vertical padding at twice the
        // base.
        int btn_vertical_padding = (int) (((float) screenWidth) * 0.0390625);
        int magic_number = Utility.dp2px(this, 1.0F);
        btn_share.setPadding(0, btn_vertical_padding + magic_number, 0,
                btn_vertical_padding - magic_number);

        // In only-share mode the other two buttons are removed from the layout instead of being
        // padded.
        if (!bundle.getBoolean(ONLY_SHARE_KEY)) {
            btn_collection.setPadding(0, btn_vertical_padding + magic_number, 0,
                    btn_vertical_padding - magic_number);
            btn_shopping.setPadding(0, btn_vertical_padding + magic_number, 0,
                    btn_vertical_padding - magic_number);
        } else {
            btn_collection.setVisibility(View.GONE);
            btn_shopping.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams vlp = ll_top_btn_group.getLayoutParams();
        // The bar height scales with width: 1280 px wide gives 165 px, and 1080 px gives 139 px
        // after integer division.
        vlp.height = screenWidth * 165 / 1280;

        imageLoader = ImageLoader.getInstance();

        // Loading, failure and an empty URL all show the same placeholder. Images are cached in
        // memory and on disk, stretched to the view's exact size, and decoded as RGB_565, which
        // takes two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading_square_small_with_border)
                .showImageOnFail(R.drawable.loading_square_small_with_border)
                .showImageForEmptyUri(R.drawable.loading_square_small_with_border)
                .delayBeforeLoading(0)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mHandler = new Handler();

        // Loaded before the fetch starts so archive has a list to update as soon as bookDetail is
        // set.
        books = loadCollectionBook(mPref);

        getBookDetailTask = new GetBookDetailTask(this, bookId);
        getBookDetailTask.execute();
    }

    @Override
    public void onStart() {
        super.onStart();

        ((MyApplication)getApplication()).sendTrackerScreen("Book Detail");
    }

    @OnClick(R.id.share_btn)
    void share() {

        if (bookDetail != null) {
            ShareUtility.showShareEventDialog(this, bookDetail.Prod_Name, bookDetail.EC_Url, bookDetail.Prod_ImageUrl, getSupportFragmentManager());
        }
    }

    @OnClick(R.id.archive_btn)
    void archive() {

        // Archiving needs a logged-in user; otherwise the login screen opens instead and nothing
        // is saved.
        if (!AppHelper.checkLogin(this)) {
            LoginActivity.launch(this, 7);
            return;
        }

        if (bookDetail != null) {
            // remove drops the first element equal to this book by BookDetail.equals, then add
            // places it first. Re-archiving therefore moves a matching book to the front rather
            // than storing it twice.
            books.remove(bookDetail);
            books.add(0, bookDetail);

            // The whole list is serialized again and replaces the stored JSON on every archive.
            saveCollectionBook(mPref, books);

            Toast.makeText(this, R.string.msg_archive_success, Toast.LENGTH_LONG).show();

            // send API
            AsyncTask<Object, Void, Integer> sendInsGarnerTaskForActivity =
                    new SendInsGarnerTaskForActivity(this, bookDetail.Prod_ID);
            // From API 11, plain execute runs tasks one at a time on a shared serial executor. The
            // thread pool lets this request run alongside other tasks; older versions already ran
            // execute in parallel.
            if(Build.VERSION.SDK_INT < 11) {
                sendInsGarnerTaskForActivity.execute();
            } else {
                sendInsGarnerTaskForActivity.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }



        }
    }

    @OnClick(R.id.shopping_btn)
    void shopping() {

        if (bookDetail != null) {

            if (!bookDetail.canBuy()) {

                Utility.showDialog(this, R.string.cant_buy_msg);

            } else {

                View v = getLayoutInflater().inflate(R.layout.buy_options_dialog, null);

                // The root of the buy-options layout is itself the ListView, so the inflated view
                // is cast directly.
                ListView lv = (ListView) v;
                lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.purchase_book_ptions)));

                // The cancel button, the back key and the cancel listener all just dismiss.
                // setCanceledOnTouchOutside(false) below makes touches outside the dialog do
                // nothing.
                final AlertDialog builder = (new AlertDialog.Builder(this))
                        .setTitle(R.string.title_buy_method)
                        .setCancelable(true)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setView(v)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                builder.setCanceledOnTouchOutside(false);
                // The dialog creates its negative button only when shown, so the button's color is
                // set in the show listener rather than right after create.
                builder.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        Button button = builder
                                .getButton(AlertDialog.BUTTON_NEGATIVE);

                        button.setTextColor(getResources().getColor(R.color.alert_button));
                    }
                });


                builder.show();

                // The listener gets the dialog so it can dismiss it once an option is chosen.
                lv.setOnItemClickListener(new OnItemClickListenerBuyOptions(builder));
            }
        }
    }

    /**
     * Handles the buy options by list position. Position 0 opens the reserve-in-store screen after
     * the dismiss delay, and position 1 closes this dialog and opens the online choices. Any other
     * position does nothing.
     */
    class OnItemClickListenerBuyOptions implements ListView.OnItemClickListener  {
        private AlertDialog dialog;

        public OnItemClickListenerBuyOptions(AlertDialog dialog) {

            super();
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch(position) {

                case 0: {

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // bookDetail is read when the runnable runs, not when it is posted.
                            BookStoreSetFromReservedActivity.launch(BookDetailActivity.this, bookDetail);
                        }
                    }, GlobalConstant.Dialog_Dismiss_time); // run once the dialog has been dismissed

                    dialog.dismiss();
                }
                break;

                case 1: { // 訂購

                    // Unlike position 0, the next dialog opens immediately, with no handler delay.
                    this.dialog.dismiss();

                    genOnlineBuyDialog();
                }
                break;

            }
        }


    }

    /**
     * Builds the online-purchase dialog with the same cancel handling and button coloring as the
     * buy-options dialog. Here the ListView sits inside the inflated layout under list_btn instead
     * of being its root.
     */
    private void genOnlineBuyDialog() {

        View v = getLayoutInflater().inflate(R.layout.buy_on_web_dialog, null);

        ListView lv = (ListView) v.findViewById(R.id.list_btn);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.online_buy)));

        final AlertDialog builder = (new AlertDialog.Builder(this))
                .setTitle(R.string.app_name)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setView(v)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .create();

        builder.setCanceledOnTouchOutside(false);
        builder.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = builder
                        .getButton(AlertDialog.BUTTON_NEGATIVE);

                button.setTextColor(getResources().getColor(R.color.alert_button));
            }
        });

        builder.show();

        lv.setOnItemClickListener(new OnItemClickListenerOnline(builder));
    }

    /**
     * Position 0 opens the book's EC_Url and position 1 a fixed registration address. Each opens
     * through ACTION_VIEW in an external app after the dismiss delay.
     */
    class OnItemClickListenerOnline implements ListView.OnItemClickListener {
        private AlertDialog dialog;

        public OnItemClickListenerOnline(AlertDialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch(position) {

                case 0: {  // 進入網站

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(bookDetail.EC_Url));  // 訂購網址
                            startActivity(i2);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                    }, GlobalConstant.Dialog_Dismiss_time); // run once the dialog has been dismissed

                    dialog.dismiss();
                }
                break;

                case 1: { // 註冊會員

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://member.bookshop.example/Member/newMem_newacc.aspx"));  // 註冊網址
                            startActivity(i2);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                    }, GlobalConstant.Dialog_Dismiss_time); // run once the dialog has been dismissed

                    dialog.dismiss();
                }
                break;


            }

        }
    }

    /**
     * Nothing is saved when either argument is null. Otherwise the full list replaces the stored
     * JSON, so an empty list is stored as an empty JSON array.
     */
    public static void saveCollectionBook(Preferences mPref, ArrayList<BookDetail> books) {

        if (mPref == null || books == null) {
            return;
        }

        Gson gson = new Gson();
        String JSONStr = gson.toJson(books);

        mPref.setValue(KEY_COLLECTED_BOOK_JSON_STRING, JSONStr);
    }

    /**
     * Returns null only when mPref is null. A missing key gives a new empty list; otherwise
     * Utility.parseJSON2Arraylist turns the stored JSON into BookDetail objects.
     */
    public static ArrayList<BookDetail> loadCollectionBook(Preferences mPref) {

        if (mPref == null) {
            return null;
        }

        String collected_book_json_string = mPref.getString(KEY_COLLECTED_BOOK_JSON_STRING);

        return collected_book_json_string == null ? new ArrayList<BookDetail>() :
                Utility.parseJSON2Arraylist(collected_book_json_string, new TypeToken<Collection<BookDetail>>(){});
    }

    /**
     * Replaces the details and the action bar with the empty-data message.
     */
    public void setNoDataUI() {
        sv.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.VISIBLE);
        ll_top_btn_group.setVisibility(View.GONE);
    }

    /**
     * The field is assigned before the null check, so passing null clears bookDetail, disables the
     * actions and leaves the views untouched.
     */
    public void display(BookDetail bookDetail) {

        this.bookDetail = bookDetail;

        if (bookDetail != null) {

            // The badge column is only ever made visible here. A book with neither flag set to "Y"
            // leaves ll_right and both badges as the layout defines them.
            if (bookDetail.Is_Select.equals("Y")) {
                ll_right.setVisibility(View.VISIBLE);
                is_eslite.setVisibility(View.VISIBLE);
            }

            if (bookDetail.Is_Bestseller.equals("Y")) {
                ll_right.setVisibility(View.VISIBLE);
                is_best_seller.setVisibility(View.VISIBLE);
            }

            name.setText(bookDetail.Prod_Name);
            imageLoader.displayImage(bookDetail.Prod_ImageUrl, cover, options);

            author.setText(getString(R.string.author, bookDetail.Author));
            publisher.setText(getString(R.string.publisher, bookDetail.Publisher));

            // An empty ISBN or date hides its row. Author, publisher, price and stock are always
            // shown through their format strings.
            if (bookDetail.Prod_ISBN.isEmpty()) {
                isbn.setVisibility(View.GONE);
            } else {
                isbn.setText(getString(R.string.isbn, bookDetail.Prod_ISBN));
            }

            if (bookDetail.Publisher_Date.isEmpty()) {
                date.setVisibility(View.GONE);
            } else {
                date.setText(getString(R.string.date, bookDetail.Publisher_Date));
            }
            price.setText(getString(R.string.price, bookDetail.List_Price));
            is_stock.setText(getString(R.string.stock, bookDetail.Stock_Status));

            String tmpContent = bookDetail.Prod_Content;
            makeUrlClickable(tmpContent, content);

        }
    }

    /**
     * Wraps an ordinary OnClickListener in a ClickableSpan, so each URL span passes its click on
     * to that listener.
     */
    static class InternalURLSpan extends ClickableSpan {
        View.OnClickListener mListener;
        public InternalURLSpan(View.OnClickListener listener) {
            mListener = listener;
        }
        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }
    }

    private void makeUrlClickable(String text, TextView textView){
        // Spans only receive clicks under LinkMovementMethod. It is installed only when the view
        // allows clickable links and does not already use one.
        MovementMethod m = textView.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (textView.getLinksClickable()) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        String regex = "\\(?(http[s]*://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

        Pattern pattern = Pattern.compile(regex);
        SpannableString ss = new SpannableString(text);
        Matcher matcher = pattern.matcher(ss);

        // Each match gets its own span over exactly the matched range. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge out of the span.
        while (matcher.find()) {
            ss.setSpan(new InternalURLSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView){
                        TextView tv = (TextView) v;

                        // The URL comes from the text view's current selection, not from the
                        // matched range, so a click opens the selected text. With no selection the
                        // start is negative and nothing opens.
                        int selectionStart = tv.getSelectionStart();
                        int selectionEnd = tv.getSelectionEnd();

                        if (selectionStart >= 0) {
                            CharSequence temp = tv.getText().subSequence(selectionStart, selectionEnd);
                            // The link opens in the in-app WebviewActivity, which receives it
                            // under the "url" extra.
                            Intent i2 = new Intent(BookDetailActivity.this, WebviewActivity.class);
                            Bundle b = new Bundle();
                            b.putString("url", temp.toString());
                            i2.putExtras(b);
                            startActivity(i2);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                    }
                }
            }), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The text is set only after every span has been added, so the view shows all links at
        // once.
        textView.setText(ss);
    }


}
