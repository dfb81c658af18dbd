/*
 * Binds ChangePasswordNewActivity's views. inject first runs the BaseActivity binding, then stores
 * the form view found by id in target.formview and makes the OK button call target.btn_ok on each
 * click. reset undoes the BaseActivity binding and clears formview.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class ChangePasswordNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePasswordNewActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    target.formview = (FormView) view;
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.btn_ok();
        }
      });
  }

  public static void reset(ChangePasswordNewActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.formview = null;
  }
}
