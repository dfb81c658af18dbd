/*
 * Wires BrowseDMActivity's views after the base class's injection. inject first runs
 * BaseActivity's injector, then looks up the required iv_footer_bar view and makes each click call
 * target.footer(). reset only delegates to the base reset.
 */
package com.ixletia.eslite.dm;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BrowseDMActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.dm.BrowseDMActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_footer_bar, "method 'footer'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.footer();
        }
      }
    );
  }
  public static void reset(com.ixletia.eslite.dm.BrowseDMActivity target) {
    BaseActivity$$ViewInjector.reset(target);
  }
}
