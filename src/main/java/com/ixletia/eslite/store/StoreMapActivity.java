/*
 * Shows a store map image from a URI passed in the intent extras, in a view that can zoom. A
 * toolbar action hands the store address to an external map app through a geo: URI, or shows a
 * toast when no app can take it.
 */
package com.ixletia.eslite.store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.Locale;

public class StoreMapActivity extends BaseActivity {

    /**
     * Extra keys that StoreDetailActivity fills with the map image URL and the store address.
     */
    public static final String KEY_URI = "key_uri";
    public static final String KEY_ADDRESS = "key_address";
    private static final String TAG = "StoreMapActivity";
    private ImageViewTouch imageView;
    private ImageLoader imageLoader;
    private Activity mActivity;
    private String uri;
    private String address;

    @Override
    protected int getContentView() {
        return R.layout.store_map_activity;
    }

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        imageLoader = ImageLoader.getInstance();

        // Labels the toolbar end text. Its click is bound to launchMap by the generated injector.
        getToolBarEndText().setText(R.string.launch_google_map);

        imageView = (ImageViewTouch) findViewById(R.id.imageView);
        // Starts the image scaled to fit the screen, and the user can zoom from there.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // NONE keeps the image at full size for zooming. RGB_565 uses half the memory per pixel of
        // ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .delayBeforeLoading(0)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        Intent intent = this.getIntent();
        Bundle bundle;
        bundle = intent.getExtras();
        // With no extras both become empty. With extras but a missing key, getString returns null.
        if (bundle == null) {
            uri = "";
            address = "";
        }
        else {
            uri = bundle.getString(KEY_URI);
            address = bundle.getString(KEY_ADDRESS);
        }
        // Loads the image as soon as the activity is created, from the URI read just above.
        imageLoader.displayImage(uri, imageView, options);

    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @OnClick(R.id.end_text)
    void launchMap() {

        // The address becomes the geo query, followed by a period. "X" becomes "geo:0,0?q=X.".
        String uri = String.format(Locale.TRADITIONAL_CHINESE, "geo:0,0?q=%s.", address);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The tracking event is sent before startActivity, so it is recorded even if no map app
        // exists.
        try {
            ((MyApplication) getApplication()).sendOneTrackerEvent("uiAction",
                                                                   "Open Store Detail Map",
                                                                   "查看詳細地圖");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException means no installed app handles the geo: intent, so a short
            // failure toast is shown instead.
            Toast.makeText(this, getString(R.string.msg_map_failed), Toast.LENGTH_SHORT).show();
        }

    }
}
