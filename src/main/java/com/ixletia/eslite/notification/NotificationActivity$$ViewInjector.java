/*
 * Binds NotificationActivity's view fields to views found in a source and clears them again,
 * handling BaseActivity's fields first through its own injector. Each lookup goes through
 * findRequiredView, so an absent id fails there, and the message names the quoted field. reset
 * nulls the same five fields.
 */
package com.ixletia.eslite.notification;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class NotificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NotificationActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.notification_tab, "field 'groupBrand'");
    // The cast needs the view at this id to be a RadioGroup, or a ClassCastException is thrown.
    target.groupBrand = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.public_notification, "field 'tabPublic'");
    target.tabPublic = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.tab_container, "field 'tabContainer'");
    target.tabContainer = view;
    view = finder.findRequiredView(source, R.id.container_public_notification, "field 'publicNotification'");
    target.publicNotification = view;
    view = finder.findRequiredView(source, R.id.container_private_notification, "field 'privateNotification'");
    target.privateNotification = view;
  }

  public static void reset(NotificationActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.groupBrand = null;
    target.tabPublic = null;
    target.tabContainer = null;
    target.publicNotification = null;
    target.privateNotification = null;
  }
}
