/*
 * Binds GameFragment's four view fields to the views with matching ids in the inflated layout, and
 * clears them again on reset.
 */
package com.ixletia.eslite.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class GameFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GameFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, so any layout passed
    // in must contain all four views.
    view = finder.findRequiredView(source, R.id.game_layout, "field 'mGameLayout'");
    target.mGameLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.game_title_texView, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_summary_texView, "field 'mSummary'");
    target.mSummary = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_photo_imageView, "field 'mPhoto'");
    target.mPhoto = (ImageView) view;
  }

  /**
   * Nulls the fields so the fragment drops its references to the old view tree.
   */
  public static void reset(GameFragment target) {
    target.mGameLayout = null;
    target.mTitle = null;
    target.mSummary = null;
    target.mPhoto = null;
  }
}
