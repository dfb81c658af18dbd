/*
 * Binds MoreInfoActivity's views. It first runs the BaseActivity binding on the same target and
 * source, then looks up the required recycler_view; reset undoes both layers in the same order.
 */
package com.ixletia.eslite.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class MoreInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.home.MoreInfoActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.ixletia.eslite.home.MoreInfoActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.recyclerView = null;
  }
}
