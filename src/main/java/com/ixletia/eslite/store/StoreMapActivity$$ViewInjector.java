/*
 * Binds StoreMapActivity's views. It first runs the base activity's injection, then looks up the
 * required end_text view and routes its clicks to launchMap. reset only delegates to the base
 * reset, since this class binds no fields of its own.
 */
package com.ixletia.eslite.store;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked") public class StoreMapActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.ixletia.eslite.store.StoreMapActivity target, Object source) {
    com.ixletia.eslite.BaseActivity$$ViewInjector.inject(finder, target, source);


    View view;
    // findRequiredView fails when end_text is missing, and the description names the method in
    // that failure message.
    view = finder.findRequiredView(source, R.id.end_text, "method 'launchMap'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.launchMap();
        }
      });
  }

  public static void reset(com.ixletia.eslite.store.StoreMapActivity target) {
    com.ixletia.eslite.BaseActivity$$ViewInjector.reset(target);

  }
}
