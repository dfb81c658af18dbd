/*
 * Connects MainFragment to its inflated layout through ButterKnife. inject looks up each view id
 * in source with findRequiredView, stores nine of the views in the fragment's fields, and attaches
 * listeners that forward events to fragment methods. Six ids (store_info, find_book,
 * collect_activity, online_dm, view_b_point, view_b_ticket) get a click listener but no field. The
 * viewpager is the only view with a touch listener. inject must run on the inflated view before
 * any field is read, and reset clears only the nine fields.
 */
package com.ixletia.eslite.home;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;
import com.viewpagerindicator.UnderlinePageIndicator;

public class MainFragment$$ViewInjector {
  /**
   * The description string passed with each id names the field or method bound to it. ButterKnife
   * puts it in the error it throws when the id is not found in source, so a missing view makes
   * inject fail instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.home.MainFragment target, Object source) {
    // Reused for each lookup that also needs a listener, so the same reference is cast for the
    // field and then given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.ad_container, "field 'ad_container'");
    target.ad_container = view;
    target.indicator = (UnderlinePageIndicator) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'adPager' and method 'onADTouch'");
    target.adPager = (ViewPager) view;
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(
          View p0,
          MotionEvent p1
        ) {
          // The touch listener returns onADTouch's result unchanged. When that result is true, the
          // ViewPager's own touch handling is skipped, so paging depends on what onADTouch
          // returns.
          return target.onADTouch(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.game_info, "field 'gameInfo' and method 'launchGameInfoList'");
    target.gameInfo = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // The clicked view p0 is ignored; each click just calls the fragment method with no
          // arguments.
          target.launchGameInfoList();
        }
      });
    view = finder.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.view_1 = view;
    view = finder.findRequiredView(source, R.id.view_2, "field 'view_2' and method 'view_2'");
    target.view_2 = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.view_2();
        }
      });
    target.view_point = (TextView) finder.findRequiredView(source, R.id.view_point, "field 'view_point'");
    view = finder.findRequiredView(source, R.id.view_ticket, "field 'view_ticket'");
    target.view_ticket = (TextView) view;
    view = finder.findRequiredView(source, R.id.shopping_record, "field 'shopping_record' and method 'launchShoppingCard'");
    target.shopping_record = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.launchShoppingCard();
        }
      });
    // From here on only listeners are attached. These views have no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.store_info, "method 'launchStore'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.launchStore();
        }
      });
    view = finder.findRequiredView(source, R.id.find_book, "method 'launchBook'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.launchBook();
        }
      });
    view = finder.findRequiredView(source, R.id.collect_activity, "method 'launchEvent'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.launchEvent();
        }
      });
    view = finder.findRequiredView(source, R.id.online_dm, "method 'launchOnlineDM'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.launchOnlineDM();
        }
      });
    view = finder.findRequiredView(source, R.id.view_b_point, "method 'view_b_point'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.view_b_point();
        }
      });
    view = finder.findRequiredView(source, R.id.view_b_ticket, "method 'view_b_ticket'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.view_b_ticket();
        }
      });
  }

  /**
   * Clears the same nine fields inject set, in the same order. Listeners stay attached to the
   * views and still refer to the fragment.
   */
  public static void reset(com.ixletia.eslite.home.MainFragment target) {
    target.ad_container = null;
    target.indicator = null;
    target.adPager = null;
    target.gameInfo = null;
    target.view_1 = null;
    target.view_2 = null;
    target.view_point = null;
    target.view_ticket = null;
    target.shopping_record = null;
  }
}
