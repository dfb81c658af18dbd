/*
 * Adapter for the game gift list. It draws each row from a list it shares by reference with the
 * activity, which adds and clears entries through add and clear and then calls
 * notifyDataSetChanged itself. Rows show the award's image, title and quantity. Entity and coupon
 * awards also get an arrow and open the gift detail screen for this game, while other types stay
 * inert. No header is used.
 */
package com.ixletia.eslite.game;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.gift.GiftDetailActivity;
import com.ixletia.eslite.model.GameAwardInfo;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GameGiftAdapter extends UltimateViewAdapter {

    private enum AwardType {entity, points, coupon} // 0-实体 1-积分 2-优惠券

    /**
     * The caller's list itself, not a copy; add and clear mutate it and notify nothing.
     */
    private List<GameAwardInfo> list;
    private Context context;
    private int gameId;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public GameGiftAdapter(Context context, List<GameAwardInfo> list, int gameId) {
        this.context = context;
        this.list = list;
        this.gameId = gameId;

        this.notifyDataSetChanged();
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_list_game_gift, parent, false);

        // Replaced with the parent's context; binding later uses it for string formatting and
        // casts it to Activity to launch the detail screen.
        context = parent.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // view type 0: a normal list item
        if (getItemViewType(position) == 0) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final GameAwardInfo data = list.get(position);

            imageLoader.displayImage(data.getImage(), holder.photo, MyApplication.ImageLoaderOptions);
            holder.title.setText(data.getTitle());
            holder.quantity.setText(context.getString(R.string.game_gift_quantity,
                    data.getAwardQuantity()));
            // AwardType names are compared as strings, so getType must return exactly entity or
            // coupon for a row to become clickable; points and any other value fall to the else
            // branch.
            if (data.getType().equals(AwardType.entity.toString())
                    || data.getType().equals(AwardType.coupon.toString())) {
                holder.arrow_btn.setVisibility(View.VISIBLE);
                holder.next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the game id given at construction, the award's id and a fixed
                        // status string.
                        GiftDetailActivity.launch((Activity) context, gameId,
                                data.getId(), "unavailable");
                    }
                });
            } else {
                holder.arrow_btn.setVisibility(View.GONE);
                // Rows are recycled, so the listener must be cleared here or a non-clickable award
                // would keep the previous row's click.
                holder.next.setOnClickListener(null);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Headers are not used, so no header holder is created and generateHeaderId returns -1.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    public void add(GameAwardInfo data) {
        list.add(data);
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }


    public class ViewHolder extends UltimateViewAdapter.UltimateRecyclerviewViewHolder {

        @InjectView(R.id.game_gift_photo)
        ImageView photo;
        @InjectView(R.id.game_gift_title)
        TextView title;
        @InjectView(R.id.game_gift_quantity)
        TextView quantity;
        @InjectView(R.id.next)
        LinearLayout next;
        @InjectView(R.id.imageView_next)
        ImageView arrow_btn;


        public ViewHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }
    }
}
