/*
 * Fills BaseFragment's toolbar and endText from the fragment's root view, and reset nulls them;
 * unlike the activity injector it binds no exit icon or click.
 */
package com.ixletia.eslite;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the toolbar views of activity_base. Subclass injectors call this first.
 */
public class BaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseFragment target, Object source) {
    View view;
    // Throws when the inflated root lacks this id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.end_text, "field 'endText'");
    target.endText = (TextView) view;
  }

  public static void reset(BaseFragment target) {
    target.toolbar = null;
    target.endText = null;
  }
}
