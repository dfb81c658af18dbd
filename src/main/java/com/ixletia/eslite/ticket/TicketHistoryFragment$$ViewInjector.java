/*
 * Binds the seven view fields of TicketHistoryFragment to views found in a source by their
 * resource ids, and clears them again. inject looks up each id through the ButterKnife finder and
 * casts the result to the field's declared type; reset sets the same seven fields to null so the
 * fragment stops referring to views from a discarded layout.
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

public class TicketHistoryFragment$$ViewInjector {
  /**
   * findRequiredView fails when the source has no view with the id, so a layout missing any of
   * these ids stops here instead of leaving a null field. The quoted string names the field in
   * that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.ticket.TicketHistoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticket_search, "field 'ticket_search'");
    target.ticket_search = (TextView) view;
    view = finder.findRequiredView(source, R.id.ticket_filter, "field 'ticket_filter'");
    target.ticket_filter = (TextView) view;
    view = finder.findRequiredView(source, R.id.ticket_condition, "field 'ticket_condition'");
    target.ticket_condition = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ticket_clear, "field 'ticket_clear'");
    target.ticket_clear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ticket_history_recycler_view, "field 'ticketHistoryListview'");
    target.ticketHistoryListview = (UltimateRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.ll_h_sv, "field 'll_h_sv'");
    target.ll_h_sv = (LinearLayout) view;
  }

  /**
   * Nulls exactly the fields that inject assigned, so after this call the fragment holds none of
   * them.
   */
  public static void reset(com.ixletia.eslite.ticket.TicketHistoryFragment target) {
    target.ticket_search = null;
    target.ticket_filter = null;
    target.ticket_condition = null;
    target.ticket_clear = null;
    target.ticketHistoryListview = null;
    target.emptyView = null;
    target.ll_h_sv = null;
  }
}
