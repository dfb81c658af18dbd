/*
 * Fragment that shows one image from a URL in a pinch-zoomable view, optionally restyling the
 * toolbar with a background image and a title. The loader instance is fetched in onCreate, before
 * the view hook uses it to load the image. The bitmap is cleared when the view is destroyed, and
 * while the fragment is shown its root view swallows every touch.
 */
package com.ixletia.eslite.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.ixletia.eslite.R;
import com.ixletia.eslite.member.FrontFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ZoomInZoomOutFragment extends FrontFragment {
    private ImageViewTouch imageView;
    private ImageLoader imageLoader;
    private String url = "";
    private int nab_bg_rid = 0;
    private String nab_title = null;

    public ZoomInZoomOutFragment() {
    }

    /**
     * Arguments are stored in fields rather than a Bundle. A fragment that the framework
     * re-creates through the empty constructor therefore falls back to an empty url, no background
     * and a null title.
     */
    @SuppressLint("ValidFragment")
    public ZoomInZoomOutFragment(String url) {
        super();
        this.url = url;
    }

    @SuppressLint("ValidFragment")
    public ZoomInZoomOutFragment(String url, int nab_bg_rid, String nab_title) {
        super();
        this.url = url;
        this.nab_bg_rid = nab_bg_rid;
        this.nab_title = nab_title;
    }

    @Override
    protected int getContentView() {
        return R.layout.zoomin_zoomout;
    }

    public void onCreateView(View rootView, Bundle savedInstanceState) {
        // Zero means no background resource was given, and the toolbar background is then left
        // unchanged.
        if (nab_bg_rid != 0) {
            getToolBarBg().setImageResource(nab_bg_rid);
        }
        setTitle(nab_title);

        imageView = (ImageViewTouch) rootView.findViewById(R.id.imageView);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .delayBeforeLoading(0).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444).build();

        imageLoader.displayImage(url, imageView, options);

        // touch event intercept
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//consume all touch events so views underneath get none
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Drops the zoom view's bitmap before the view hierarchy is torn down.
        imageView.setImageBitmap(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Pops the host activity's back stack. The fragment must be attached, because getActivity() is
     * used.
     */
    public void closeFragment() {
        FragmentManager SFM = getActivity().getSupportFragmentManager();
        SFM.popBackStack();
    }
}
