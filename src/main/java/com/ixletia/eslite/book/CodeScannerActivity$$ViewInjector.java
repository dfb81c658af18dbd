/*
 * Binds CodeScannerActivity's viewfinder, camera preview surface, tip label and cancel button by
 * resource id, and clears them on reset. Unlike the reserved-store injector, it chains to no
 * base-class injector.
 */
package com.ixletia.eslite.book;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.app.zxing.ViewfinderView;
import com.ixletia.eslite.R;

public class CodeScannerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CodeScannerActivity target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.viewfinder_view, "field 'viewfinderView'");
        target.viewfinderView = (ViewfinderView) view;
        view = finder.findRequiredView(source, R.id.preview_view, "field 'surfaceView'");
        target.surfaceView = (SurfaceView) view;
        view = finder.findRequiredView(source, R.id.tv_scan_tip, "field 'tv_scan_tip'");
        target.tv_scan_tip = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'cancel'");
        target.btn_cancel = (Button) view;
        // Routes cancel-button clicks to the activity's package-private cancel(); target is final
        // so the anonymous listener can capture it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.cancel();
            }
        });
    }

    /**
     * Only nulls the fields; the click listener stays on the button view.
     */
    public static void reset(CodeScannerActivity target) {

        target.viewfinderView = null;
        target.surfaceView = null;
        target.tv_scan_tip = null;
        target.btn_cancel = null;
    }
}
