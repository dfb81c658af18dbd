/*
 * Binds GamePlayHistoryActivity's list and empty-state views by id after the base activity's own
 * fields, with casts to UltimateRecyclerView and ViewGroup that fail if the layout holds other
 * types; reset clears both fields in the same base-first order.
 */
package com.ixletia.eslite.game;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class GamePlayHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.game.GamePlayHistoryActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
  }

  public static void reset(com.ixletia.eslite.game.GamePlayHistoryActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.emptyView = null;
  }
}
