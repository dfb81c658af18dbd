/*
 * Binds this fragment's views. After the base fragment's own binding, it looks up the three date
 * and store text views and makes the end_text view call query() on click; reset undoes the field
 * binding.
 */
package com.ixletia.eslite.event;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseFragment$$ViewInjector;
import com.ixletia.eslite.R;

public class EventQuerySettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventQuerySettingFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView is given the field or method name so that a view missing from the layout
    // can be reported by that name.
    view = finder.findRequiredView(source, R.id.btn_start_date, "field 'btn_start_date'");
    target.btn_start_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_end_date, "field 'btn_end_date'");
    target.btn_end_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_store, "field 'btn_store'");
    target.btn_store = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_text, "method 'query'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.query();
        }
      });
  }

  public static void reset(EventQuerySettingFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    // Only the fields are nulled; the click listener on end_text stays on its view.
    target.btn_start_date = null;
    target.btn_end_date = null;
    target.btn_store = null;
  }
}
