/*
 * Binds and unbinds the list activity's empty-state container. inject first runs the base
 * activity's binding, then finds the required empty view in source and casts it into the target's
 * emptyView field. reset clears the base bindings and then sets that field back to null.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class MemberQueryListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.member.MemberQueryListActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
  }

  public static void reset(com.ixletia.eslite.member.MemberQueryListActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.emptyView = null;
  }
}
