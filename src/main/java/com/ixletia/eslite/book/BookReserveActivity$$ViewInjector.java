/*
 * Binds the sectioned AmazingListView with id list_section into BookReserveActivity.lv after the
 * base activity's bindings. reset clears the base bindings first and then nulls lv.
 */
package com.ixletia.eslite.book;

import android.view.View;

import butterknife.ButterKnife;

import com.foound.widget.AmazingListView;
import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BookReserveActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.book.BookReserveActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list_section, "field 'lv'");
    target.lv = (AmazingListView) view;
  }

  public static void reset(com.ixletia.eslite.book.BookReserveActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.lv = null;
  }
}
