/*
 * Full-screen pager of images loaded by URI, with pinch zoom, double-tap zoom and panning of the
 * current image. onCreate reads a Gson-encoded list of URIs and a start index from the extras,
 * builds the pager, and routes the pager's touches to a GestureDetector and a ScaleGestureDetector
 * whose callbacks are implemented here. Each page's ImageView is tagged "img"+position so
 * getImageView can find the current one. index follows page changes and is returned to the caller
 * by finish().
 */
package com.ixletia.eslite.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ImageViewListActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    private DisplayImageOptions options;
    private ViewPager photoPager;
    private List<String> uri;
    /**
     * Current page. It is set from the extras, updated by onPageSelected and written into the
     * result by finish().
     */
    private Integer index;
    private ImageLoader imageLoader;

    public static final String INDEX = "index";
    public static final String KEY_URI = "key_uri";

    private GestureDetector mDetector;
    private ScaleGestureDetector mScaleDetector;

    private ImageAdapter imageAdapter;

    /**
     * True while the pager sits partway between two pages; while it is set, the touch listener
     * keeps events away from both detectors.
     */
    private boolean isViewPagerScrolling = false;

    /**
     * Pinch zoom is clamped to the range from minScale to maxScale, and a double tap toggles
     * between 1 and maxScale.
     */
    private float maxScale = 2f;
    private float minScale = 1f;

    @Override
    protected int getContentView() {
        return R.layout.activity_image_view_list;
    }

    @Override
    public void finish(){
        // Returns the page the user ended on under INDEX with RESULT_OK; for example, opening at
        // page 2 and swiping forward twice returns 4.
        Intent data = new Intent();

        Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);

        data.putExtras(bundle);

        setResult(RESULT_OK, data);

        super.finish();

        overridePendingTransition(R.anim.slide_right_enter,
                R.anim.slide_right_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the stored flag reads "0", a dialog with the first_open_dm text is shown and then
        // Preferences.setFirstOpenDm is called.
        if(Preferences.getFirstOpenDm(this).equals("0")){
            Utility.showDialog(this, getString(R.string.first_open_dm));
            Preferences.setFirstOpenDm(this);
        }

        // ------Detector Initialize START------
        mDetector = new GestureDetector(getApplicationContext(), this);
        // Without this call, onDoubleTap would never be delivered.
        mDetector.setOnDoubleTapListener(this);
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), this);
        // ------Detector Initialize END------

        imageLoader = ImageLoader.getInstance();
        photoPager = (ViewPager) findViewById(R.id.photo_pager);
        photoPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {
                        // A nonzero position offset means the pager is between pages.
                        isViewPagerScrolling = v != 0;
                    }

                    @Override
                    public void onPageSelected(int i) {
                        index = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

        photoPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView imageView = getImageView();

                // Because | binds tighter than &&, this reads as: not scrolling && (scale |
                // gesture) && zoomed. The | runs both detectors, so each one sees the event while
                // the pager is still. The event is consumed only when the current image is zoomed
                // (scaleX != 1). At scale 1 the pager gets the swipe and changes pages; a zoomed
                // image pans instead.
                return (!isViewPagerScrolling
                        && mScaleDetector.onTouchEvent(motionEvent)
                    | mDetector.onTouchEvent(motionEvent)
                    && (null != imageView
                        && 1f != imageView.getScaleX()));
            }
        });

        // Images are cached in memory and on disk and decoded as RGB_565 without downscaling;
        // star_loading_image replaces any image that fails to load.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.star_loading_image)
                .delayBeforeLoading(0)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // KEY_URI holds a JSON array of strings.
            uri = new Gson().fromJson(bundle.getString(KEY_URI), new TypeToken<List<String>>() {
            }.getType());
            index = bundle.getInt(INDEX);
        }

        imageAdapter = new ImageAdapter();

        // Keeps up to three pages alive on each side of the current one, so their tagged
        // ImageViews persist while the user swipes.
        photoPager.setOffscreenPageLimit(3);
        photoPager.setAdapter(imageAdapter);
        photoPager.setCurrentItem(index);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Consumes the double tap after toggling the zoom.
     */
    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        scaleImage();

        return true;
    }

    // ------Method of ImageView only START------
    private void scaleImage() {
        // Toggles zoom. At exactly maxScale the image animates back to 1 over 250 ms; any other
        // scale, such as 1.4 after a pinch, animates up to maxScale. The translation is cleared
        // first so the image zooms around its center.
        ImageView imageView = getImageView();

        // re-start location
        imageView.setTranslationX(0);
        imageView.setTranslationY(0);

        if (imageView.getScaleX() == maxScale) {
            imageView
                    .animate()
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(250);
            imageAdapter.notifyDataSetChanged();
        }
        else {
            imageView
                    .animate()
                    .scaleX(maxScale)
                    .scaleY(maxScale)
                    .setDuration(250);
        }
    }

    private void scaleImage(float factor) {
        ImageView imageView = getImageView();

        // The new scale is the current one times the pinch factor, clamped. For example, 1.8 ×
        // 1.25 = 2.25 becomes 2, and 1.1 × 0.8 = 0.88 becomes 1.
        float toBeScale = getLegalValue(imageView.getScaleX() * factor,
                maxScale, minScale);

        imageView.setScaleX(toBeScale);
        imageView.setScaleY(toBeScale);

        // Back at scale 1, the pan offset is animated away so the image recenters.
        if (toBeScale == 1) {
            imageView.animate().translationX(0);
            imageView.animate().translationY(0);
        }

    }

    private ImageView getImageView() {
        // Finds the current page's view by the tag the adapter set, and returns null if no
        // attached view carries that tag.
        return (ImageView)photoPager.findViewWithTag(imageAdapter.getViewKey(photoPager.getCurrentItem()));
    }
    // ------Method of ImageView only END------

    class ImageAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Each page is a bare ImageView added at full size. The view itself is the page key,
            // which isViewFromObject compares with equals.
            ImageView imageView = new ImageView(view.getContext());

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.addView(imageView, layoutParams);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            imageLoader.displayImage(uri.get(position),
                    imageView, options);

            imageView.setTag(getViewKey(position));

            return imageView;
        }

        public String getViewKey(int position) {
            return "img" + position;
        }

        @Override
        public void destroyItem(ViewGroup container,int position,Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return uri.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }
    }

    // ------Simply GeoureDetector of ImageGallery START------
    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) { }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        // Pans only a zoomed image. distanceX and distanceY are the previous position minus the
        // current one, so subtracting them moves the image with the finger.
        ImageView imageView = getImageView();

        if (imageView.getScaleX() != 1) {
            float x = imageView.getTranslationX() - distanceX;
            float y = imageView.getTranslationY() - distanceY;

            // The offset is limited to half the view size in each direction; for example, a
            // 1080-pixel-wide view pans between -540 and 540.
            int xMax = imageView.getWidth() / 2;
            int yMax = imageView.getHeight() / 2;

            x = getLegalValue(x, xMax, - xMax);
            y = getLegalValue(y, yMax, - yMax);

            imageView.setTranslationX(x);
            imageView.setTranslationY(y);
        }

        return false;
    }

    /**
     * Clamps now into the range from min to max. max is checked first, so if min exceeds max the
     * result is max.
     */
    private static float getLegalValue(float now, float max, float min) {
        if (now > max) {
            return max;
        } else if(now < min) {
            return min;
        } else {
            return now;
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) { }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }
    // ------Simply GeoureDetector of ImageGallery END------

    // ------Simply ScaleGeoudreDetector of ImageGallery START------
    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // getScaleFactor is relative to the previous scale event, so each step multiplies the
        // current scale.
        scaleImage(scaleGestureDetector.getScaleFactor());

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) { }
    // ------Simply ScaleGeoudreDetector of ImageGallery END------
}
