/*
 * Binds ToolbarActivity's toolbarShadow from R.id.toolbar_shadow after the base activity's views,
 * and nulls it on reset; findRequiredView fails when the view is absent.
 */
package com.ixletia.eslite;

import android.view.View;

import butterknife.ButterKnife;

public class ToolbarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ToolbarActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.toolbarShadow = view;
  }

  public static void reset(ToolbarActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.toolbarShadow = null;
  }
}
