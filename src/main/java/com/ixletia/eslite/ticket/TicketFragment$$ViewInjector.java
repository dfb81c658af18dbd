/*
 * Binds the seven view fields of a TicketFragment to views looked up by id in a source object
 * through ButterKnife's Finder, and clears them again. inject must run before the fragment uses
 * those fields, and reset nulls the same seven fields.
 */
package com.ixletia.eslite.ticket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class TicketFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so an id absent from source raises an error that
   * quotes the description string instead of leaving a null field. The view is then cast to the
   * field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final TicketFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticket_search, "field 'ticket_search'");
    target.ticket_search = (TextView) view;
    view = finder.findRequiredView(source, R.id.ticket_filter, "field 'ticket_filter'");
    target.ticket_filter = (TextView) view;
    view = finder.findRequiredView(source, R.id.ticket_condition, "field 'ticket_condition'");
    target.ticket_condition = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ticket_clear, "field 'ticket_clear'");
    target.ticket_clear = (ImageView) view;
    // This id does not match the field name, so the description names the field, ticketListView.
    view = finder.findRequiredView(source, R.id.my_ticket_recycler_view, "field 'ticketListView'");
    target.ticketListView = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.ll_h_sv, "field 'll_h_sv'");
    target.ll_h_sv = (LinearLayout) view;
  }

  /**
   * Drops the fragment's references to its views; the fields stay null until the next inject.
   */
  public static void reset(TicketFragment target) {
    target.ticket_search = null;
    target.ticket_filter = null;
    target.ticket_condition = null;
    target.ticket_clear = null;
    target.ticketListView = null;
    target.emptyView = null;
    target.ll_h_sv = null;
  }
}
