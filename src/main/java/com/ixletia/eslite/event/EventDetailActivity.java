/*
 * Shows the detail of one event: a header with the main image, title, date range, store and a
 * description whose URLs open the in-app web view, and below it a list of captioned images. The
 * event comes from the query parameters of a deep-link URI, from intent extras, or from saved
 * state. GetEventDetailTaskForActivity is started in onCreate, and the public methods
 * displayEventDetail and setNoDataUI fill the screen or show the empty message. The archive button
 * appends the event to a list kept on disk and, when the save succeeds, sets a reminder alarm.
 * Each tap that opens a zoom or web view screen first stores the list's scroll position so
 * restoreScrollPosition can return to it.
 */
package com.ixletia.eslite.event;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.ShareUtility;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.WebviewActivity;
import com.ixletia.eslite.common.ZoomInZoomOutForDMActivity;
import com.ixletia.eslite.customClass.StringPair;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.service.NotificationTimerReceiver;
import com.ixletia.eslite.service.NotificationTimerService;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles clicks for its own buttons and header image, and receives options-menu selections
 * through BaseActivity.OptionItemListener.
 */
public class EventDetailActivity extends BaseActivity implements OnClickListener, BaseActivity.OptionItemListener {
    public final static String KEY_EVENT = "key_event";
    /**
     * File name under which the archived-event list is read in onCreate and written when an event
     * is archived.
     */
    public final static String FILE_NAME_COLLECTION = "file_name_collection_json";
    /**
     * Extra and saved-state key for FROM_EVENT or FROM_COLLECTION, which decides the top buttons
     * shown and the screen name sent in onStart.
     */
    public final static String KEY_FROM = "key_from";
    public final static int FROM_EVENT = 0;
    public final static int FROM_COLLECTION = 1;
    private static final String TAG = "EventDetailActivity";
    private static final Float SUB_IV_RATIO = 0.35090908F;
    /**
     * optionsDetail is for the header star image and fades it in through mDisplayer; optionsNOCF
     * is for row images, with a small placeholder and the default displayer.
     */
    DisplayImageOptions optionsDetail, optionsNOCF;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Event event;
    private int from = FROM_EVENT;
    /**
     * Last detail passed to displayEventDetail; the star click reads its image URL, so it must be
     * set before that tap does anything useful.
     */
    private SOAPTask.ActionDetailDesc ResDesc = null;
    /**
     * Archived events loaded from disk in onCreate; archiving appends to this list and saves the
     * whole list again.
     */
    private ArrayList<Event> ALE;
    private EventDetailActivity mActivity;
    private TextView tv_time, tv_location, tv_description, tv_title, tv_no_data;
    private ImageView iv_star, iv_star_shadow;
    private ImageView btn_share, btn_share_screen_width, btn_collection;
    private SOAPTask.ActionDetailDesc eventDetail;
    private DetailAdapter adapter;
    private ListView lv;
    private RelativeLayout header;
    private GetEventDetailTaskForActivity eventDetailTask;
    /**
     * Rows of DetailAdapter, each pairing an image URL (first) with its caption (second); it
     * starts empty, so the list shows only the header until displayEventDetail replaces it.
     */
    private ArrayList<StringPair> appImageAL = new ArrayList<>();
    private int screenHeight, screenWidth;
    private LinearLayout ll_top_btn_group;
    /**
     * Saved by storeScrollPosition and applied by restoreScrollPosition: the index counts the
     * header as position 0, and the top is the pixel offset of the first visible child.
     */
    private int lastScrollIndex = 0;
    private int lastScrollTop = 0;

