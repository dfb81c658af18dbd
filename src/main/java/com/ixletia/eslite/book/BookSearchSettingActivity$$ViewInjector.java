/*
 * Binds and unbinds the settings list of BookSearchSettingActivity. inject runs the base
 * activity's binding, then finds the required lv_setting view and stores it in lv_setting. reset
 * clears the base bindings and nulls lv_setting.
 */
package com.ixletia.eslite.book;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BookSearchSettingActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BookSearchSettingActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_setting, "field 'lv_setting'");
    target.lv_setting = (ListView) view;
  }

  public static void reset(BookSearchSettingActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.lv_setting = null;
  }
}
