/*
 * Binds the registration screen's views. inject first runs the BaseActivity binding, then looks up
 * the required formview and stores it on the target. It also sets a click listener on the btn_send
 * view so that each tap calls target.btn_send(). reset clears the base bindings and the formview
 * field.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class RegisterFromNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.membernew.RegisterFromNewActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    target.formview = (FormView) view;
    view = finder.findRequiredView(source, R.id.btn_send, "method 'btn_send'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.btn_send();
        }
      });
  }

  public static void reset(com.ixletia.eslite.membernew.RegisterFromNewActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.formview = null;
  }
}
