/*
 * Binds CardApplyFlowFragment's views with ButterKnife. inject looks up the WebView and root
 * layout by id and casts them into the fragment's fields. It also routes clicks on the apply
 * button to launchApplyCard. reset clears both fields but leaves the click listener in place.
 */
package com.ixletia.eslite.applycard;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class CardApplyFlowFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.applycard.CardApplyFlowFragment target, Object source) {
    View view;
    // The text passed in names the binding that is reported if the required view is absent.
    view = finder.findRequiredView(source, R.id.webview_applycard, "field 'webview'");
    target.webview = (WebView) view;
    view = finder.findRequiredView(source, R.id.root, "field 'rl_root'");
    target.rl_root = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_applycard, "method 'launchApplyCard'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.launchApplyCard();
        }
      });
  }

  public static void reset(com.ixletia.eslite.applycard.CardApplyFlowFragment target) {
    target.webview = null;
    target.rl_root = null;
  }
}
