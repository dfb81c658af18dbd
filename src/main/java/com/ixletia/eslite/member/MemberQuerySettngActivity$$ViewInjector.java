/*
 * Wires the query-setting activity's views. inject runs the base activity's binding, stores the
 * explanation text, the keyword container and the keyword field in the target, and sets a click
 * listener on end_text that calls target.query(). reset undoes the base binding and nulls the
 * three fields; the click listener is left in place.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class MemberQuerySettngActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.member.MemberQuerySettngActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'explain'");
    target.explain = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_edit, "field 'view_edit'");
    target.view_edit = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'edit_text'");
    target.edit_text = (EditText) view;
    view = finder.findRequiredView(source, R.id.end_text, "method 'query'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // target is declared final in inject's signature so this anonymous listener can capture
          // it.
          target.query();
        }
      });
  }

  public static void reset(com.ixletia.eslite.member.MemberQuerySettngActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.explain = null;
    target.view_edit = null;
    target.edit_text = null;
  }
}
