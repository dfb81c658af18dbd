/*
 * Shows a full-screen ad image and opens the ad's link as a view intent when the image is tapped.
 * launch puts the image URL and scheme string into the intent as extras. initView reads them back
 * under the same keys. It runs after the base onCreate, so the content view and the injected
 * adView already exist when the image is loaded. The image loads through the shared ImageLoader
 * with the application-wide display options.
 */
package com.ixletia.eslite.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdSplashActivity extends BaseActivity {
    private static final String TAG = AdSplashActivity.class.getSimpleName();

    private final static String IMAGE_URL = "image_url";
    private final static String SCHEME = "scheme";

    @InjectView(R.id.ad_view)
    ImageView adView;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private String imageUrl;

    private String scheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: drawable.show ad splash");
        super.onCreate(savedInstanceState);

        setExitIconVisible();
        // Clears the toolbar's navigation icon, so no back arrow is shown on the splash.
        toolbar.setNavigationIcon(null);

        initView();
    }

    private void initView() {
        if (getIntent() == null) {
            finish();
        }
        imageUrl = getIntent().getStringExtra(IMAGE_URL);
        scheme = getIntent().getStringExtra(SCHEME);
        // The load runs asynchronously; adView is filled once the image at the extra's URL
        // arrives.
        imageLoader.displayImage(imageUrl, adView, MyApplication.ImageLoaderOptions);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ad_splash;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ad_view)
    void launchScheme() {
        // A tap does nothing when no scheme extra was given. Otherwise a tracker event records the
        // scheme before the view intent starts. A link that no installed app can handle is
        // silently ignored.
        if (scheme != null) {
            ((MyApplication) getApplication()).sendOneTrackerEvent("廣告", "點擊", scheme);
            Intent newsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            try {
                startActivity(newsIntent);
            } catch (ActivityNotFoundException anfe) {
                // do nothing
            }
        }
    }

    /**
     * Static entry point for this screen; the two strings are stored under the keys initView
     * reads.
     */
    public static void launch(Activity activity, String imageUrl, String scheme) {
        Intent intent = new Intent(activity, AdSplashActivity.class);
        intent.putExtra(IMAGE_URL, imageUrl);
        intent.putExtra(SCHEME, scheme);
        activity.startActivity(intent);
    }

}
