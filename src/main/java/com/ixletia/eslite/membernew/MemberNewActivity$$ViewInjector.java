/*
 * Binds the views of MemberNewActivity's layout to its fields and click handlers by resource id,
 * after first running BaseActivity$$ViewInjector on the same target. inject looks up each id,
 * casts the view to the field's type and stores it. For clickable ids it also sets a listener that
 * calls the matching no-argument method on the target. reset clears those fields again, parent
 * fields first, so inject must run before the activity touches any of them.
 */
package com.ixletia.eslite.membernew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class MemberNewActivity$$ViewInjector {
  /**
   * finder decides how ids are resolved against source. Every lookup is required, so a layout
   * missing one of these ids fails here, and the quoted text names the field or method that needed
   * it.
   */
  public static void inject(final ButterKnife.Finder finder, final MemberNewActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.form_view, "field 'formview'");
    target.formview = (FormView) view;
    view = finder.findRequiredView(source, R.id.view_name, "field 'view_name'");
    target.view_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_message, "field 'view_message'");
    target.view_message = (TextView) view;
    // btn_news is both stored and wired to the btn_news method, so one lookup serves both
    // purposes.
    view = finder.findRequiredView(source, R.id.btn_news, "field 'btn_news' and method 'btn_news'");
    target.btn_news = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.btn_news();
        }
      });
    view = finder.findRequiredView(source, R.id.view_tip, "field 'view_tip'");
    target.view_tip = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_limit, "field 'view_limit'");
    // view_limit is kept as a plain View with no cast, since the activity only changes its
    // visibility.
    target.view_limit = view;
    view = finder.findRequiredView(source, R.id.view_limit_date, "field 'view_limit_date'");
    target.view_limit_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_image, "field 'view_image'");
    target.view_image = (ImageView) view;
    // btn_card, btn_collect, btn_info and end_text get listeners but no fields, so reset has
    // nothing to clear for them and their listeners stay on the views.
    view = finder.findRequiredView(source, R.id.btn_card, "method 'btn_card'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.btn_card();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_collect, "method 'btn_collect'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.btn_collect();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_info, "method 'btn_info'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.btn_info();
        }
      });
    view = finder.findRequiredView(source, R.id.end_text, "method 'logout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.logout();
        }
      });
  }

  public static void reset(MemberNewActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.formview = null;
    target.view_name = null;
    target.view_message = null;
    target.btn_news = null;
    target.view_tip = null;
    target.view_limit = null;
    target.view_limit_date = null;
    target.view_image = null;
  }
}
