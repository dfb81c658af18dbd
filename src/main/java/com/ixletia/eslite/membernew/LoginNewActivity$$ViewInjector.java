/*
 * Binds LoginNewActivity's views. inject runs the BaseActivity binding and stores the form view
 * found by id in target.formview. It then wires three buttons to target methods: btn_login to
 * login, btn_register_acc to btn_register_acc, and btn_register_new to btn_register_new. reset
 * undoes the BaseActivity binding and clears formview.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class LoginNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginNewActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain each of these ids;
    // the string names the member in that error.
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    target.formview = (FormView) view;
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register_acc, "method 'btn_register_acc'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.btn_register_acc();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register_new, "method 'btn_register_new'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.btn_register_new();
        }
      });
  }

  public static void reset(LoginNewActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.formview = null;
  }
}
