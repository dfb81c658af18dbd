/*
 * Butter Knife view binding for CouponHistoryFragment. inject looks up the recycler view and the
 * empty-state container by id in the given source and casts them into the fragment's fields. reset
 * clears those fields to null so the fragment no longer holds the views.
 */
package com.ixletia.eslite.coupon;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class CouponHistoryFragment$$ViewInjector {
  /**
   * findRequiredView fails, naming the field in its message, when an id is missing, so both fields
   * are set whenever this returns.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.coupon.CouponHistoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupon_history_recycler_view, "field 'couponHistoryListview'");
    target.couponHistoryListview = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
  }

  public static void reset(com.ixletia.eslite.coupon.CouponHistoryFragment target) {
    target.couponHistoryListview = null;
    target.emptyView = null;
  }
}
