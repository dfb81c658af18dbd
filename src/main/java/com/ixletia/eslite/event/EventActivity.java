/*
 * Shows a list of events with a horizontal tab bar of event classes, and snaps the list to whole
 * rows after scrolling. onCreate sets up the list, an adjustable blank footer and the image
 * options, then starts EventCheckTableTask, whose follow-up calls drawHSItemAndStartQuery to build
 * the tabs and click the first one. Each tab click or QueryEvent stops the current task, clears
 * eHepler and starts a getEventListTask at offset 0. The display methods then update
 * eHepler.eventList, which the adapter reads. When the adapter renders the waiting row, it starts
 * the next page from eHepler.nextOffset. The single evenTask field is the one task tracked at a
 * time, and it is stopped in finish and onDestroy.
 */
package com.ixletia.eslite.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.common.CategoryBarUtil;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.CodeObject;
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
import java.util.List;

/**
 * Implements OptionItemListener and registers itself through setOptionItemListener in onCreate, so
 * menu selections reach onOptionItemSelected.
 */
public class EventActivity extends BaseActivity implements BaseActivity.OptionItemListener {
    /**
     * Filled from R.id.listview by the view injector; onCreate uses it right after super.onCreate
     * with no null check, so it must be bound by then.
     */
    @InjectView(R.id.listview)
    ListView list;
    private EventAdapter adapter;
    /**
     * The tag of the selected tab; every list query reuses it, including QueryEvent and the paging
     * started from the waiting row.
     */
    private String currenActionClass;
    /**
     * Owns eventList and nextOffset, which the adapter, the item click listener and the display
     * methods all read.
     */
    private EventHelper eHepler;
    private ImageLoader imageLoader;

    /**
     * The one tracked background task: first the table check, then each list query; a new task is
     * only created after the old one is stopped or finished.
     */
    private EsliteSOAPTask evenTask;
    private int screenWidth;
    private ImageView iv_timeline;
    /**
     * Left margin shared by the fixed iv_timeline and by each row's timeline image, so that all of
     * them line up.
     */
    private int lineLeft;

    private Handler handler;

    private LinearLayout ll_h_sv;
    DisplayImageOptions optionsSmallViewInList;
    DisplayImageOptions optionsStarView;

    public static float STAR_IV_RATIO = 0.71590906F;
    /**
     * Side length of each row thumbnail, one quarter of the screen width.
     */
    private int small_iv_size;
    StoreMeta queryStoreMeta;
    final String TAG = "EventActivity";

    /**
     * Row position of the latest snap; ScrollListTask resets it to 0 when the list rests at the
     * top.
     */
    private int lastLoadPosition = 0;
    public static final int preventScrollFlashInterval = 50;// 防止同位置重複捲動的間隔時間
    public static final int unLockIntervalAfterAutoScroll = 10;
    /**
     * All three intervals are milliseconds; after a snap the listener is unlocked 1000 + 50 + 10 =
     * 1060 ms later, just after the 1000 ms smooth scroll ends.
     */
    public static final int autoScrollAnimationInterval = 1000;
    private UnlockTask unlockTask;
    /**
     * The query date range; onCreate sets it from day offsets 0 and 92, and QueryEvent replaces
     * it.
     */
    private String qStartDateStr = "";
    private String qEndDateStr = "";
    /**
     * Layout params of the blank footer; the global layout listener changes their height to pad
     * the list's leftover space.
     */
    private AbsListView.LayoutParams alp;
    /**
     * Height of the first visible row, measured on layout; it stays 0 until a row has been laid
     * out, and the waiting row uses it as its minimum height.
     */
    private int listItemHeight = 0;



    /**
     * Class value that marks the placeholder row at the end of the list; rendering it triggers the
     * next page fetch, and clicks on it are ignored.
     */
    public static final String WAITING_ROW = "waiting_row";

    @Override
    protected int getContentView() {
        return R.layout.activity_event;
    }

