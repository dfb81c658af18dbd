/*
 * Binds and unbinds EventActivity's list view. inject runs the base activity's binding first, then
 * finds the required view with id listview and stores it in target.list; reset clears the base
 * bindings first, then nulls that field.
 */
package com.ixletia.eslite.event;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

// Generated code from Butter Knife. Do not modify!
public class EventActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.event.EventActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // The description string names the target field and is passed to findRequiredView, which
    // reports it if the view is absent from the layout.
    view = finder.findRequiredView(source, R.id.listview, "field 'list'");
    target.list = (ListView) view;
  }

  public static void reset(com.ixletia.eslite.event.EventActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.list = null;
  }
}
