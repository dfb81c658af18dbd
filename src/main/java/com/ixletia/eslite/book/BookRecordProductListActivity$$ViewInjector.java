/*
 * Binds the lv_book list into BookRecordProductListActivity.lv after the base activity's bindings.
 * reset clears the base bindings first and then nulls lv.
 */
package com.ixletia.eslite.book;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BookRecordProductListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.book.BookRecordProductListActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.lv_book, "field 'lv'");
    target.lv = (ListView) view;
  }

  public static void reset(com.ixletia.eslite.book.BookRecordProductListActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.lv = null;
  }
}