    /**
     * Opens with a slide-left animation; finish plays the matching slide-right one.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, EventActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        Utility.stopTask(evenTask);
        super.finish();
        // overridePendingTransition has to come right after finish to apply to this exit.
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        imageLoader = ImageLoader.getInstance();
        eHepler = new EventHelper();
        qStartDateStr = Utility.getDateString(Calendar.DAY_OF_MONTH, 0);
        qEndDateStr = Utility.getDateString(Calendar.DAY_OF_MONTH, 92);

        // The default store filter is the "all stores" label, with empty and zero fields for the
        // rest.
        queryStoreMeta = new StoreMeta(getString(R.string.all_store_option), "", 0, "", 0);

        setOptionItemListener(this);
        screenWidth = Utility.getScreenWidth(this);
        small_iv_size = screenWidth / 4;

        ll_h_sv = (LinearLayout) findViewById(R.id.ll_h_sv);
        iv_timeline = (ImageView) findViewById(R.id.iv_timeline);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_timeline.getLayoutParams();
        // The line sits at the thumbnail's centre, which is leftMargin small_iv_size / 5 plus half
        // the width, moved left by timeline_size; e.g. at 1080 px width that is 135 + 54 −
        // timeline_size.
        lineLeft = small_iv_size / 2 + small_iv_size / 5 - getResources().getDimensionPixelSize(R.dimen.timeline_size);
        lp.leftMargin = lineLeft;


        list.setDivider(null);
        // A divider height of 0 keeps the footer calculation in the layout listener down to whole
        // row heights.
        list.setDividerHeight(0);
        list.setCacheColorHint(0);

        // Turns off snapping while a finger is down and turns it back on at up or cancel, so an
        // idle state reached under the finger does not snap the list.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    enableScrollListener = false;

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    enableScrollListener = true;
                }
                return false; //ListView consume the touch event
            }
        });

        // Only onScrollStateChanged is used: when the list goes idle, it picks a row to snap to.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                //check if enable
                if (enableScrollListener && (scrollState == SCROLL_STATE_IDLE)) {
                    Log.d("EventActivity", "idle");

                    View viewFirst = list.getChildAt(0);
                    if (viewFirst != null) {
                        int position;
                        // Worked case: if the first child is row 3 with top −40, position is 3; if
                        // row 3 sits exactly at top 0, position becomes 2.
                        if (viewFirst.getTop() == 0) {//first item aligned with the top of the list
                            position = view.getPositionForView(viewFirst) - 1;
                        } else {
                            position = view.getPositionForView(viewFirst);
                        }

                        View viewSecond = list.getChildAt(1);
                        // A snap needs a second child to scroll to. ScrollListTask reads the
                        // children again after the 50 ms delay, because the list may have moved in
                        // the meantime.
                        if (viewSecond != null) {
                            if (viewFirst.getTop() <= 0) {
                                handler.postDelayed(new ScrollListTask(position), preventScrollFlashInterval);
                            }
                        }
                    }
                }

            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions at or beyond the list size are ignored. This covers the padding
                // footer, whose index equals eventList.size(). The waiting row is ignored too.
                if (position < eHepler.eventList.size() && !eHepler.eventList.get(position).Class.equals(WAITING_ROW)) {
                    Intent detailIntent = new Intent(EventActivity.this, EventDetailActivity.class);
                    // The detail screen receives the clicked Event as a Serializable under
                    // key_event, with key_from set to 0.
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_from", 0);
                    bundle.putSerializable("key_event", eHepler.eventList.get(position));
                    detailIntent.putExtras(bundle);
                    startActivity(detailIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        });


        // Blank footer whose height becomes the space left below the last whole row, so snapped
        // rows can line up with the bottom as well.
        View footerView = new View(this);
        alp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(alp);
        list.addFooterView(footerView);

        adapter = new EventAdapter();
        list.setAdapter(adapter);

        // Runs on every layout pass because it is never removed, so the footer height follows
        // changes in list or row size.
        list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int listHeight = list.getHeight();
                View firstChildView = list.getChildAt(0);
                if (firstChildView != null) {

                    // Only alp.height is changed; alp is the footer's own params object, so the
                    // footer picks up the new value when it is next measured.
                    listItemHeight = list.getChildAt(0).getHeight();
                    if (listItemHeight > 0) {
                        if (listItemHeight + list.getDividerHeight()> listHeight) {
                            alp.height = 0;
                        } else {
                            // Worked case: list 1000 px, row 300 px, divider 0 gives a footer of
                            // 1000 % 300 = 100 px; a row taller than the list gives 0.
                            alp.height = listHeight % (listItemHeight + list.getDividerHeight());
                        }
                    }


                }
            }
        });

        // Both branches build the same two option sets; only API 11 and up also cache bitmaps in
        // memory and log the thumbnail size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // Row thumbnails show the rounded placeholder while loading, on failure and for an
            // empty URI, decode as RGB_565 scaled exactly, and fade in over 1000 ms.
            optionsSmallViewInList = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.loading_square_small_rounded_without_boarder)
                    .showImageOnFail(R.drawable.loading_square_small_rounded_without_boarder)
                    .showImageForEmptyUri(R.drawable.loading_square_small_rounded_without_boarder)
                    .delayBeforeLoading(0)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(new BitmapDisplayer() {
                        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                            ImageView imageView = (ImageView) imageAware.getWrappedView();
                            Log.d(TAG, String.format("bitmap w:%d h:%d imagesize %d",bitmap.getWidth(), bitmap.getHeight(), small_iv_size));
                            imageView.setImageBitmap(bitmap);
                            final ImageView iv = imageView;
                            AnimatorSet set = new AnimatorSet();

                            // Fade the image in
                            set.playTogether(ObjectAnimator.ofFloat(iv, "alpha", 0.0f, 1.0f));

                            set.setDuration(1000).start();

                            return;
                        }
                    }).build();


            // Large-image options: no stub, a fallback image on failure, and mDisplayer, which
            // shows the bitmap without any animation.
            optionsStarView = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.loading_big_without_border)
                    .delayBeforeLoading(0)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(mDisplayer)
                    .build();
        } else {
            optionsSmallViewInList = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.loading_square_small_rounded_without_boarder)
                    .showImageOnFail(R.drawable.loading_square_small_rounded_without_boarder)
                    .showImageForEmptyUri(R.drawable.loading_square_small_rounded_without_boarder)
                    .delayBeforeLoading(0)
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(new BitmapDisplayer() {
                        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                            ImageView imageView = (ImageView) imageAware.getWrappedView();
                            imageView.setImageBitmap(bitmap);
                            final ImageView iv = imageView;
                            AnimatorSet set = new AnimatorSet();

                            // Fade the image in
                            set.playTogether(ObjectAnimator.ofFloat(iv, "alpha", 0.0f, 1.0f));

                            set.setDuration(1000).start();

                            return;
                        }
                    }).build();


            optionsStarView = new DisplayImageOptions.Builder()
                    .delayBeforeLoading(0)
                    .showImageOnFail(R.drawable.loading_big_without_border)
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(mDisplayer)
                    .build();
        }

        // Runs the table check first; its follow-up builds the tabs and starts the first list
        // query.
        evenTask = new EventCheckTableTask(this);
        evenTask.execute();

    }

    BitmapDisplayer mDisplayer = new BitmapDisplayer() {
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            ImageView imageView = (ImageView) imageAware.getWrappedView();
            imageView.setImageBitmap(bitmap);

            return;
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Events");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onOptionItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_setting:
                // The settings fragment opens only with a network connection, and otherwise the
                // tap does nothing. It is pre-filled with the current dates and store, and it goes
                // on the back stack, so Back removes it.
                if (Utility.hasNetworkConnection(this)) {
                    EventQuerySettingFragment eventQuerySettingFragment = EventQuerySettingFragment.newInstance(qStartDateStr, qEndDateStr, queryStoreMeta);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.no_anim, R.anim.no_anim, R.anim.slide_right_exit);
                    ft.add(R.id.front_fragment_container, eventQuerySettingFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }

                // launch fragment to setting
                break;
        }

    }

    /**
     * Builds one tab per action_class code, labelled with Cname, with Cid in the TabData, then
     * clicks the first tab in code to start the first query. It may throw; EventCheckTableTask
     * logs the exception.
     */
    public void drawHSItemAndStartQuery() throws Exception {

        ArrayList<CodeObject> ActionClass_CAL = CodeInfoHelper.getCode(this, "action_class");
        List<CategoryBarUtil.TabData> tabDataList = new ArrayList<CategoryBarUtil.TabData>();
        for (CodeObject codeObject : ActionClass_CAL) {
            tabDataList.add(new CategoryBarUtil.TabData(codeObject.Cname, codeObject.Cid));
        }
        CategoryBarUtil.addTab(ll_h_sv, tabDataList, new CategoryBarUtil.OnItemClickListener() {
            @Override
            public void onItemClick(LinearLayout parent, int position, View view) {

                // The tab's tag becomes the class used for this query and for every later page.
                currenActionClass = (String) view.getTag();
                Utility.stopTask(evenTask);
                cleanUI();
                // Offset "0" requests the first page with the current store and date filters.
                evenTask = new getEventListTask(EventActivity.this, currenActionClass, "0", true, queryStoreMeta, qStartDateStr, qEndDateStr);
                evenTask.execute();
            }
        });
        // Assumes at least one tab exists, since the first child is clicked directly.
        ll_h_sv.getChildAt(0).performClick();
    }

