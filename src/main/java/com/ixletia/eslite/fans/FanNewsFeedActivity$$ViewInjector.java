/*
 * Binds views for FanNewsFeedActivity by first running the base activity's injector and then
 * attaching a click handler; reset only defers to the base injector because nothing here is kept
 * in a field.
 */
package com.ixletia.eslite.fans;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class FanNewsFeedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.fans.FanNewsFeedActivity target, Object source) {
    com.ixletia.eslite.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails if end_text is absent from the layout, and the string names the bound
    // method in that error.
    view = finder.findRequiredView(source, R.id.end_text, "method 'lauchFilter'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.lauchFilter();
        }
      });
  }

  public static void reset(com.ixletia.eslite.fans.FanNewsFeedActivity target) {
    com.ixletia.eslite.BaseActivity$$ViewInjector.reset(target);

  }
}
