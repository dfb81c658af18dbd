/*
 * Binds the views of the game play screen to GamePlayActivity's fields and routes their clicks to
 * its methods. inject runs the base activity's binding first, then looks up each view by id in
 * source and either casts it and stores it on target or attaches an OnClickListener that calls the
 * matching method on target. The nine hole buttons all share one handler, onClick, which receives
 * the clicked view. reset undoes only the field assignments, again starting with the base class.
 */
package com.ixletia.eslite.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.eslite.widget.ScratchView;

public class GamePlayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.game.GamePlayActivity target, Object source) {
    // Runs before any lookup here so that fields the activity inherits from its base class are
    // bound too; reset keeps the same base-first order.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with an exception when the id is absent from source, and the quoted
    // text names the field or method in that error; the cast on the next line assumes the layout
    // declares this view as a TextView.
    view = finder.findRequiredView(source, R.id.play_msg, "field 'playMsg'");
    target.playMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.play_msg2, "field 'playMsg2'");
    target.playMsg2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.play_lucky_lo, "field 'play_lucky_lo'");
    // The layout must declare play_lucky_lo as a ScratchView, or this cast throws
    // ClassCastException.
    target.play_lucky_lo = (ScratchView) view;
    view = finder.findRequiredView(source, R.id.entity_container, "field 'entityContainer'");
    target.entityContainer = (LinearLayout) view;
    // The choose-store button inside the entity container opens the store picker through chooseStore.
    view = finder.findRequiredView(source, R.id.choose_store_container, "method 'chooseStore'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseStore();
        }
      });
    view = finder.findRequiredView(source, R.id.point_container, "field 'pointContainer'");
    target.pointContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.card_title, "field 'cardTitle'");
    target.cardTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.gift_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.gift_photo, "field 'photo'");
    target.photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.no_gift_photo, "field 'noGiftPhoto'");
    target.noGiftPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.play_hole_lo, "field 'play_hole_lo'");
    target.play_hole_lo = (LinearLayout) view;
    // Views wired only to methods get no field; each listener captures target, so a click calls
    // the method on the same activity instance that was injected.
    view = finder.findRequiredView(source, R.id.my_gift_history_container, "method 'myAwardHistory'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.myAwardHistory();
        }
      });
    // Like my_gift_history_container, this button leads to a method that can close the activity.
    view = finder.findRequiredView(source, R.id.back_to_game_list_container, "method 'gameList'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.gameList();
        }
      });
    // Each of the nine holes passes its own view as p0, which lets the single handler disable and
    // repaint just the hole that was tapped.
    view = finder.findRequiredView(source, R.id.hole_1, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hole_2, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hole_3, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hole_4, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hole_5, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hole_6, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hole_7, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hole_8, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hole_9, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears each view field that inject set so the activity no longer holds those views; listeners
   * attached in inject are not removed, since their views have no field here.
   */
  public static void reset(com.ixletia.eslite.game.GamePlayActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.playMsg = null;
    target.playMsg2 = null;
    target.play_lucky_lo = null;
    target.entityContainer = null;
    target.pointContainer = null;
    target.cardTitle = null;
    target.title = null;
    target.photo = null;
    target.noGiftPhoto = null;
    target.play_hole_lo = null;
  }
}
