/*
 * Binds CallServiceActivity's views. The toolbar bindings are applied first through
 * ToolbarActivity's injector, then a tap on end_text is routed to target.send(). reset only undoes
 * the toolbar bindings, because no field of this class is bound.
 */
package com.ixletia.eslite.callservice;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarActivity$$ViewInjector;

public class CallServiceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.callservice.CallServiceActivity target, Object source) {
    ToolbarActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails if the layout has no end_text view, so the toolbar layout must
    // provide it.
    view = finder.findRequiredView(source, R.id.end_text, "method 'send'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.send();
        }
      });
  }

  public static void reset(com.ixletia.eslite.callservice.CallServiceActivity target) {
    ToolbarActivity$$ViewInjector.reset(target);
  }
}
