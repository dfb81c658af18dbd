/*
 * Binds the game detail screen's content container and try-it area onto the activity, and routes
 * clicks on that area to playGame. The base activity's bindings run first, and reset clears them
 * first as well.
 */
package com.ixletia.eslite.game;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.AdapterLinearLayout;

public class GameDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GameDetailActivity target, Object source) {
    // The superclass's views are bound before this screen's own fields, so both sets are filled by
    // the time inject returns.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.container_content, "field 'contentContainer'");
    target.contentContainer = (AdapterLinearLayout) view;
    // One lookup fills the field and also receives the click listener, which is why the
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.try_it_container, "field 'tryItContainer' and method 'playGame'");
    target.tryItContainer = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View clickedView) {
          target.playGame();
        }
      });
  }

  public static void reset(GameDetailActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.contentContainer = null;
    target.tryItContainer = null;
  }
}
