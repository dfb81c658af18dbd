/*
 * Full-screen activity that shows one image, given as a URI string in the KEY_URI extra. The image
 * is loaded through the shared Universal Image Loader instance into a pinch-zoomable view fitted
 * to the screen.
 */
package com.ixletia.eslite.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ZoomInZoomOutForDMActivity extends BaseActivity {

    public static final String KEY_URI = "key_uri";
    private static final String TAG = "ZoomInZoomOutForDMActivity";
    private ImageViewTouch imageView;
    private ImageLoader imageLoader;
    private String uri;
    private Activity mActivity;

    @Override
    protected int getContentView() {
        return R.layout.activity_zoomin_zoomout;
    }

    /**
     * The transition has to be overridden right after finish() so that it applies to this exit.
     */
    public void finish() {
        super.finish();
        // 画面切り替えエフェクト
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        imageLoader = ImageLoader.getInstance();

        imageView = (ImageViewTouch) findViewById(R.id.imageView);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // The image is cached in memory and on disk, kept at its original size and decoded as
        // RGB_565. The loading placeholder drawable replaces it if the load fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.star_loading_image).delayBeforeLoading(0).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        Bundle extra = getIntent().getExtras();
        // With no extras the URI is an empty string. With extras but no KEY_URI, getString yields
        // null.
        if (extra == null) {
            uri = "";
        } else {
            uri = extra.getString(KEY_URI);
        }

        imageLoader.displayImage(uri, imageView, options);
    }
}
