/*
 * Shows one cover image in a form row. The constructor inflates the cover layout into this view
 * and keeps its ImageView. newInstance or setCover then passes an image address to the shared
 * Universal Image Loader, which loads it into that view with the app-wide display options. The row
 * reports no text and is never checked.
 */
package com.ixletia.eslite.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.widget.adapterlinearlayout.FormItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DetailCoverItem extends FormItem {
    private ImageView cover;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public DetailCoverItem(Context context) {
        this(context, null);
    }

    public DetailCoverItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DetailCoverItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cover = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_item_cover, this, true).findViewById(R.id.cover);
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public static DetailCoverItem newInstance(@NonNull Context context, @DrawableRes String resID) {
        DetailCoverItem couponDetailInfoItem = new DetailCoverItem(context);
        couponDetailInfoItem.setCover(resID);
        return couponDetailInfoItem;
    }

    /**
     * Despite the resource annotation, the argument is a string that the loader treats as an image
     * URI. The loader may finish loading after this returns.
     */
    public void setCover(@DrawableRes String resID) {
        imageLoader.displayImage(resID, cover, MyApplication.ImageLoaderOptions);
    }
}
