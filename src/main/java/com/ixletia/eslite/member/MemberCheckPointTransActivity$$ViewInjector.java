/*
 * Binds the views of MemberCheckPointTransActivity's layout to its fields and wires its two
 * buttons, after the BaseActivity binder has handled the inherited fields. inject looks each view
 * up by resource id and casts it to the field's type, so a layout view of a different class fails
 * with a ClassCastException during injection. reset clears the same fields in the same
 * parent-first order.
 */
package com.ixletia.eslite.member;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class MemberCheckPointTransActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemberCheckPointTransActivity target, Object source) {
    // Parent bindings run first, so any fields BaseActivity declares are set before this class's
    // own.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.form_view, "field 'formview'");
    target.formview = (FormView) view;
    view = finder.findRequiredView(source, R.id.card_num, "field 'cardNum'");
    target.cardNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.point_amount, "field 'pointAmount'");
    target.pointAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.graph, "field 'graph'");
    target.graph = (AppCompatEditText) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    // Reset and next share one listener target; onViewClicked tells them apart by view id.
    view = finder.findRequiredView(source, R.id.reset, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(MemberCheckPointTransActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    // Only the field references are cleared; the click listeners stay on their views.
    target.formview = null;
    target.cardNum = null;
    target.nameTv = null;
    target.pointAmount = null;
    target.image = null;
    target.graph = null;
    target.time = null;
  }
}
