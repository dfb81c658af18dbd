/*
 * Wires up RegisterFromCardActivity's views after the base class's bindings. It stores the
 * required form view on the target and sends clicks on the send button to btn_send. reset clears
 * the stored form view after the base reset.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class RegisterFromCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterFromCardActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string names the member being bound, so a missing id can be traced to this
    // field or method.
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    target.formview = (FormView) view;
    view = finder.findRequiredView(source, R.id.btn_send, "method 'btn_send'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.btn_send();
        }
      });
  }

  public static void reset(RegisterFromCardActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.formview = null;
  }
}
