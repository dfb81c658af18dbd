/*
 * Hosts two swipeable pages, online DMs at index 0 and downloaded DMs at index 1, under a tab bar
 * whose indicator slides with the pager. The downloaded DM list is loaded from preferences in
 * onCreate, handed to both page fragments when the adapter instantiates them, pruned when the
 * browse screen reports a deletion, and saved back in onDestroy. Each page gets a listener that
 * refreshes the other page's adapter, which keeps the two views in step. Sizes are scaled from the
 * screen width, and page switches use a fixed-duration scroller.
 */
package com.ixletia.eslite.dm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.google.gson.Gson;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.util.AndroidUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public class DMGridFragment extends Fragment implements View.OnClickListener {

    public static final String
            KEY_DM_JSON_STR = "DMJSONStr",
            KEY_DOWNLOADED_DM_LIST_JSON_STR = "key_downloaded_dm_list_json_str";

    private static final String POSITION = "position";
    public static final int REQUEST_CODE = 0;
    private static final String TAG = "DMGridFragment";

    /**
     * At a 720 px width, H_SPACE_RATIO gives 60 px; PICTURE_RATIO is 300/780, about 0.385.
     */
    public static final Double
            PICTURE_RATIO = 300.0 / 780.0,
            H_SPACE_RATIO = 60.0 / 720.0;

    /**
     * screenWidth, in pixels, drives every size set in onCreateView; startPosition is the page to
     * show first, read from the arguments.
     */
    private int screenWidth, startPosition;
    private Preferences mPref;
    private Gson gson;
    private DMOnlinePageFragment mDMOnlinePageFragment;
    private DMDownloadedPageFragment mDMDownloadedPageFragment;

    private DMGridFragment mFragment;

    private ScreenSlidePagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private RelativeLayout rl_top_tab_group;
    private ImageView iv_tab_download_dms;
    private ImageView iv_tab_online_dms;
    private ImageView iv_tab_decorater;
    private int tab_h, decorator_left_marginal;
    /**
     * Starts empty, is replaced in onCreate by the stored list, and is passed to both pages in
     * instantiateItem.
     */
    public ArrayList<DM> downloadedDMList = new ArrayList<>();

    /**
     * Puts the first page to show into the arguments; onCreate reads it back with a default of 0.
     */
    public static DMGridFragment newInstance(int position) {
        DMGridFragment myFragment = new DMGridFragment();

        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * The Handler is bound to the looper of the thread that creates the fragment, and posted page
     * switches run there.
     */
    private Handler handler = new Handler();


    class delaySwitchRunnable implements Runnable {

        int position;

        public delaySwitchRunnable(int position) {
            this.position = position;

        }

        @Override
        public void run() {
            // Does nothing if the pager is null, and skips the switch when the pager already shows
            // the target page.
            if (mPager != null) {
                if( position != mPager.getCurrentItem()) {
                    mPager.setCurrentItem(position, true);
                }
            }
        }
    }

    /**
     * Animates to the given page after 300 ms through delaySwitchRunnable; onCreateView calls it
     * with startPosition once the adapter is set.
     */
    public void delaySiwtch(int position) {
        handler.postDelayed(new delaySwitchRunnable(position), 300);
    }

    /**
     * Linear search by ID that returns the first match, or null when none matches; every stored DM
     * needs a non-null Dm_ID or equals throws.
     */
    public DM getDM(String dm_id) {
        DM dm = null;

        for (DM localDM : downloadedDMList) {
            if (localDM.Dm_ID.equals(dm_id)) {
                dm = localDM;
                break;
            }
        }
        return dm;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:

                // BrowseDMActivity.RESULT_DELETE is the result the browse screen uses for a deleted
                // DM. The extra names the DM to drop from the shared list.
                if (resultCode == BrowseDMActivity.RESULT_DELETE) {

                    // data must be non-null for this result code, because getExtras is called on
                    // it directly.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String delete_dm_id = bundle.getString("key_delete_dm_id");
                        DM dm = getDM(delete_dm_id);
                        if (dm != null) {
                            // Only the in-memory list changes here; onDestroy writes it to
                            // preferences, which is how the deletion is stored.
                            downloadedDMList.remove(dm);
                        }
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained across configuration changes, so onCreate runs again and
        // reloads the list each time.
        setRetainInstance(false);
        // getArguments() must be set, as newInstance does; otherwise this throws.
        startPosition = getArguments().getInt(POSITION, 0);
        mFragment = this;
        screenWidth = AndroidUtils.getScreenWidth(getActivity());
        mPref = Preferences.getPreferences(getActivity().getApplicationContext());
        gson = new Gson();
        // Replaces the empty initial list with the stored one before any page can receive it.
        downloadedDMList = Utility.loadDMDetailListFromPref(mPref, gson);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            MyApplication application = (MyApplication) getActivity().getApplication();
            application.sendTrackerScreen("DM List");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dm_grid, container, false);
        // For a 720 px width: button padding is (int)(720*50.0/1280) = 28, the indicator margin is
        // 720*112/720 = 112, and the tab height is 720*165/1280 = 92 in integer math.
        int btn_vertical_padding = (int) (screenWidth * 50.0 / 1280.0);
        decorator_left_marginal = screenWidth * 112 / 720;
        tab_h = screenWidth * 165 / 1280;
        // padding_correct passes the 1 dp pixel value through dp2px a second time and is taken off
        // the top padding of both tab buttons.
        int magic_number = Utility.dp2px(getActivity(), 1f);
        int padding_correct = Utility.dp2px(getActivity(), magic_number);

        rl_top_tab_group = (RelativeLayout) v.findViewById(R.id.top_tab_group);
        ViewGroup.LayoutParams vlp = rl_top_tab_group.getLayoutParams();
        vlp.height = tab_h;

        iv_tab_online_dms = (ImageView) v.findViewById(R.id.iv_tab_online_dms);
        iv_tab_online_dms.setOnClickListener(this);
        iv_tab_online_dms.setPadding(0, btn_vertical_padding - padding_correct, 0, btn_vertical_padding);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv_tab_online_dms.getLayoutParams();
        // Each tab button is half the screen width, 360 px at 720.
        rlp.width = screenWidth / 2;

        iv_tab_download_dms = (ImageView) v.findViewById(R.id.iv_tab_download_dms);
        iv_tab_download_dms.setOnClickListener(this);
        iv_tab_download_dms.setPadding(0, btn_vertical_padding - padding_correct, 0, btn_vertical_padding);
        rlp = (RelativeLayout.LayoutParams) iv_tab_download_dms.getLayoutParams();
        rlp.width = screenWidth / 2;

        iv_tab_decorater = (ImageView) v.findViewById(R.id.iv_tab_decorater);
        iv_tab_decorater.setPadding(0, Utility.dp2px(getActivity(), 3f), 0, Utility.dp2px(getActivity(), 3f));
        rlp = (RelativeLayout.LayoutParams) iv_tab_decorater.getLayoutParams();
        // At 720 px the indicator is 144 wide, 84 high and starts 112 px from the left.
        rlp.leftMargin = decorator_left_marginal;
        rlp.width = screenWidth / 5;
        rlp.height = screenWidth * 150 / 1280;

        // init ViewPager
        mPager = (ViewPager) v.findViewById(R.id.dm_pager);
        // Replaces ViewPager's private mScroller by reflection so page changes take
        // FixedSpeedScroller's 700 ms; if the field is missing or inaccessible, the default
        // scroller stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mPager.getContext(), new DecelerateInterpolator());
            mScroller.set(mPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // Do nothing
        }
        // Uses the child fragment manager, so the page fragments are owned by this fragment.
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // When position is 0, the indicator moves from 0 to screenWidth/2 as the offset grows;
            // at 720 px and offset 0.5 that is 360*0.5 = 180 px. When position is 1 it sits at
            // half width times (1 - offset). A duration of 0 makes it jump on each callback.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Move the tab indicator along with the page scroll
                if (position == 0)
                    ViewPropertyAnimator.animate(iv_tab_decorater)
                            .setDuration(0)
                            .translationX(screenWidth / 2 * positionOffset)
                            .start();
                else
                    ViewPropertyAnimator.animate(iv_tab_decorater)
                            .setDuration(0)
                            .translationX(screenWidth / 2 * (1 - positionOffset))
                            .start();

            }
        });
        delaySiwtch(startPosition);
        return v;

    }

    /**
     * Has exactly two pages; the state adapter can destroy page fragments and restore them later.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("position", "getItem position:" + position);
            if (position == 0)  // Online
                return DMOnlinePageFragment.create();
            else                // Complete
                return DMDownloadedPageFragment.create();

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("position", "instantiateItem position:" + position);
            // super returns either a new fragment from getItem or one restored by the manager, so
            // the wiring below is redone on every call.
            Object tmpObj = super.instantiateItem(container, position);
            if (position == 0) {
                if (tmpObj instanceof DMOnlinePageFragment) {
                    mDMOnlinePageFragment = (DMOnlinePageFragment) tmpObj;
                    // The listener reads mDMDownloadedPageFragment only when change() runs, so the
                    // downloaded page must be instantiated by then.
                    mDMOnlinePageFragment.setDMListChangeListener(new DMOnlinePageFragment.DMListChangeListener() {
                        @Override
                        public void change() {
                            mDMDownloadedPageFragment.updateAdapter();
                        }
                    });
                    // Both pages receive this fragment's downloadedDMList.
                    mDMOnlinePageFragment.setDownloadedDMList(downloadedDMList);
                }
            } else {
                if (tmpObj instanceof DMDownloadedPageFragment) {
                    mDMDownloadedPageFragment = (DMDownloadedPageFragment) tmpObj;
                    // Same cross-wiring in the other direction: a change on the downloaded page
                    // refreshes the online page's adapter.
                    mDMDownloadedPageFragment.setDMListChangeListener(new DMDownloadedPageFragment.DMListChangeListener() {
                        @Override
                        public void change() {
                            mDMOnlinePageFragment.updateAdapter();
                        }
                    });
                    mDMDownloadedPageFragment.setDownloadedDMList(downloadedDMList);
                }
            }
            return tmpObj;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * A Scroller that ignores any requested duration and always animates for mDuration, which is
     * 700 ms.
     */
    public class FixedSpeedScroller extends Scroller {

        private int mDuration = 700;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clears the adapter so the pager releases its pages before the view is destroyed.
        mPager.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Writes the list back to preferences, including any deletions made in onActivityResult.
        Utility.saveDMDetailList(downloadedDMList, mPref, gson);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each tab moves the pager only when it is not already on that page: the online tab goes
        // to 0 and the downloaded tab to 1.
        switch (v.getId()) {
            case R.id.iv_tab_online_dms:
                if (mPager.getCurrentItem() != 0) {
                    mPager.setCurrentItem(0, true);
                }
                break;
            case R.id.iv_tab_download_dms:
                if (1 != mPager.getCurrentItem()) {
                    mPager.setCurrentItem(1, true);
                }
                break;
        }
    }


}
