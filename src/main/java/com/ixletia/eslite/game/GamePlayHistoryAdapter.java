/*
 * Lists GameHistoryInfo rows for an UltimateRecyclerView, one row per list entry and no header.
 * Callers fill the backing list through add and clear, which send no change notification, so
 * callers must refresh the view themselves. onCreateViewHolder inflates the row layout and
 * captures the Context. onBindViewHolder then uses that Context to format the five labels from
 * each data object.
 */
package com.ixletia.eslite.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.model.GameHistoryInfo;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GamePlayHistoryAdapter extends UltimateViewAdapter {
    /**
     * Backing rows: position in onBindViewHolder indexes this list directly, and
     * getAdapterItemCount reports its size.
     */
    private List<GameHistoryInfo> list = new ArrayList<>();
    private Context context;

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_list_game_play_history, parent, false);
        // Saved here because onBindViewHolder needs a Context for getString. RecyclerView creates
        // a holder before it binds one, so this field is set by the first bind.
        context = parent.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only NORMAL rows are read from list and bound; any other view type reported by the base
        // adapter is left as it was inflated.
        if (getItemViewType(position) == VIEW_TYPES.NORMAL) {
            ViewHolder holder = (ViewHolder) viewHolder;
            GameHistoryInfo data = list.get(position);

            // Example: when isWinning() is true, the winning string is chosen and then fills the
            // game_play_history_is_winning format below.
            String isWinning = data.isWinning() ? context.getString(R.string.winning) : context.getString(R.string.unwinning);

            holder.title.setText(context.getString(R.string.game_play_history_game_title, data.getGameTitle()));
            holder.time.setText(context.getString(R.string.game_play_history_time, data.getCreateDatetime()));
            holder.password.setText(context.getString(R.string.game_play_history_password, data.getPlay_code_context()));
            holder.is_winning.setText(context.getString(R.string.game_play_history_is_winning, isWinning));
            holder.award_title.setText(context.getString(R.string.game_play_history_award_title, data.getAward_title()));
        }
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        @InjectView(R.id.time) TextView time;
        @InjectView(R.id.title) TextView title;
        @InjectView(R.id.password) TextView password;
        @InjectView(R.id.is_winning) TextView is_winning;
        @InjectView(R.id.award_title) TextView award_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(ViewHolder.this, itemView);
        }
    }

    /**
     * No header is supplied: the header holder is null, header binding does nothing, and
     * generateHeaderId returns -1.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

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

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public long generateHeaderId(int i) {
        return -1;
    }
}
