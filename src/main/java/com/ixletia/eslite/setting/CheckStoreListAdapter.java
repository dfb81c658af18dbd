/*
 * Feeds one area's class and store entries to the store dialog. Each row gets a title, an indent
 * by level, and a checkbox bound to a private copy of the checked-state map. Clicks change only
 * that copy, which the caller reads through getCheckStoreMap to keep the changes.
 */
package com.ixletia.eslite.setting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.event.StoreMeta;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckStoreListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<StoreMeta> storeArray;
    private HashMap<String, Boolean> checkStoreMap;

    /**
     * The indent per level; it is shared by all instances and reset by each constructor.
     */
    private static int padding;

    public CheckStoreListAdapter(Activity activity, ArrayList<StoreMeta> storeArray, HashMap<String, Boolean> checkStoreMap) {
        this.activity = activity;
        this.storeArray = storeArray;
        // Copied so edits here reach the caller's map only when it merges them.
        this.checkStoreMap = new HashMap<>(checkStoreMap);
        padding = activity.getResources().getDimensionPixelSize(R.dimen.book_rank_list_row_padding);
    }

    public HashMap<String, Boolean> getCheckStoreMap() {
        return this.checkStoreMap;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return storeArray == null ? 0 : storeArray.size();
    }

    @Override
    public StoreMeta getItem(int position) {
        return storeArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates a fresh row when nothing can be recycled or the recycled view has no holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_check_store, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final StoreMeta item = getItem(position);

        viewHolder.title.setText(item.storeName);
        // Set on every bind so a recycled checkbox toggles the store now shown.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggle
                if(checkStoreMap.get(item.storeId) == null) {
                    ((CheckBox) v).setChecked(true);
                    // An id not yet in the map counts as unchecked, so the first click checks it.
                    checkStoreMap.put(item.storeId, true);
                }
                else {
                    // Later clicks flip between true and false, and the box is set to match the
                    // map.
                    if(checkStoreMap.get(item.storeId) == true) {
                        ((CheckBox) v).setChecked(false);
                        checkStoreMap.put(item.storeId, false);
                    }
                    else {
                        ((CheckBox) v).setChecked(true);
                        checkStoreMap.put(item.storeId, true);
                    }
                }
            }
        });

        // padding
        {
            // Indent is padding times level, so level 0 rows are flush and level 1 rows shift by
            // one step.
            int leftMargin = padding * item.level;
            viewHolder.itemView.setPadding(leftMargin, 0, 0, 0);
        }

        // Cleared first because a recycled box may still show the previous row's state; only an id
        // mapped to true is checked.
        viewHolder.checkBox.setChecked(false);
        if(checkStoreMap.get(item.storeId) != null && checkStoreMap.get(item.storeId) == true) {
            viewHolder.checkBox.setChecked(true);
        }

        // Class title can not be checked.
        if(item.level == 0) {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        else {
            // Makes a recycled box visible again after it served a title row.
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's views in its tag so findViewById runs once per inflated row.
     */
    private class ViewHolder {

        private View itemView;
        private TextView title;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        }
    }
}
