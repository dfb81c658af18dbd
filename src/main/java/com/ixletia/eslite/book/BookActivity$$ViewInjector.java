/*
 * Binds BookActivity's views and click handlers after BaseActivity's own bindings. Each id is
 * looked up through ButterKnife's Finder, cast to its widget type and stored in the matching
 * field. Clickable views also get a listener that calls the activity method: the search icon calls
 * editSearch, the barcode icon launchCodeScanner and the search button search, and both the cancel
 * button and the mask call cancel. reset undoes the field bindings in the same order, base first.
 */
package com.ixletia.eslite.book;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BookActivity$$ViewInjector {
  /**
   * source is the object the views are searched in and finder decides how to search it.
   * findRequiredView uses the description string in its error when an id is absent, so a layout
   * lacking any of these ids stops binding at that id.
   */
  public static void inject(ButterKnife.Finder finder, final BookActivity target, Object source) {
    // Base bindings run first so fields declared in BaseActivity are set before the activity's
    // own.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.lv_book, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.top_btn_group, "field 'll_top_btn_group'");
    target.ll_top_btn_group = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_contain_et_search, "field 'll_contain_et_search'");
    target.ll_contain_et_search = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'editSearch'");
    target.iv_search = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.editSearch();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.iv_barcode_scan, "field 'iv_barcode_scan' and method 'launchCodeScanner'");
    target.iv_barcode_scan = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.launchCodeScanner();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btn_search' and method 'search'");
    target.btn_search = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.search();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'cancel'");
    target.btn_cancel = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = (EditText) view;
    // The mask shares the cancel handler with btn_cancel, so tapping the mask over the list also
    // hides the keyboard.
    view = finder.findRequiredView(source, R.id.iv_mask, "field 'iv_mask' and method 'cancel'");
    target.iv_mask = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.activityRootView, "field 'activityRootView'");
    target.activityRootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.non_block_pb, "field 'non_block_pb'");
    target.non_block_pb = (ProgressBar) view;
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(BookActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.lv = null;
    target.ll_top_btn_group = null;
    target.ll_contain_et_search = null;
    target.iv_search = null;
    target.iv_barcode_scan = null;
    target.btn_search = null;
    target.btn_cancel = null;
    target.et_search = null;
    target.iv_mask = null;
    target.activityRootView = null;
    target.non_block_pb = null;
  }
}