    @Override
    protected int getContentView() {
        return R.layout.event_detail_activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;
        this.inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.screenHeight = Utility.getScreenHeight(mActivity);
        this.screenWidth = Utility.getScreenWidth(mActivity);
        this.imageLoader = ImageLoader.getInstance();
        // Loaded before any click handler runs, because verifyCollected and the archive branch
        // scan and extend this list.
        this.ALE = Utility.readArraylistFromDisk(this.mActivity, FILE_NAME_COLLECTION);
        if (Build.VERSION.SDK_INT >= 11) {
            // Big bordered placeholder for the stub, failure and empty-URI cases, memory and disk
            // caching, exact scaling and RGB_565, which uses 2 bytes per pixel instead of 4 for
            // ARGB_8888.
            optionsDetail = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_big_with_border).showImageOnFail(R.drawable.loading_big_with_border)
                    .showImageForEmptyUri(R.drawable.loading_big_with_border).delayBeforeLoading(0).cacheInMemory()
                    .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(mDisplayer).build();
            // No displayer is set here, so row images appear without the star's fade-in.
            optionsNOCF = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_small_without_border).showImageOnFail(R.drawable.loading_small_without_border)
                    .showImageForEmptyUri(R.drawable.loading_small_without_border).delayBeforeLoading(0).cacheInMemory()
                    .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } else {
            optionsDetail = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_big_with_border).showImageOnFail(R.drawable.loading_big_with_border)
                    .showImageForEmptyUri(R.drawable.loading_big_with_border).delayBeforeLoading(0).cacheInMemory()
                    .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(mDisplayer).build();
            optionsNOCF = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading_small_without_border).showImageOnFail(R.drawable.loading_small_without_border)
                    .showImageForEmptyUri(R.drawable.loading_small_without_border).delayBeforeLoading(0).cacheInMemory()
                    .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A deep-link URI takes priority: only Action_ID and Class are filled from it, and from
        // stays FROM_EVENT.
        if (uri != null) {
            event = new Event();
            event.Action_ID = uri.getQueryParameter("strAction_ID");
            event.Class = uri.getQueryParameter("strClass");
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.from = bundle.getInt(KEY_FROM, FROM_EVENT);
                this.event = (Event) bundle.getSerializable(KEY_EVENT);
            } else {
                // With neither URI data nor extras, the values come from what onSaveInstanceState
                // wrote.
                this.from = savedInstanceState.getInt(KEY_FROM, FROM_EVENT);
                this.event = (Event) savedInstanceState.getSerializable(KEY_EVENT);
            }
        }

        setOptionItemListener(this);
        btn_share_screen_width = (ImageView) findViewById(R.id.share_btn_screen_width);
        btn_share = (ImageView) findViewById(R.id.share_btn);
        btn_collection = (ImageView) findViewById(R.id.archive_btn);

        btn_share.getLayoutParams();
        // Scales 50px of a 1280px-wide layout to the screen: on a 720px screen, 720 * 50 / 1280 =
        // 28.125, cast to 28.
        final int btn_vertical_padding = (int) (screenWidth * 50f / 1280f);
        // One dp is added to the top padding and taken from the bottom below, so the icon moves
        // down by 1dp while the total padding stays 2 * btn_vertical_padding.
        final int magic_number = Utility.dp2px(mActivity, 1);
        ll_top_btn_group = (LinearLayout) findViewById(R.id.top_btn_group);
        ViewGroup.LayoutParams vlp = ll_top_btn_group.getLayoutParams();
        // Top bar height is 165/1280 of the screen width: 720 * 165 / 1280 = 92 after integer
        // division.
        vlp.height = Utility.getScreenWidth(mActivity) * 165 / 1280;

        lv = (ListView) findViewById(R.id.event_detail_lv);
        header = (RelativeLayout) inflater.inflate(R.layout.event_detail_header, null);
        iv_star = (ImageView) header.findViewById(R.id.iv_star);
        iv_star.setOnClickListener(this);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv_star.getLayoutParams();
        // The star image height follows the screen width through the ratio shared with
        // EventActivity.
        rlp.height = (int) (screenWidth * EventActivity.STAR_IV_RATIO);

        iv_star_shadow = (ImageView) header.findViewById(R.id.iv_star_shadow);
        // Stays hidden until displayEventDetail shows it together with the loaded image.
        iv_star_shadow.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) iv_star_shadow.getLayoutParams();
        // A negative top margin pulls the shadow up under the star: the width less 10dp on each
        // side, times 96/1228; for 720px with 10dp = 20px, -(680) * 96 / 1228 = -53.
        rlp1.topMargin = -(screenWidth - Utility.dp2px(mActivity, 10) * 2) * 96 / 1228;
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_time = (TextView) header.findViewById(R.id.tv_time);
        tv_location = (TextView) header.findViewById(R.id.tv_location);
        tv_description = (TextView) header.findViewById(R.id.tv_description);

        // The header is added before setAdapter, which ListView requires on Android versions
        // before 4.4.
        lv.addHeaderView(header);
        // A transparent cache color hint stops the list painting a solid background while it
        // scrolls.
        lv.setCacheColorHint(0);
        lv.setSelector(android.R.color.transparent);
        lv.setDivider(null);
        lv.setDividerHeight(0);
        adapter = new DetailAdapter();
        lv.setAdapter(adapter);

        // FROM_EVENT shows the share and archive buttons; FROM_COLLECTION shows only the
        // full-width share button; any other value leaves the layout's visibility as it is.
        switch (from) {
            case FROM_EVENT:
                btn_share.setOnClickListener(this);
                btn_share.setPadding(0, btn_vertical_padding + magic_number, 0, btn_vertical_padding - magic_number);
                btn_collection.setOnClickListener(this);
                btn_collection.setPadding(0, btn_vertical_padding + magic_number, 0, btn_vertical_padding - magic_number);
                btn_share_screen_width.setVisibility(View.GONE);
                btn_share.setVisibility(View.VISIBLE);
                btn_collection.setVisibility(View.VISIBLE);
                break;
            case FROM_COLLECTION:
                btn_share_screen_width.setOnClickListener(this);
                btn_share_screen_width.setPadding(0, btn_vertical_padding + magic_number, 0, btn_vertical_padding - magic_number);
                btn_share_screen_width.setVisibility(View.VISIBLE);
                btn_share.setVisibility(View.GONE);
                btn_collection.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        if (ResDesc != null) {
            displayEventDetail(ResDesc);
            restoreScrollPosition();
        } else {
            // Any earlier task is stopped before a new one is created and run for this event and
            // from value.
            Utility.stopTask(eventDetailTask);
            eventDetailTask = new GetEventDetailTaskForActivity(mActivity, event, from);
            eventDetailTask.execute();
        }
    }

    /**
     * Sends a screen name chosen by from; any other value sends nothing.
     */
    public void onStart() {
        super.onStart();
        switch (from) {
            case FROM_EVENT:
                ((MyApplication) getApplication()).sendTrackerScreen("EventDetail");
                break;
            case FROM_COLLECTION:
                ((MyApplication) getApplication()).sendTrackerScreen("ArchivedEvents");
                break;
        }
    }

    /**
     * Saves the values that onCreate falls back on when the intent has neither data nor extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_FROM, this.from);
        outState.putSerializable(KEY_EVENT, this.event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The check-in menu is added only when the event's Action_ID is recorded as checked in, so
        // event must already be set.
        if (isCheckedIn()) getMenuInflater().inflate(R.menu.checkin, menu);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Only option_checkin is handled: it shows a message dialog with a single confirm button that
     * dismisses it.
     */
    @Override
    public void onOptionItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_checkin:
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.checked_in)
                        .setCancelable(true)
                        .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                // A touch outside does not close the dialog, but setCancelable(true) still lets
                // the back key close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The button colour is set in onShow because AlertDialog.getButton returns
                        // null until the dialog has been shown.
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color.alert_button));
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Shows only the empty message; the list and the top buttons keep their current visibility.
     */
    public void setNoDataUI() {
        tv_no_data.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the result in ResDesc for the star zoom and in eventDetail for sharing, so both stay
     * unusable until this runs.
     */
    public void displayEventDetail(SOAPTask.ActionDetailDesc resDesc) {
        ResDesc = resDesc;
        lv.setVisibility(View.VISIBLE);
        ll_top_btn_group.setVisibility(View.VISIBLE);
        eventDetail = resDesc;
        imageLoader.displayImage(resDesc.imageUrlList, iv_star, optionsDetail);
        iv_star_shadow.setVisibility(View.VISIBLE);
        tv_title.setText(resDesc.mainTitle);
        // Start and end dates are reformatted by Utility and placed into the event_time_format
        // string.
        tv_time.setText(String.format(getString(R.string.event_time_format), Utility.reformateDateStrWithSlash(resDesc.startDate), Utility.reformateDateStrWithSlash(resDesc.endDate)));
        if (!resDesc.store.isEmpty()) {
            tv_location.setText(resDesc.store);
            tv_location.setVisibility(View.VISIBLE);
        } else {
            // Text is still set when the store is empty, so no earlier store name stays in the
            // hidden view.
            tv_location.setText(resDesc.store);
            tv_location.setVisibility(View.GONE);
        }

        String tmpStr = resDesc.content;
        // Line breaks are converted before the empty check, so a description that is empty after
        // replaceBR hides the view.
        tmpStr = Utility.replaceBR(tmpStr);
        if (tmpStr.isEmpty()) tv_description.setVisibility(View.GONE);
        else makeUrlClickable(tmpStr, tv_description);

        // The adapter reads appImageAL directly, so the field is replaced first and the list is
        // then notified.
        appImageAL = resDesc.appImageList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Fades iv_star from transparent to opaque over 1000 ms.
     */
    private void fadeIn() {
        Log.d(TAG, "fadeIn");
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(iv_star, "alpha", 0, 1)
        );
        set.setDuration(1000).start();
    }

    /**
     * Built as a field initializer, so it exists before onCreate builds optionsDetail; it always
     * animates iv_star, and only optionsDetail uses it.
     */
    BitmapDisplayer mDisplayer = new BitmapDisplayer() {
        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            ImageView imageView = (ImageView) imageAware.getWrappedView();
            imageView.setImageBitmap(bitmap);
            fadeIn();
            return;
        }
    };

    @Override
    public void onBackPressed() {
        // Stops the detail task before the activity finishes, then replaces the default exit
        // animation with a slide to the right.
        Utility.stopTask(eventDetailTask);
        super.onBackPressed();
// animate
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn_screen_width:
            case R.id.share_btn:
                // Both share buttons do nothing until displayEventDetail has set eventDetail.
                if (eventDetail != null) {
                    ShareUtility.showShareEventDialog(mActivity, eventDetail.mainTitle, eventDetail.FB_URL, eventDetail.imageUrlList, getSupportFragmentManager());
                }
                break;
            case R.id.archive_btn:
                // Without a login, the login screen opens with EVENT_FAVORITE_EVENT and nothing
                // is archived.
                if (!AppHelper.checkLogin(this)) {
                    LoginActivity.launch(this, LoginActivity.EVENT_FAVORITE_EVENT);
                    break;
                } else if (!verifyCollected()) {
                    // With no event, the click returns before any dialog, toast or upload.
                    if (event == null)
                        return;
                    ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction", "Event Archive", "\u6d3b\u52d5\u6536\u85cf");
                    // The event is appended before saving; if the save fails it is removed again
                    // so the list matches the file.
                    ALE.add(event);
                    if (Utility.saveArrayListToDisk(mActivity, FILE_NAME_COLLECTION, ALE)) {
                        PendingIntent pendingIntent = NotificationTimerReceiver.getEventNotificationIntent(mActivity.getApplicationContext(), event);
                        AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
                        Calendar calendar = Calendar.getInstance();
                        long curTime = calendar.getTimeInMillis();
                        long triggerInMillis = NotificationTimerService.getTriggerTime(event, calendar, curTime);
                        // The reminder alarm is set only when getTriggerTime returns a positive
                        // time; otherwise the event is archived without an alarm.
                        if (triggerInMillis > 0) am.set(AlarmManager.RTC_WAKEUP, triggerInMillis, pendingIntent);
                    } else {
                        ALE.remove(event);
                        Toast.makeText(this, getString(R.string.msg_archive_event_fail), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // Reached after a successful save or when the event was already archived.
                Utility.showDialog(this, getString(R.string.archieve_dialog_msg));
                Toast.makeText(this, getString(R.string.msg_archive_event_success), Toast.LENGTH_LONG).show();
                // Runs only with a GUID; on API 11 and later executeOnExecutor uses the thread
                // pool, so the task does not wait behind other AsyncTasks on the default serial
                // executor.
                if (AppHelper.getGUID(mActivity) != null) {
                    AsyncTask<Object, Void, Integer> sendInsGarnerTaskForActivity = new SendInsGarnerTaskForActivity(mActivity, event);
                    if (Build.VERSION.SDK_INT < 11) sendInsGarnerTaskForActivity.execute();
                    else
                        sendInsGarnerTaskForActivity.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case R.id.iv_star:
                // The scroll position is stored first so it can be restored when the user comes
                // back from the zoom screen.
                storeScrollPosition();
                Intent i = new Intent(mActivity, ZoomInZoomOutForDMActivity.class);
                Bundle b = new Bundle();
                b.putString("key_uri", ResDesc.imageUrlList);
                i.putExtras(b);
                mActivity.startActivity(i);
                mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

        }
    }

    /**
     * Scans the archive linearly and returns true on the first entry whose Action_ID and
     * Main_Title both equal the current event's; an empty archive gives false.
     */
    boolean verifyCollected() {
        boolean b = false;
        for (int i = 0; i < ALE.size(); i++) {
            Event tmpEvent = ALE.get(i);
            if (tmpEvent.Action_ID.equals(event.Action_ID) && tmpEvent.Main_Title.equals(event.Main_Title)) {
                b = true;
                break;
            }
        }
        return b;
    }

    private boolean isCheckedIn() {
        return Utility.isEventChecked(this, event.Action_ID);
    }

    /**
     * Cached as the row view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tv_image_description;
        public RoundedImageView iv_image;
    }

    /**
     * Builds one row per appImageAL entry, selected by position; the header is supplied separately
     * through addHeaderView.
     */
    class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appImageAL.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StringPair pair = appImageAL.get(position);
            View vi = convertView;
            ViewHolder vh;
            // A recycled view without a ViewHolder tag is inflated again rather than cast.
            if (vi == null || convertView.getTag() == null) {
                vi = inflater.inflate(R.layout.event_detail_row, null);
                vh = new ViewHolder();
                vh.tv_image_description = (TextView) vi.findViewById(R.id.tv_image_description);
                vh.iv_image = (RoundedImageView) vi.findViewById(R.id.iv_image);
                vh.iv_image.setCornerRadius(15.0F);
                vi.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_image_description.setText(pair.second);
            // The URL is kept on the image view's tag, so the click listener opens whatever URL
            // the recycled row holds at click time.
            vh.iv_image.setTag(pair.first);
            vh.iv_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    storeScrollPosition();
                    String url = (String) v.getTag();
                    Intent i = new Intent(mActivity, ZoomInZoomOutForDMActivity.class);
                    Bundle b = new Bundle();
                    b.putString("key_uri", url);
                    i.putExtras(b);
                    mActivity.startActivity(i);
                    mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
            imageLoader.displayImage(pair.first, vh.iv_image, optionsNOCF);
            return vi;
        }
    }

    /**
     * Shows the text in the given TextView with every URL in it opening in the in-app web view.
     *
     * @param text     input text to be formatted
     * @param textView view that receives the text
     */
    private void makeUrlClickable(String text, TextView textView) {
        // ClickableSpan receives taps only through LinkMovementMethod, which is set here only when
        // the view allows clickable links.
        MovementMethod m = textView.getMovementMethod();
        if ((m == null || !(m instanceof LinkMovementMethod))) {
            if (textView.getLinksClickable()) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // an optional "(", then "http://", "https://" or "www.", then URL characters not ending in punctuation
        String regex = "\\(?(http[s]*://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Pattern pattern = Pattern.compile(regex);
        SpannableString ss = new SpannableString(text);
        Matcher matcher = pattern.matcher(ss);
        // Each match gets its own span; find resumes after the previous match, so spans never
        // overlap.
        while (matcher.find()) {
            ss.setSpan(new InternalURLSpan(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView) {
                        storeScrollPosition();
                        TextView tv = ((TextView) v);
                        // The opened URL is the text between the selection bounds that
                        // LinkMovementMethod sets around the touched span, not the matched range
                        // itself; a negative selection start opens nothing.
                        int selectionStart = tv.getSelectionStart();
                        int selectionEnd = tv.getSelectionEnd();
                        if (selectionStart >= 0) {
                            CharSequence temp = tv.getText().subSequence(selectionStart, selectionEnd);
                            Intent i2 = new Intent(mActivity, WebviewActivity.class);
                            Bundle b = new Bundle();
                            b.putString("url", temp.toString());
                            i2.putExtras(b);
                            mActivity.startActivity(i2);
                            mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                    }
                }
            }), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
    }

    /**
     * Forwards span clicks to the given listener; ClickableSpan's default drawing underlines the
     * link and gives it the link colour.
     */
    static class InternalURLSpan extends ClickableSpan {
        OnClickListener mListener;

        public InternalURLSpan(OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }
    }

    private void storeScrollPosition() {
// save index and top position
        lastScrollIndex = lv.getFirstVisiblePosition();
        View v = lv.getChildAt(0);
        // With no child views the top offset falls back to 0.
        lastScrollTop = (v == null) ? 0 : (v.getTop());
    }

    private void restoreScrollPosition() {
// restore scroll position
        lv.setSelectionFromTop(lastScrollIndex, lastScrollTop);
    }

    /**
     * Uses the same Action_ID and Main_Title match as verifyCollected; a new event is appended,
     * saved and given a reminder alarm when the save succeeds, and the Action_ID is recorded as
     * checked in whether or not it was new.
     */
    private void addEventToCollection() {
        int index = -1;
        for (int i = 0; i < ALE.size(); i++) {
            Event tmpEvent = ALE.get(i);
            if (tmpEvent.Action_ID.equals(event.Action_ID) && tmpEvent.Main_Title.equals(event.Main_Title)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            ALE.add(event);
            if (Utility.saveArrayListToDisk(mActivity, FILE_NAME_COLLECTION, ALE)) {
                PendingIntent pendingIntent = NotificationTimerReceiver.getEventNotificationIntent(mActivity.getApplicationContext(), event);
                AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
                Calendar calendar = Calendar.getInstance();
                long curTime = calendar.getTimeInMillis();
                long triggerInMillis = NotificationTimerService.getTriggerTime(event, calendar, curTime);
                if (triggerInMillis > 0) am.set(AlarmManager.RTC_WAKEUP, triggerInMillis, pendingIntent);
            }
            Utility.addCheckedInEvent(this, event.Action_ID);

        } else {
            Utility.addCheckedInEvent(this, event.Action_ID);
        }
    }

}
