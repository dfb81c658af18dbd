/*
 * Binds BookDetailActivity's view fields and click handlers to views in its layout, and clears
 * them again. inject first delegates to the base activity's injector. It then looks up each view
 * by resource id, casts it to the field's declared type and stores it. Three image buttons also
 * get listeners that call share, archive and shopping on the target. reset mirrors this: it resets
 * the base fields first, then sets every field that inject assigned to null.
 */
package com.ixletia.eslite.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BookDetailActivity$$ViewInjector {
  /**
   * ButterKnife's findRequiredView throws when an id is absent. The description string names the
   * field and method so that failure says which binding broke. Each cast throws ClassCastException
   * if the layout puts a different widget type under that id.
   */
  public static void inject(final ButterKnife.Finder finder, final BookDetailActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Each listener captures the final target and ignores the clicked view, so a click simply
    // forwards to the activity method.
    view = finder.findRequiredView(source, R.id.share_btn, "field 'btn_share' and method 'share'");
    target.btn_share = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.archive_btn, "field 'btn_collection' and method 'archive'");
    target.btn_collection = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.archive();
        }
      });
    view = finder.findRequiredView(source, R.id.shopping_btn, "field 'btn_shopping' and method 'shopping'");
    target.btn_shopping = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.shopping();
        }
      });
    // From here on the views are bound as fields only, with no listeners attached.
    view = finder.findRequiredView(source, R.id.top_btn_group, "field 'll_top_btn_group'");
    target.ll_top_btn_group = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.book_cover, "field 'cover'");
    target.cover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.is_eslite, "field 'is_eslite'");
    target.is_eslite = (TextView) view;
    view = finder.findRequiredView(source, R.id.is_best_seller, "field 'is_best_seller'");
    target.is_best_seller = (TextView) view;
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = (TextView) view;
    view = finder.findRequiredView(source, R.id.publisher, "field 'publisher'");
    target.publisher = (TextView) view;
    view = finder.findRequiredView(source, R.id.isbn, "field 'isbn'");
    target.isbn = (TextView) view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.is_stock, "field 'is_stock'");
    target.is_stock = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.tv_no_data = (TextView) view;
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = (LinearLayout) view;
  }

  /**
   * Clearing the fields after the base reset drops this activity's references to its views. Any
   * field read after reset is null.
   */
  public static void reset(BookDetailActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.btn_share = null;
    target.btn_collection = null;
    target.btn_shopping = null;
    target.ll_top_btn_group = null;
    target.name = null;
    target.cover = null;
    target.is_eslite = null;
    target.is_best_seller = null;
    target.author = null;
    target.publisher = null;
    target.isbn = null;
    target.date = null;
    target.price = null;
    target.is_stock = null;
    target.content = null;
    target.tv_no_data = null;
    target.sv = null;
    target.ll_right = null;
  }
}
