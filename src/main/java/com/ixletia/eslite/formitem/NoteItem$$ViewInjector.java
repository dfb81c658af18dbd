/*
 * Binds the nested FormView and the container view of a NoteItem from source as required views,
 * casting the first; reset sets both back to null.
 */
package com.ixletia.eslite.formitem;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class NoteItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NoteItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    target.formview = (FormView) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = view;
  }

  public static void reset(NoteItem target) {
    target.formview = null;
    target.layout = null;
  }
}
