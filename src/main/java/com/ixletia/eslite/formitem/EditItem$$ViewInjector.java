/*
 * Binds the container, title, input field and an extra view of an EditItem: each id is resolved in
 * source as a required view, so a missing one makes inject fail, and reset clears all four fields
 * to null.
 */
package com.ixletia.eslite.formitem;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class EditItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'textView'");
    target.textView = (TextView) view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  public static void reset(EditItem target) {
    target.layout = null;
    target.textView = null;
    target.editText = null;
    target.view = null;
  }
}
