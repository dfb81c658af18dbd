/*
 * Backs a RecyclerView of member messages with data binding. Each row inflates the
 * private-notification item layout, and binding sets the row's message and the click Callback as
 * binding variables, so only the layout can invoke the callback. The list given to the constructor
 * is kept as is, not copied. Callers change it through getDataList and must then call
 * notifyDataSetChanged.
 */
package com.ixletia.eslite.notification;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixletia.eslite.R;
import com.ixletia.eslite.databinding.ViewItemListPrivateNotificationBinding;
import com.ixletia.eslite.message.MemberMessage;

import java.util.ArrayList;
import java.util.List;

public class PrivateNotificationAdapter extends RecyclerView.Adapter<PrivateNotificationAdapter.ViewHolder> {

    public interface Callback {
        void onItemClick(String url);
    }

    private Callback listener;
    private List<MemberMessage> msgList;

    public PrivateNotificationAdapter (List<MemberMessage> msgList, Callback listener) {
        this.listener = listener;
        this.msgList = msgList;
    }

    public PrivateNotificationAdapter(Callback listener) {
        // Starts from an empty ArrayList, so the list can be cleared and refilled later.
        this(new ArrayList<MemberMessage>(), listener);
    }

    /**
     * Returns the live backing list, so changes reach the screen only after a notify call.
     */
    public List<MemberMessage> getDataList() {
        return msgList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewItemListPrivateNotificationBinding binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.view_item_list_private_notification,
                        parent,
                        false
                );

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must lie within the list. Both variables are set on every bind because holders
        // are reused for other rows.
        MemberMessage item = getDataList().get(position);
        holder.binding.setMsg(item);
        holder.binding.setCallback(listener);
    }

    @Override
    public int getItemCount() {
        // Reads the backing list directly, so the count changes as soon as the list is modified,
        // even before RecyclerView is notified.
        return msgList.size();
    }

    public boolean isEmpty() {
        return getDataList().isEmpty();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeping the binding lets onBindViewHolder set variables without looking up views.
         */
        private final ViewItemListPrivateNotificationBinding binding;

        public ViewHolder(ViewItemListPrivateNotificationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
