/*
 * Binds the rank screen's views into the activity's fields. inject first runs the base activity's
 * binding, then finds the list, the tab row and its horizontal scroller by id in source and casts
 * each one to its field type. reset clears the base bindings first and then nulls the same three
 * fields.
 */
package com.ixletia.eslite.book;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BookRankActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.book.BookRankActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description when the id is not found, so each
    // of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.lv_book, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_h_sv, "field 'll_h_sv'");
    target.ll_h_sv = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.h_sv, "field 'h_sv'");
    target.h_sv = (HorizontalScrollView) view;
  }

  public static void reset(com.ixletia.eslite.book.BookRankActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.lv = null;
    target.ll_h_sv = null;
    target.h_sv = null;
  }
}
