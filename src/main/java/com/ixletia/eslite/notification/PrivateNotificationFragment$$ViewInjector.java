/*
 * Binds PrivateNotificationFragment's list and empty-state views from a source as required views,
 * failing on an absent id. reset nulls both fields.
 */
package com.ixletia.eslite.notification;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class PrivateNotificationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PrivateNotificationFragment target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.notification_list, "field 'notificationList'");
    // The view at this id must be a RecyclerView for the cast to succeed.
    target.notificationList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
  }

  public static void reset(PrivateNotificationFragment target) {
    target.notificationList = null;
    target.emptyView = null;
  }
}
