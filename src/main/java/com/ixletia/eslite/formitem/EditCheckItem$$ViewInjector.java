/*
 * Binds the container, title, input field, check box and an extra view of an EditCheckItem,
 * resolving each id in source as a required view and casting it into the target field; reset
 * clears them all to null.
 */
package com.ixletia.eslite.formitem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class EditCheckItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditCheckItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (RelativeLayout) view;
    // The title id fills textView and the check_box id fills mCheckBox, so field and id names
    // differ.
    view = finder.findRequiredView(source, R.id.title, "field 'textView'");
    target.textView = (TextView) view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.check_box, "field 'mCheckBox'");
    target.mCheckBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  public static void reset(EditCheckItem target) {
    target.layout = null;
    target.textView = null;
    target.editText = null;
    target.mCheckBox = null;
    target.view = null;
  }
}
