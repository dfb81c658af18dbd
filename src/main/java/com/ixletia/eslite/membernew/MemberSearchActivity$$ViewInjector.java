/*
 * Binds the views and click handler of MemberSearchActivity to the inflated layout. inject first
 * lets BaseActivity$$ViewInjector bind its share, then looks up the tip text and form view by id
 * and routes taps on the OK button to the target's btn_ok; reset clears the two fields after the
 * base reset.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

/**
 * Field and method binding for {@link MemberSearchActivity}.
 */
public class MemberSearchActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.ixletia.eslite.membernew.MemberSearchActivity target, Object source) {
        // The base binding runs first so fields declared on BaseActivity are set before this
        // class's own fields.
        com.ixletia.eslite.BaseActivity$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.view_tip, "field 'view_tip'");
        target.view_tip = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
        target.formview = (com.ixletia.widget.FormView) view;
        // The button is fetched only to attach the listener; no field keeps it, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.btn_ok();
                    }
                });
    }

    public static void reset(com.ixletia.eslite.membernew.MemberSearchActivity target) {
        com.ixletia.eslite.BaseActivity$$ViewInjector.reset(target);

        target.view_tip = null;
        target.formview = null;
    }
}
