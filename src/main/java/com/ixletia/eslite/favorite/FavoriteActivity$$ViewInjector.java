/*
 * Binds and unbinds FavoriteActivity's views for ButterKnife: inject runs the BaseActivity binding
 * first and then assigns the required recycler_view to recyclerView, and reset undoes both,
 * leaving recyclerView null.
 */
package com.ixletia.eslite.favorite;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class FavoriteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.favorite.FavoriteActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.ixletia.eslite.favorite.FavoriteActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.recyclerView = null;
  }
}
