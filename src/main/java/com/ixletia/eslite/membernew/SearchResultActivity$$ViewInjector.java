/*
 * Binds the views of SearchResultActivity's layout to its fields, and later clears them. inject
 * first runs BaseActivity's injector, then looks up each id with findRequiredView and casts the
 * view to the field's declared type. The quoted string names the field for the finder's message
 * when a view is absent. reset mirrors this: the base reset runs first, then every field that
 * inject set is nulled.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class SearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.membernew.SearchResultActivity target, Object source) {
    // Binds the fields that BaseActivity declares before this class's own fields, so the target is
    // fully bound after one call.
    com.ixletia.eslite.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    target.formview = (com.ixletia.widget.FormView) view;
    view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.view_empty = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_point, "field 'view_point'");
    target.view_point = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_money, "field 'view_money'");
    target.view_money = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_times, "field 'view_times'");
    target.view_times = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_key, "field 'view_key'");
    target.view_key = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_1, "field 'view_1'");
    // view_1 and view_2 stay plain Views because the activity only toggles their visibility.
    target.view_1 = (android.view.View) view;
    view = finder.findRequiredView(source, R.id.view_2, "field 'view_2'");
    target.view_2 = (android.view.View) view;
    view = finder.findRequiredView(source, R.id.view_title, "field 'view_title'");
    target.view_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.view_date, "field 'view_date'");
    target.view_date = (android.widget.TextView) view;
  }

  public static void reset(com.ixletia.eslite.membernew.SearchResultActivity target) {
    // Clears the base-class fields first, mirroring the order used in inject.
    com.ixletia.eslite.BaseActivity$$ViewInjector.reset(target);

    target.formview = null;
    target.view_empty = null;
    target.view_point = null;
    target.view_money = null;
    target.view_times = null;
    target.view_key = null;
    target.view_1 = null;
    target.view_2 = null;
    target.view_title = null;
    target.view_date = null;
  }
}
