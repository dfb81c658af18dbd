/*
 * Binds the coupon list fragment's views. inject looks up each required view in source by its
 * resource id through the finder, then casts it into the matching field of target. reset sets the
 * same nine fields to null. inject must run before the fragment touches any of these fields, and
 * reset releases them when the view hierarchy goes away.
 */
package com.ixletia.eslite.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class CouponFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here with the quoted
   * field name in the message instead of leaving a null field. Each cast assumes the view found
   * has exactly that widget type.
   */
  public static void inject(final ButterKnife.Finder finder,final  com.ixletia.eslite.coupon.CouponFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_coupon_recycler_view, "field 'couponListView'");
    target.couponListView = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.tab_container, "field 'tabContainer'");
    target.tabContainer = (HorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ticket_search, "field 'ticket_search'");
    target.ticket_search = (TextView) view;
    view = finder.findRequiredView(source, R.id.ticket_filter, "field 'ticket_filter'");
    target.ticket_filter = (TextView) view;
    view = finder.findRequiredView(source, R.id.ticket_sorted, "field 'ticket_sorted'");
    target.ticket_sorted = (TextView) view;
    view = finder.findRequiredView(source, R.id.ticket_condition, "field 'ticket_condition'");
    target.ticket_condition = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ticket_clear, "field 'ticket_clear'");
    target.ticket_clear = (ImageView) view;
  }

  /**
   * Clears exactly the fields that inject set, so the fragment keeps no reference to a destroyed
   * view hierarchy.
   */
  public static void reset(com.ixletia.eslite.coupon.CouponFragment target) {
    target.couponListView = null;
    target.emptyView = null;
    target.tabContainer = null;
    target.tabs = null;
    target.ticket_search = null;
    target.ticket_filter = null;
    target.ticket_sorted = null;
    target.ticket_condition = null;
    target.ticket_clear = null;
  }
}
