package com.ixletia.eslite.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.model.GameHistoryInfo;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one GiftActivity tab: the member's won prizes. add and clear do not notify, so the
 * caller has to call notifyDataSetChanged after changing items.
 */
public class GiftAdapter extends UltimateViewAdapter {

    private List<GameHistoryInfo> list = new ArrayList<GameHistoryInfo>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private int giftType;

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        ImageView photo;
        TextView title;
        TextView gameTitle;
        TextView status;
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.gift_photo);
            title = (TextView) itemView.findViewById(R.id.gift_title);
            gameTitle = (TextView) itemView.findViewById(R.id.game_title);
            status = (TextView) itemView.findViewById(R.id.gift_status);
            content = itemView.findViewById(R.id.content);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_list_gift, parent, false);
        // Kept to launch the detail screen for result, so the list has to sit inside an Activity.
        context = parent.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == VIEW_TYPES.NORMAL) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final GameHistoryInfo data = list.get(position);
            imageLoader.displayImage(data.getAward_feature_image(), holder.photo, MyApplication.ImageLoaderOptions);
            holder.title.setText(data.getAward_title());
            holder.gameTitle.setText(data.getGameTitle());
            holder.status.setText(data.getStatus_description());
            // The server names the state's colour, e.g. "#E53935" while a store is still to choose.
            if (!data.getStatusDescriptionTextColor().isEmpty()) {
                holder.status.setTextColor(Color.parseColor(data.getStatusDescriptionTextColor()));
            }
            // As in a game's prize list, points have no detail; real gifts and coupons open it
            // with request 1002, after which GiftActivity reloads the real-gift tab.
            if (giftType != GiftActivity.MEMBER_BONUS) {
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GiftDetailActivity.launch((Activity) context, data.getGame_id(), data.getAward_id(), data.getStatus(), data);
                    }
                });
            } else {
                holder.content.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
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

    /**
     * Takes the tab this list belongs to: GiftActivity.REAL_GIFT, MEMBER_BONUS or COUPON.
     */
    public void setRealGiftList(int giftType) {
        this.giftType = giftType;
        notifyDataSetChanged();
    }

    public void add(GameHistoryInfo info) {
        list.add(info);
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
