/*
 * Binds the fragment's all-stores button so that each click calls target.query(). The description
 * string is handed to findRequiredView for its error, and reset has no field to clear.
 */
package com.ixletia.eslite.event;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class EventStoreChoiceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.event.EventStoreChoiceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_all_stores, "method 'query'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.query();
        }
      });
  }

  public static void reset(com.ixletia.eslite.event.EventStoreChoiceFragment target) {
  }
}
