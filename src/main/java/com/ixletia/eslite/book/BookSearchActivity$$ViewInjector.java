/*
 * Binds and unbinds the list view of BookSearchActivity. inject runs the base activity's binding
 * first, then looks up the required lv_book view and stores it in lv. reset clears the base
 * bindings and sets lv back to null.
 */
package com.ixletia.eslite.book;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BookSearchActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BookSearchActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_book, "field 'lv'");
    target.lv = (ListView) view;
  }

  public static void reset(BookSearchActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.lv = null;
  }
}
