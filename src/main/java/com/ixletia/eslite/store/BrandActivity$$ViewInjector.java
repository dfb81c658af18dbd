/*
 * Wires BrandActivity's views: the base activity's bindings run first, then the share view, which
 * findRequiredView throws on if it is absent, gets a click listener that calls share. reset only
 * delegates to the base reset, since nothing is bound to a field here.
 */
package com.ixletia.eslite.store;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BrandActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BrandActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.share_btn_screen_width, "method 'share'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
  }
  public static void reset(BrandActivity target) {
    BaseActivity$$ViewInjector.reset(target);
  }
}
