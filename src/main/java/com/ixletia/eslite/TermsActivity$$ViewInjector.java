/*
 * Binds TermsActivity's webView from R.id.webView after the base activity's views, and nulls it on
 * reset; findRequiredView fails when the view is absent.
 */
package com.ixletia.eslite;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class TermsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TermsActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(TermsActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.webView = null;
  }
}
