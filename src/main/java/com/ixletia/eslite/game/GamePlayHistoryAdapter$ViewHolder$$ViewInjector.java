/*
 * Binds and unbinds the five TextView fields of GamePlayHistoryAdapter.ViewHolder. inject looks up
 * each id in source with findRequiredView, then casts the view to TextView. The description string
 * names the field in the error ButterKnife raises when the view is absent. reset sets all five
 * fields back to null.
 */
package com.ixletia.eslite.game;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class GamePlayHistoryAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GamePlayHistoryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (TextView) view;
    view = finder.findRequiredView(source, R.id.is_winning, "field 'is_winning'");
    target.is_winning = (TextView) view;
    view = finder.findRequiredView(source, R.id.award_title, "field 'award_title'");
    target.award_title = (TextView) view;
  }

  public static void reset(GamePlayHistoryAdapter.ViewHolder target) {
    target.time = null;
    target.title = null;
    target.password = null;
    target.is_winning = null;
    target.award_title = null;
  }
}
