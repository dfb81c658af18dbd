/*
 * Binds MemberActivity's views on top of the base activity's bindings: the end-text view, which
 * must be present, gets a click listener that calls the activity's logout.
 */
package com.ixletia.eslite.member;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class MemberActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.member.MemberActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.end_text, "method 'logout'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.logout();
                    }
                });
    }

    /**
     * No view of this class is held here, so reset only hands the target to the base activity's
     * reset.
     */
    public static void reset(com.ixletia.eslite.member.MemberActivity target) {
        BaseActivity$$ViewInjector.reset(target);
    }
}
