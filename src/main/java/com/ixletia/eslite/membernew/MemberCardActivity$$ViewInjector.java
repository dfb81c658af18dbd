/*
 * Binds MemberCardActivity's annotated views through a ButterKnife finder after the base
 * activity's own bindings, and clears them again in reset.
 */
package com.ixletia.eslite.membernew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class MemberCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.membernew.MemberCardActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is absent, and each cast
    // requires the view in the layout to have that type.
    view = finder.findRequiredView(source, R.id.view_image, "field 'view_image'");
    target.view_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_cardno, "field 'view_cardno'");
    target.view_cardno = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_show, "field 'view_show'");
    target.view_show = (ImageView) view;
    // The end_text view is kept in no field; only its click listener is attached, and that
    // listener forwards every tap to change().
    view = finder.findRequiredView(source, R.id.end_text, "method 'change'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.change();
        }
      });
  }

  public static void reset(MemberCardActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    // Only the four view fields are nulled, after the base reset, and the click listener stays on
    // end_text.
    target.view_image = null;
    target.view_bar = null;
    target.view_cardno = null;
    target.view_show = null;
  }
}
