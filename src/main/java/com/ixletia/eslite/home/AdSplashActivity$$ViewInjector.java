/*
 * Binds the splash activity's ad image view after the base activity's own bindings, and makes a
 * tap on it call launchScheme. reset clears the base bindings and then the adView reference, so
 * the view is not kept after teardown.
 */
package com.ixletia.eslite.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class AdSplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdSplashActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The view is required, so this lookup fails if the layout has no ad_view.
    view = finder.findRequiredView(source, R.id.ad_view, "field 'adView' and method 'launchScheme'");
    target.adView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.launchScheme();
        }
      });
  }

  public static void reset(AdSplashActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.adView = null;
  }
}
