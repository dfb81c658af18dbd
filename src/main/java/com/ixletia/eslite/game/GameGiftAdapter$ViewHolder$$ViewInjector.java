/*
 * Binds the five views of one gift row to the ViewHolder's fields by id, and nulls them again on
 * reset.
 */
package com.ixletia.eslite.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class GameGiftAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GameGiftAdapter.ViewHolder target, Object source) {
    View view;
    // Each view is required, so the row layout must contain all five ids or injection fails with
    // the missing field's name.
    view = finder.findRequiredView(source, R.id.game_gift_photo, "field 'photo'");
    target.photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.game_gift_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_gift_quantity, "field 'quantity'");
    target.quantity = (TextView) view;
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = (LinearLayout) view;
    // The adapter toggles this arrow's visibility and sets the click listener on the next
    // container, so both must be bound.
    view = finder.findRequiredView(source, R.id.imageView_next, "field 'arrow_btn'");
    target.arrow_btn = (ImageView) view;
  }

  public static void reset(GameGiftAdapter.ViewHolder target) {
    target.photo = null;
    target.title = null;
    target.quantity = null;
    target.next = null;
    target.arrow_btn = null;
  }
}
