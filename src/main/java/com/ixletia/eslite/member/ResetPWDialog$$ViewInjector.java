/*
 * Binds a ResetPWDialog's two check boxes from a source view and routes a click on either one to
 * target.select with the clicked view. findRequiredView gets a description naming the field and
 * method it serves. reset clears both fields.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class ResetPWDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.member.ResetPWDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkBox1, "field 'checkBox1' and method 'select'");
    target.checkBox1 = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.select(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox2, "field 'checkBox2' and method 'select'");
    target.checkBox2 = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.select(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  public static void reset(com.ixletia.eslite.member.ResetPWDialog target) {
    target.checkBox1 = null;
    target.checkBox2 = null;
  }
}
