/*
 * Connects MainActivity's views to its click handlers: after the parent activity's bindings are
 * applied, the end_text view's clicks go to openCard and btn_more's clicks go to btn_more.
 */
package com.ixletia.eslite.home;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.home.MainActivity target, Object source) {
    // The parent activity's bindings run first, so this class only adds its own two listeners.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the description
    // names the method for that error.
    view = finder.findRequiredView(source, R.id.end_text, "method 'openCard'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openCard();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_more, "method 'btn_more'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.btn_more();
        }
      });
  }

  /**
   * Only the parent's bindings are reset, because this class keeps no fields of its own to clear.
   */
  public static void reset(com.ixletia.eslite.home.MainActivity target) {
    BaseActivity$$ViewInjector.reset(target);
  }
}
