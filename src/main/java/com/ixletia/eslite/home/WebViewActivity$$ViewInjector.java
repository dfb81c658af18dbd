/*
 * Binds WebViewActivity's views by resource id. inject first runs the BaseActivity binding, then
 * stores the web view in target.webView and routes clicks on the member and card buttons to
 * btn_member() and btn_card(). reset undoes the base binding and clears webView.
 */
package com.ixletia.eslite.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebViewActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    // findRequiredView fails when the id is absent from the layout, naming the field or method
    // given in the description string.
    View view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) (view);
    
    view = finder.findRequiredView(source, R.id.btn_member, "method 'btn_member'");
    view.setOnClickListener(
      new View.OnClickListener() {
         @Override public void onClick(
           android.view.View p0) {
          target.btn_member();
        }
      });
    
    // The two buttons are reached only through their listeners, so reset has no button fields to
    // clear.
    view = finder.findRequiredView(source, R.id.btn_card, "method 'btn_card'");
    view.setOnClickListener(
      new View.OnClickListener() {
         @Override public void onClick(
           android.view.View p0) {
          target.btn_card();
        }
      });
    
  }
  public static void reset(WebViewActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.webView = null;
    
  }
}
