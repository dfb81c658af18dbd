/*
 * Binds the title text and the container view of a HeaderItem from source as required views, and
 * reset sets both fields back to null.
 */
package com.ixletia.eslite.formitem;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class HeaderItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HeaderItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = view;
  }

  public static void reset(HeaderItem target) {
    target.title = null;
    target.layout = null;
  }
}
