/*
 * Binds PublicNotificationFragment's list and empty-state group as required views, failing with
 * the field name when an id is absent. reset nulls both fields.
 */
package com.ixletia.eslite.notification;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class PublicNotificationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicNotificationFragment target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.notification_list, "field 'notificationList'");
    // The view at this id must be an UltimateRecyclerView for the cast to succeed.
    target.notificationList = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
  }

  public static void reset(PublicNotificationFragment target) {
    target.notificationList = null;
    target.emptyView = null;
  }
}
