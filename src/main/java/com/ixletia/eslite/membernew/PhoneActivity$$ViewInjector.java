/*
 * Binds PhoneActivity's form view and its three buttons through ButterKnife's Finder, running the
 * base activity's injector first. The send, contact and again buttons each get a listener that
 * calls the activity method of the same name. reset clears only the form view, the one injected
 * field, and leaves the listeners on the views.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class PhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhoneActivity target, Object source) {
    View view;
    BaseActivity$$ViewInjector.inject(finder, target, source);
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    target.formview = (FormView) view;
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.btn_send, "method 'btn_send'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.btn_send();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_contact, "method 'btn_contact'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.btn_contact();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_again, "method 'btn_again'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.btn_again();
        }
      });
  }

  public static void reset(PhoneActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.formview = null;
  }
}
