/*
 * Handed to the image loader with a load, it drives one ProgressBar from the load's callbacks; the
 * image view itself is left to the loader.
 */
package com.ixletia.eslite.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the spinner while an image loads and hides it when the load ends, however it ends.
 */
public class SpinnerImageLoadingListener extends SimpleImageLoadingListener {
    /**
     * Fixed at construction; any load given this listener toggles this same spinner.
     */
    private final ProgressBar spinner;

    public SpinnerImageLoadingListener(ProgressBar spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // GONE rather than INVISIBLE, so the spinner frees its layout space.
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        spinner.setVisibility(View.GONE);
    }

    /**
     * Without this, a cancelled load would leave the spinner showing.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        spinner.setVisibility(View.GONE);
    }
}
