/*
 * Fills BaseActivity's toolbar, endText and exit fields from the inflated tree, and reset clears
 * them again.
 */
package com.ixletia.eslite;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the toolbar views of activity_base. Subclass injectors call this first.
 */
public class BaseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so every screen built on activity_base needs
    // all three views.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.end_text, "field 'endText'");
    target.endText = (TextView) view;
    view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'exit'");
    target.exit = (ImageView) view;
    // The click calls target.exit(), so it does whatever that method does in the running subclass.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.exit();
        }
      });
  }

  public static void reset(BaseActivity target) {
    target.toolbar = null;
    target.endText = null;
    target.exit = null;
  }
}
