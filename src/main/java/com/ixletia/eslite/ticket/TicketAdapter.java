/*
 * Holds e-ticket list beans in its own list and binds each row's title and description from it.
 * add appends a whole page and clear empties the list. setMyCouponList only calls
 * notifyDataSetChanged, so it is the step that makes those changes appear.
 */
package com.ixletia.eslite.ticket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.model.ECouponList;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for e-ticket rows: title and description. As in CouponAdapter, add and clear change the
 * list without notifying the view.
 */
public class TicketAdapter extends UltimateViewAdapter {

    private List<ECouponList.CouponListBean> list = new ArrayList<ECouponList.CouponListBean>();

    public class TicketViewHolder extends UltimateRecyclerviewViewHolder {
        TextView title;
        TextView subTitle;

        public TicketViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.subTitle);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_list_ticket, parent, false);
        return new TicketViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Returning null here, together with header id -1 below, means the list has no headers.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only rows of view type 0 are filled here; other types are left as they are.
        if (getItemViewType(position) == 0) {
            TicketViewHolder holder = (TicketViewHolder) viewHolder;
            ECouponList.CouponListBean ticket = list.get(position);
            holder.title.setText(ticket.getTitle());
            holder.subTitle.setText(ticket.getCouponDesc());
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public long generateHeaderId(int i) {
        return -1;
    }

    public void setMyCouponList() {
        notifyDataSetChanged();
    }

    public void add(List<ECouponList.CouponListBean> tickets) {
        // addAll appends in the given order after any rows already held, so successive pages stack
        // up until clear is called.
        list.addAll(tickets);
    }

    public void clear() {
        list.clear();
    }
}
