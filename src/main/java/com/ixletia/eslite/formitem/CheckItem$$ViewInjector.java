/*
 * Binds the five views a CheckItem needs: inject looks up each id in source through the finder and
 * casts it into the matching target field, and reset sets those fields back to null. Every lookup
 * goes through findRequiredView, so a layout lacking any of these ids makes inject fail rather
 * than leave a field null.
 */
package com.ixletia.eslite.formitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class CheckItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txvText, "field 'txvText'");
    target.txvText = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgCheck, "field 'imgCheck'");
    target.imgCheck = (ImageView) view;
    // The layout id named view fills the field wholeLayout, so field name and id differ here.
    view = finder.findRequiredView(source, R.id.view, "field 'wholeLayout'");
    target.wholeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rightLayout, "field 'rightLayout'");
    target.rightLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btnCheck, "field 'btnCheck'");
    target.btnCheck = (LinearLayout) view;
  }

  public static void reset(CheckItem target) {
    target.txvText = null;
    target.imgCheck = null;
    target.wholeLayout = null;
    target.rightLayout = null;
    target.btnCheck = null;
  }
}
