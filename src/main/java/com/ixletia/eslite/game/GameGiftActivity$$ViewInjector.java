/*
 * Binds GameGiftActivity's recycler view and empty view by id after first binding the fields its
 * base activity declares, and clears them in the same order on reset.
 */
package com.ixletia.eslite.game;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class GameGiftActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GameGiftActivity target, Object source) {
    View view;
    BaseActivity$$ViewInjector.inject(finder, target, source);
    // Both views are required; a layout missing either id makes injection fail with the field's
    // name.
    view = finder.findRequiredView(source, R.id.gift_list, "field 'giftRecyclerView'");
    target.giftRecyclerView = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
  }

  public static void reset(GameGiftActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.giftRecyclerView = null;
    target.emptyView = null;
  }
}
