/*
 * Binds the views and click handlers of MyCostActivity to the inflated layout. After the base
 * binding, inject looks up five required views (the money, times, date and empty texts and the
 * form view) and stores them on the target, then routes taps on the search button to btn_search
 * and taps on the exit view to info. reset undoes the base binding and nulls the five fields.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

/**
 * Field and method binding for {@link MyCostActivity}.
 */
public class MyCostActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.ixletia.eslite.membernew.MyCostActivity target, Object source) {
        com.ixletia.eslite.BaseActivity$$ViewInjector.inject(finder, target, source);

        View view;
        // findRequiredView fails if an id is missing from the layout; the label names the field in
        // that failure.
        view = finder.findRequiredView(source, R.id.view_money, "field 'view_money'");
        target.view_money = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.view_times, "field 'view_times'");
        target.view_times = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.view_date, "field 'view_date'");
        target.view_date = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
        target.view_empty = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
        target.formview = (com.ixletia.widget.FormView) view;
        view = finder.findRequiredView(source, R.id.btn_search, "method 'btn_search'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.btn_search();
                    }
                });
        // The exit id is bound to info, not to closing the screen; the activity swaps its icon to
        // an info drawable.
        view = finder.findRequiredView(source, R.id.exit, "method 'info'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.info();
                    }
                });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to their views.
     */
    public static void reset(com.ixletia.eslite.membernew.MyCostActivity target) {
        com.ixletia.eslite.BaseActivity$$ViewInjector.reset(target);

        target.view_money = null;
        target.view_times = null;
        target.view_date = null;
        target.view_empty = null;
        target.formview = null;
    }
}
