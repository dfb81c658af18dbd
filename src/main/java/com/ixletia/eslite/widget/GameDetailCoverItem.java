/*
 * Shows a game cover image in a form row. It is built like the plain detail cover row but inflates
 * the game cover layout. The constructor keeps the layout's ImageView, and newInstance or setCover
 * passes an image address to the shared Universal Image Loader with the app-wide display options.
 * The row reports no text and is never checked.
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

public class GameDetailCoverItem extends FormItem {
    private ImageView cover;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public GameDetailCoverItem(Context context) {
        this(context, null);
    }

    public GameDetailCoverItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GameDetailCoverItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cover = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_item_game_cover, this, true).findViewById(R.id.cover);
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public static GameDetailCoverItem newInstance(@NonNull Context context, @DrawableRes String resID) {
        GameDetailCoverItem couponDetailInfoItem = new GameDetailCoverItem(context);
        couponDetailInfoItem.setCover(resID);
        return couponDetailInfoItem;
    }

    /**
     * The string is an image URI for the loader, not a drawable id. Loading runs inside the loader
     * and may complete after this returns.
     */
    public void setCover(@DrawableRes String resID) {
        imageLoader.displayImage(resID, cover, MyApplication.ImageLoaderOptions);
    }
}
