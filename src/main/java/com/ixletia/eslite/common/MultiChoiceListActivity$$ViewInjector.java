/*
 * Binds MultiChoiceListActivity. After BaseActivity's bindings, list_mc is stored in lv and a tap
 * on end_text calls confirm(). reset clears the base bindings and sets lv back to null.
 */
package com.ixletia.eslite.common;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class MultiChoiceListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.common.MultiChoiceListActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_mc, "field 'lv'");
    // The cast requires list_mc to be a ListView.
    target.lv = (ListView) view;
    // Binding fails if the layout has no end_text view.
    view = finder.findRequiredView(source, R.id.end_text, "method 'confirm'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
  }

  public static void reset(com.ixletia.eslite.common.MultiChoiceListActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.lv = null;
  }
}
