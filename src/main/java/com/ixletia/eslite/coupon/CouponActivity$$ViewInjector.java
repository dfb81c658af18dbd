/*
 * Binds CouponActivity's view fields to their layout ids and its back button to fininsh, after the
 * base activity's own bindings. findRequiredView takes a description that names the field or
 * method needing the view. reset nulls the same fields but leaves the click listener in place.
 */
package com.ixletia.eslite.coupon;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.eslite.ticket.SearchEditText;

public class CouponActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.coupon.CouponActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Each found view is cast to its field's declared type, so a layout view of a different type
    // fails here with a ClassCastException.
    view = finder.findRequiredView(source, R.id.rg_coupon, "field 'groupBrand'");
    target.groupBrand = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.coupon_container, "field 'couponContainer'");
    target.couponContainer = view;
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'view_toolbar'");
    target.view_toolbar = view;
    view = finder.findRequiredView(source, R.id.view_search, "field 'view_search'");
    target.view_search = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.coupon_history_container, "field 'couponHistoryContainer'");
    target.couponHistoryContainer = view;
    view = finder.findRequiredView(source, R.id.search_edit_text, "field 'searchEditText'");
    target.searchEditText = (SearchEditText) view;
    view = finder.findRequiredView(source, R.id.btn_nav_back, "method 'fininsh'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.fininsh();
        }
      });
  }

  /**
   * Base fields are reset first, in the same order inject binds them.
   */
  public static void reset(com.ixletia.eslite.coupon.CouponActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.groupBrand = null;
    target.couponContainer = null;
    target.view_toolbar = null;
    target.view_search = null;
    target.couponHistoryContainer = null;
    target.searchEditText = null;
  }
}
