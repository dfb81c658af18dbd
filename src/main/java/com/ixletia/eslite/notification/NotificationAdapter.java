/*
 * Binds push history entries to rows, using a list that the adapter owns. add and clear change
 * that list, getAdapterItemCount reports its size, and onBindViewHolder fills each normal row with
 * the alert and the push time. A row whose push has a uri gets an arrow and a click that opens it,
 * while any other row is made inert. No header rows are ever created.
 */
package com.ixletia.eslite.notification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.model.PushHistoryInfo;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the public push history. add and clear do not notify, so the caller has to call
 * notifyDataSetChanged after changing items.
 */
public class NotificationAdapter extends UltimateViewAdapter {

    private static final String TAG = NotificationAdapter.class.getSimpleName();
    /**
     * Owned by the adapter; callers reach it only through add, clear and isEmpty.
     */
    private List<PushHistoryInfo> list = new ArrayList<PushHistoryInfo>();

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        TextView title;
        TextView time;
        View next;
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            next = itemView.findViewById(R.id.next);
            content = itemView.findViewById(R.id.content);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_list_public_notification, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == VIEW_TYPES.NORMAL) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Final so that the click listener below can read the entry this row was bound to.
            final PushHistoryInfo data = list.get(position);
            holder.title.setText(data.getAlert());
            holder.time.setText(data.getPush_datetime());
            // As in the private tab, only a push with a link shows the arrow and opens it with
            // ACTION_VIEW when tapped.
            if (!data.getUri().isEmpty()) {
                holder.next.setVisibility(View.VISIBLE);
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUri()));
                        // When no installed app handles the uri, the failure is logged and the tap
                        // does nothing instead of crashing.
                        try {
                            v.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w(TAG, "onClick: no activity can open " + data.getUri(), e);
                        }
                    }
                });
            } else {
                // Holders are reused, so a row without a link must drop the arrow, listener and
                // clickability that an earlier binding may have left. Clearing the listener alone
                // does not make the view unclickable again.
                holder.next.setVisibility(View.GONE);
                holder.content.setOnClickListener(null);
                holder.content.setClickable(false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Returning null here, together with the header id of -1 below, means this list has no
        // headers.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    public void add(PushHistoryInfo info) {
        list.add(info);
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
