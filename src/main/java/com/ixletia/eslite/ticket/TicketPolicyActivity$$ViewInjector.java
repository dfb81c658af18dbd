/*
 * Binds TicketPolicyActivity's web view after delegating to BaseActivity's injector for inherited
 * fields; reset likewise clears the base fields before webView. A layout without R.id.webView
 * makes findRequiredView fail.
 */
package com.ixletia.eslite.ticket;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class TicketPolicyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.ticket.TicketPolicyActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(com.ixletia.eslite.ticket.TicketPolicyActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.webView = null;
  }
}
