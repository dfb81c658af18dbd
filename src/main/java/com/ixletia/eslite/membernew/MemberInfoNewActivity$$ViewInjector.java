/*
 * Binds MemberInfoNewActivity's four text views and two form containers through a ButterKnife
 * finder after the base activity's bindings, wires the OK button to btn_ok(), and nulls the bound
 * fields in reset.
 */
package com.ixletia.eslite.membernew;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class MemberInfoNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.membernew.MemberInfoNewActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Each findRequiredView call fails with its quoted description if the id is missing, and each
    // cast needs the layout to hold that type: TextView for the first four and FormView for
    // view_base and view_option.
    view = finder.findRequiredView(source, R.id.view_name, "field 'view_name'");
    target.view_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_card, "field 'view_card'");
    target.view_card = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_birthday, "field 'view_birthday'");
    target.view_birthday = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_id, "field 'view_id'");
    target.view_id = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_base, "field 'view_base'");
    target.view_base = (FormView) view;
    view = finder.findRequiredView(source, R.id.view_option, "field 'view_option'");
    target.view_option = (FormView) view;
    // btn_ok is looked up only to attach the click listener; no field keeps the button.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.btn_ok();
        }
      });
  }

  public static void reset(MemberInfoNewActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    // Base bindings are reset first, then the six fields; the OK button's listener is left on the
    // view.
    target.view_name = null;
    target.view_card = null;
    target.view_birthday = null;
    target.view_id = null;
    target.view_base = null;
    target.view_option = null;
  }
}
