/*
 * Fills GiftActivity's view fields from source. It first runs BaseActivity$$ViewInjector on the
 * same target, then finds the radio group, the three tab lists and the empty-state container by id
 * as required views and casts each one. reset likewise clears the base fields before nulling its
 * own five. The casts rely on those ids holding a RadioGroup, UltimateRecyclerViews and a
 * ViewGroup; any other widget type fails the cast.
 */
package com.ixletia.eslite.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class GiftActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiftActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rg_gift, "field 'groupBrand'");
    target.groupBrand = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.real_gift_recycler_view, "field 'realGiftRecyclerView'");
    target.realGiftRecyclerView = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.member_bonus_recycler_view, "field 'memberBonusRecyclerView'");
    target.memberBonusRecyclerView = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.coupon_recycler_view, "field 'couponRecyclerView'");
    target.couponRecyclerView = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
  }

  public static void reset(GiftActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.groupBrand = null;
    target.realGiftRecyclerView = null;
    target.memberBonusRecyclerView = null;
    target.couponRecyclerView = null;
    target.emptyView = null;
  }
}
