/*
 * Lists StoreMeta entries as indented titles. Each row shows storeName, left-padded by level times
 * a fixed row padding, and rows are marked clickable only at level 0. Row views are reused through
 * a tagged ViewHolder.
 */
package com.ixletia.eslite.store;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.event.StoreMeta;

import java.util.ArrayList;

public class StoreListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<StoreMeta> storeArray;

    /**
     * Static, so all instances share one value, and each new adapter reloads it from resources.
     */
    private static int padding;

    public StoreListAdapter(Activity activity, ArrayList<StoreMeta> storeArray) {
        this.activity = activity;
        this.storeArray = storeArray;
        padding = activity.getResources().getDimensionPixelSize(R.dimen.book_rank_list_row_padding);
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, though getItem still reads the list directly.
        return storeArray == null ? 0 : storeArray.size();
    }

    @Override
    public StoreMeta getItem(int position) {
        return storeArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        // A recycled view without a tag is inflated afresh rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_store, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        StoreMeta item = getItem(position);
        viewHolder.textView.setText(item.storeName);
        // With level 2 and a padding of 16 px, the row is indented 32 px.
        viewHolder.itemView.setPadding(item.level * padding, 0, 0, 0);
        // Clickability is set both ways so a recycled row does not keep the previous item's state.
        if (item.level == 0) {
            view.setClickable(true);
        }
        else {
            view.setClickable(false);
        }

        return view;
    }

    private class ViewHolder {
        private View itemView;
        private TextView textView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.textView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