    /**
     * Gate for snapping: false while touching, and for 1060 ms after an automatic snap, so the
     * idle event caused by that snap does not start another one.
     */
    private boolean enableScrollListener = true;


    public class UnlockTask implements Runnable {

        public UnlockTask() {

        }

        @Override
        public void run() {
            enableScrollListener = true;
        }
    }

    /**
     * Posted on the main-thread handler. It checks the rows again after the delay and scrolls the
     * second visible row to the top when the first is partly scrolled off.
     */
    public class ScrollListTask implements Runnable {

        public ScrollListTask(final int position) {
            this.position = position;
        }

        private final int position;

        @Override
        public void run() {
            View viewFirst = list.getChildAt(0);
            View viewSecond = list.getChildAt(1);
            if (viewFirst != null && viewSecond != null) {

                // Resting exactly at the top with position 0 only resets lastLoadPosition; no
                // scroll happens.
                if (viewFirst.getTop() == 0 && position == 0) {
                    if (lastLoadPosition != 0) {
                        lastLoadPosition = 0;
                    }
                } else {

                    if (viewFirst.getTop() < 0) {
                        // Scrolls by the second child's top offset, so that row lands at the
                        // list's top edge over 1000 ms.
                        list.smoothScrollBy(viewSecond.getTop(), autoScrollAnimationInterval);
                        // Drops any pending unlock, so only the latest snap decides when scrolling
                        // is re-enabled.
                        if (unlockTask != null) {
                            handler.removeCallbacks(unlockTask);
                        }
                        unlockTask = new UnlockTask();
                        handler.postDelayed(unlockTask, autoScrollAnimationInterval + preventScrollFlashInterval + unLockIntervalAfterAutoScroll);
                        Log.d(TAG, "lock");
                        enableScrollListener = false;
                    }

                    if (lastLoadPosition != position) {
                        lastLoadPosition = position;
                    }

                }

            }
        }
    }

