/*
 * Binds MyPointActivity's views and click handlers from a view source through ButterKnife's
 * Finder, and unbinds them in reset. inject first runs the base activity's injector. It then looks
 * up seven views by id and casts each into the matching activity field. Finally it attaches
 * listeners that forward taps on btn_search, btn_change and exit to activity methods. Each lookup
 * uses findRequiredView, so a missing id fails with the quoted field or method description instead
 * of leaving a null field.
 */
package com.ixletia.eslite.membernew;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class MyPointActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyPointActivity target, Object source) {
    View view;
    BaseActivity$$ViewInjector.inject(finder, target, source);
    view = finder.findRequiredView(source, R.id.view_point, "field 'view_point'");
    target.view_point = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_end, "field 'view_end'");
    target.view_end = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_end2, "field 'view_end2'");
    target.view_end2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_end_point, "field 'view_end_point'");
    target.view_end_point = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_end_point2, "field 'view_end_point2'");
    target.view_end_point2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    target.formview = (FormView) view;
    view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.view_empty = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_search, "method 'btn_search'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.btn_search();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_change, "method 'btn_change'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.btn_change();
        }
      });
    // The exit view's listener calls info(), not a method named after the id.
    view = finder.findRequiredView(source, R.id.exit, "method 'info'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.info();
        }
      });
  }

  /**
   * Runs the base reset, then clears the seven view fields. The click listeners set in inject stay
   * attached to their views.
   */
  public static void reset(MyPointActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.view_point = null;
    target.view_end = null;
    target.view_end2 = null;
    target.view_end_point = null;
    target.view_end_point2 = null;
    target.formview = null;
    target.view_empty = null;
  }
}
