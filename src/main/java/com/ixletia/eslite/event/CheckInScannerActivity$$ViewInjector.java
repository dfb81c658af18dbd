/*
 * Binds the scanner screen's views to the fields of CheckInScannerActivity and later clears them.
 * inject looks up each required view in source by its id, casts it into the matching field, and
 * routes clicks on the cancel button to target.cancel(). reset nulls the same four fields so the
 * activity stops holding the views.
 */
package com.ixletia.eslite.event;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.app.zxing.ViewfinderView;
import com.ixletia.eslite.R;

public class CheckInScannerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckInScannerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewfinder_view, "field 'viewfinderView'");
    target.viewfinderView = (ViewfinderView) view;
    view = finder.findRequiredView(source, R.id.preview_view, "field 'surfaceView'");
    target.surfaceView = (SurfaceView) view;
    view = finder.findRequiredView(source, R.id.tv_scan_tip, "field 'tv_scan_tip'");
    target.tv_scan_tip = (TextView) view;
    // The description names both the field and the click method, so a missing view is reported
    // against both.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'cancel'");
    target.btn_cancel = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.cancel();
        }
      });
  }

  public static void reset(CheckInScannerActivity target) {
    target.viewfinderView = null;
    target.surfaceView = null;
    target.tv_scan_tip = null;
    target.btn_cancel = null;
  }
}