    class EventAdapter extends BaseAdapter {

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getCount() {
            // Counts only event and waiting rows; the footer is added by ListView, which is why
            // clicks at index size() are ignored.
            return eHepler.eventList.size();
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
            Event event = eHepler.eventList.get(position);
            ViewHolder vh;
            //waiting row: load the next page
            if (event.Class.equals(WAITING_ROW)) {
                // A waiting row is inflated fresh each time and never reuses convertView; its
                // minimum height of listItemHeight makes it fill a row.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.waiting_row, null);
                convertView.setMinimumHeight(listItemHeight);
                // getView can run repeatedly for the same waiting row, so the next page starts
                // only when the tracked task is neither pending nor running.
                if (evenTask == null || (evenTask.getStatus() != AsyncTask.Status.PENDING && evenTask.getStatus() != AsyncTask.Status.RUNNING)) {
                    evenTask = new getEventListTask(EventActivity.this, currenActionClass, "" + eHepler.nextOffset, false, queryStoreMeta, qStartDateStr, qEndDateStr);
                    evenTask.execute();
                }
            } else {
                // There is a single view type, so a recycled view may be an untagged waiting row;
                // such a view is inflated again as an event row.
                if (null == convertView || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_row, parent, false);
                    vh = new ViewHolder();
                    vh.iv_left = (RoundedImageView) convertView.findViewById(R.id.iv_event_row_left);
                    vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    vh.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
                    vh.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                    vh.iv_arrow_event_row = (ImageView) convertView.findViewById(R.id.iv_arrow_event_row);
                    vh.collect = (ImageView) convertView.findViewById(R.id.collect);
                    vh.timeline = (ImageView) convertView.findViewById(R.id.timeline);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }

                vh.position = position;
                // Rows never show the collect icon here, so it is hidden on every bind, including
                // recycled views.
                vh.collect.setVisibility(View.GONE);
                vh.tv_title.setText(event.Main_Title);
                vh.tv_date_time.setText(String.format(getString(R.string.event_time_format), Utility.reformateDateStrWithSlash(event.Start_Date), Utility.reformateDateStrWithSlash(event.End_Date)));
                vh.tv_location.setText(event.Store);

                vh.iv_left.setScaleType(ImageView.ScaleType.CENTER_CROP);
                vh.iv_left.setCornerRadius(15);
                vh.iv_left.setBorderWidth(2f);
                vh.iv_left.setBorderColor(Color.LTGRAY);

                // 圖片寬高設定 ＠＠ 須注意
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vh.iv_left.getLayoutParams();
                // Square thumbnail of small_iv_size with a fifth of that as left margin, e.g. 270
                // px and 54 px at 1080 px width; lineLeft is derived from the same numbers.
                rlp.width = small_iv_size;
                rlp.height = small_iv_size;
                rlp.leftMargin = small_iv_size / 5;

                RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) vh.iv_arrow_event_row.getLayoutParams();
                // The arrow is one twentieth of the screen width, e.g. 54 px at 1080 px.
                rlp1.width = Utility.getScreenWidth(EventActivity.this) / 20;
                vh.iv_arrow_event_row.setLayoutParams(rlp1);
                RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) vh.timeline.getLayoutParams();
                rlp2.leftMargin = lineLeft;
                vh.timeline.setLayoutParams(rlp2);


