/*
 * Binds BookFormActivity's view fields to their views by ID after the base activity's bindings,
 * and makes the toolbar end text call send when clicked. reset clears the same fields afterwards.
 */
package com.ixletia.eslite.book;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BookFormActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.book.BookFormActivity target, Object source) {
    // Base bindings run first, so inherited fields are set before this class's own.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Each lookup passes a label naming the field or method it serves; it is used in the error
    // raised when a required view is absent.
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
    target.et_comment = (EditText) view;
    view = finder.findRequiredView(source, R.id.rb_male, "field 'rb_male'");
    target.rb_male = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_female, "field 'rb_female'");
    target.rb_female = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = (ScrollView) view;
    // The end-text view is not stored in a field; it is used only to attach the click listener
    // that forwards to send.
    view = finder.findRequiredView(source, R.id.end_text, "method 'send'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.send();
        }
      });
  }

  public static void reset(com.ixletia.eslite.book.BookFormActivity target) {
    // Nulls the six view fields bound in inject. The click listener attached there is not removed
    // here.
    BaseActivity$$ViewInjector.reset(target);

    target.et_name = null;
    target.et_phone = null;
    target.et_comment = null;
    target.rb_male = null;
    target.rb_female = null;
    target.sv = null;
  }
}
