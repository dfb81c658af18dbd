/*
 * Binds GameActivity's layout views to its fields by id, after the base activity's bindings, and
 * routes clicks on the container view to myAwardHistory. reset runs the base reset and then clears
 * the three view fields it set.
 */
package com.ixletia.eslite.game;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GameActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.pager_container, "field 'mContainer'");
    target.mContainer = (PagerContainer) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
    // The container view is only given a click listener and is never stored in a field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.container, "method 'myAwardHistory'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.myAwardHistory();
        }
      });
  }

  public static void reset(GameActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mContainer = null;
    target.indicator = null;
    target.emptyView = null;
  }
}
