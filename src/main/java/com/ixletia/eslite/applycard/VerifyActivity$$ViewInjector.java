/*
 * Binds VerifyActivity's views with ButterKnife. It first runs BaseActivity's injector so the
 * inherited views are bound too, then fills the code and confirm fields. It wires the confirm,
 * resend and help buttons to the activity's methods. reset clears the base class bindings first,
 * then the two fields.
 */
package com.ixletia.eslite.applycard;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class VerifyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.applycard.VerifyActivity target, Object source) {
    // Base bindings come first, so the toolbar and other inherited views are set before this
    // class's views.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (EditText) view;
    // Confirm is both stored in a field and wired to a click handler, so the activity can enable
    // or disable it.
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.confirm();
        }
      });
    // Resend and help get only click handlers and no field.
    view = finder.findRequiredView(source, R.id.resend, "method 'resend'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.resend();
        }
      });
    view = finder.findRequiredView(source, R.id.help, "method 'launchHelp'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.launchHelp();
        }
      });
  }

  public static void reset(com.ixletia.eslite.applycard.VerifyActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.code = null;
    target.confirm = null;
  }
}