                // Loads through the row options, so a recycled view shows the placeholder first
                // and then fades in the new image.
                imageLoader.displayImage(event.Image_Url, vh.iv_left, optionsSmallViewInList);

            }

            return convertView;
        }

    }

    /**
     * Cached in each event row's tag so getView can rebind without calling findViewById again.
     */
    class ViewHolder {
        public RoundedImageView iv_left;
        public TextView tv_title, tv_date_time, tv_location, tv_description;
        public ImageView iv_arrow_event_row;
        public ImageView collect;
        public ImageView timeline;
        public int position;
    }

    /**
     * Replaces the list with the given page. If nothing is left, it falls through to the no-data
     * UI; otherwise it refreshes the adapter and jumps back to the first row.
     */
    void displayList(String newsListStr) {
        this.eHepler.reFresh(newsListStr);
        if (this.eHepler.eventList.isEmpty()) {
            setNoDataUI();
        } else {

            //時間線至少2筆才顯示
            if (this.eHepler.eventList.size() < 2) {
                iv_timeline.setVisibility(View.INVISIBLE);
            } else {
                iv_timeline.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            list.setSelectionAfterHeaderView();
        }
    }

    /**
     * Appends a further page through eHepler and redraws the list without changing the scroll
     * position.
     */
    void addEventSuffix(String newsListStr) {
        this.eHepler.addSuffix(newsListStr);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the placeholder row through eHepler and redraws the list.
     */
    void removeBottomPbar() {

        this.eHepler.removeBottomPbar();
        adapter.notifyDataSetChanged();
    }


    /**
     * Empties eHepler's list and hides the timeline; cleanUI does the same steps.
     */
    public void setNoDataUI() {
        this.eHepler.clean();
        adapter.notifyDataSetChanged();
        iv_timeline.setVisibility(View.INVISIBLE);
    }

    public void cleanUI() {
        this.eHepler.clean();
        adapter.notifyDataSetChanged();
        iv_timeline.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onDestroy() {
        // Stops pending image loads and the tracked task before the activity is torn down.
        imageLoader.stop();
        Utility.stopTask(evenTask);
        super.onDestroy();
    }


    /**
     * Takes new store and date filters, stops the current task, clears the list and queries again
     * from offset 0 with the current tab's class.
     */
    public void QueryEvent(StoreMeta qSM, String sDate, String eDate) {

        this.queryStoreMeta = qSM;
        qStartDateStr = sDate;
        qEndDateStr = eDate;
        Utility.stopTask(evenTask);
        cleanUI();
        evenTask = new getEventListTask(this, currenActionClass, "0", true, queryStoreMeta, qStartDateStr, qEndDateStr);
        evenTask.execute();

    }
}
