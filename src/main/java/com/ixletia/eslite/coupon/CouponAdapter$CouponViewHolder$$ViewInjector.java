/*
 * Binds the four views of a coupon list row to a CouponViewHolder by resource id, and clears those
 * same references again in reset.
 */
package com.ixletia.eslite.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class CouponAdapter$CouponViewHolder$$ViewInjector {
  /**
   * Each view is found through findRequiredView, whose description string names the target field
   * so a missing view can be reported, and is then cast to that field's type before it is
   * assigned.
   */
  public static void inject(ButterKnife.Finder finder, final CouponAdapter.CouponViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.subTitle, "field 'subTitle'");
    target.subTitle = (TextView) view;
    // The layout id content feeds the field containerContent, so the id and field names differ
    // here.
    view = finder.findRequiredView(source, R.id.content, "field 'containerContent'");
    target.containerContent = (LinearLayout) view;
  }
  /**
   * Clears all four fields set by inject, so the holder keeps no reference to its old views.
   */
  public static void reset(CouponAdapter.CouponViewHolder target) {
    target.cover = null;
    target.title = null;
    target.subTitle = null;
    target.containerContent = null;
  }
}
