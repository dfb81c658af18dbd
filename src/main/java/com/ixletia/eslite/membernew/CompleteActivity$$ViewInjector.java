/*
 * Binds CompleteActivity's views. inject runs the BaseActivity binding, then makes the btn_go
 * button call target.btn_go on each click. reset only undoes the BaseActivity binding, because no
 * view field is stored here.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class CompleteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CompleteActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.btn_go, "method 'btn_go'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.btn_go();
        }
      });
  }

  public static void reset(CompleteActivity target) {
    BaseActivity$$ViewInjector.reset(target);
  }
}
