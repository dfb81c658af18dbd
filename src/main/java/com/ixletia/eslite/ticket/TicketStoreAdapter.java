/*
 * Drives a two-level checkbox list of stores grouped under area headers, with every row kept as a
 * plain title in display order. Callers add rows with addItem and addSeparatorItem, register each
 * area's stores with addItem(String, List), and set the store-to-area lookup with
 * addAllParentAndChildMap before the user clicks. getView binds each row from checkStoreMap, whose
 * keys are the checked titles. Every click edits that map and parentAndChildMap, then redraws the
 * list. The owner reads the result back through the two getters.
 */
package com.ixletia.eslite.ticket;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.model.ECouponStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class TicketStoreAdapter extends BaseAdapter {
    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<Integer> pa_check = new ArrayList<>();
    /**
     * Indices of header rows in data, so getItemViewType chooses the area layout for them.
     */
    private TreeSet<Integer> set = new TreeSet<>();
    private LayoutInflater inflater;
    private List<ECouponStore.AreaListBean> storeArray;
    /**
     * A checked title is present as a key with value true, and unchecking removes the key.
     */
    private HashMap<String, Boolean> checkStoreMap;
    /**
     * Checked store title to its area key; unchecking a store uses this link to uncheck its area
     * as well.
     */
    private HashMap<String, String> parentAndChildMap = new HashMap<>();
    /**
     * Caller-supplied store-to-area lookup, consulted only when a store row is checked.
     */
    private HashMap<String, String> allParentAndChildMap = new HashMap<>();
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_SEPARATOR = 1;
    private final static int TYPE_MAX_COUNT = 2;
    /**
     * Shared by all instances, and each constructor overwrites it.
     */
    private static int padding;

    HashMap<Integer, ECouponStore.AreaListBean> mListDataParent = new HashMap<>();
    /**
     * Area key to its store beans; getStoreName values have to equal store row titles, and the key
     * has to equal the area row title, for the checks to agree.
     */
    HashMap<String, List<ECouponStore.AreaListBean.StoreListBean>> mListDataChild = new HashMap<>();

    public TicketStoreAdapter(Context context, List<ECouponStore.AreaListBean> storeArray, HashMap<String, Boolean> checkStoreMap,
                              HashMap<String, String> parentAndChildMap) {
        super();
        inflater = LayoutInflater.from(context);
        padding = context.getResources().getDimensionPixelSize(R.dimen.book_rank_list_row_padding);
        this.storeArray = storeArray;
        // Works on copies, so the caller's maps are left unchanged by clicks until read back
        // through the getters.
        this.checkStoreMap = new HashMap<>(checkStoreMap);
        this.parentAndChildMap = new HashMap<>(parentAndChildMap);
        Log.e("Kiro-ticketStoreAdapter",this.checkStoreMap.size()+"");
    }

    public void addItem(String child, List<ECouponStore.AreaListBean.StoreListBean> childItems) {
        mListDataChild.put(child, childItems);
    }

    public void addItem(final String item) {
        data.add(item);
    }

    /**
     * The separator's index is data.size() - 1 at the moment it is added, so rows have to be added
     * in the order they are shown.
     */
    public void addSeparatorItem(final String item) {
        data.add(item);
        // save separator position
        set.add(data.size() - 1);
    }

    public void addSeparatorItem(Integer parent, ECouponStore.AreaListBean child) {
        mListDataParent.put(parent, child);
    }

    public void addAllParentAndChildMap(HashMap<String, String> allParentAndChildMap) {
        // Stores the caller's map by reference.
        this.allParentAndChildMap = allParentAndChildMap;
    }

    @Override
    public int getItemViewType(int position) {
        return set.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void update() {
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public HashMap<String, Boolean> getCheckStoreMap() {
        return checkStoreMap;
    }

    public HashMap<String, String> getParentAndChildMap() {
        return parentAndChildMap;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final int type = getItemViewType(position);

        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_check_ticket_store, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.ticket_store_title);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.ticket_store_check_box);
                    // Store rows get twice the padding on the left, which indents them under their
                    // area row.
                    convertView.setPadding(padding * 2, 0, 0, 0);
                    break;
                case TYPE_SEPARATOR:
                    convertView = inflater.inflate(R.layout.item_check_area, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.area_title);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.area_check_box);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title line is shown on row 0 only, and it is hidden again when a recycled view lands
        // elsewhere.
        if (position == 0) {
            convertView.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.title_line).setVisibility(View.GONE);
        }

        holder.textView.setText(data.get(position));
        // A fresh listener per bind keeps the captured position and type in step with the recycled
        // view.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTitle = data.get(position);
                switch (type) {
                    case TYPE_ITEM:


                        //右到左
                        if (!checkStoreMap.containsKey(currentTitle)) {
                            checkStoreMap.put(currentTitle, true);

                            // Scans the area's stores in list order, linking each checked store to
                            // the area. The area itself is checked only if the scan reaches the
                            // last store without meeting an unchecked one. Example: an area with
                            // stores S1 and S2, where S1 is checked; checking S2 links S1 at c =
                            // 0, links S2 at c = 1, and checks the area. If S1 were unchecked, the
                            // scan would break at c = 0 and nothing would be linked.
                            if (allParentAndChildMap.containsKey(currentTitle)) {
                                String tempParentId = allParentAndChildMap.get(currentTitle);
                                for (int c = 0; c < mListDataChild.get(tempParentId).size(); c++) {
                                    if (checkStoreMap.containsKey(mListDataChild.get(tempParentId).get(c).getStoreName())) {

                                        if (!parentAndChildMap.containsKey(mListDataChild.get(tempParentId).get(c).getStoreName())) {
                                            parentAndChildMap.put(mListDataChild.get(tempParentId).get(c).getStoreName(), tempParentId);
                                        }
                                        if (c == mListDataChild.get(tempParentId).size() - 1) {
                                            if (!checkStoreMap.containsKey(tempParentId)) {
                                                checkStoreMap.put(tempParentId, true);
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }

                        } else {
                            // Unchecks the store and also the area it was linked to, so a partly
                            // checked area no longer shows as checked. The store's link stays in
                            // parentAndChildMap.
                            checkStoreMap.remove(currentTitle);//left to right
                            checkStoreMap.remove(parentAndChildMap.get(currentTitle));
                        }
                        break;
                    case TYPE_SEPARATOR:
                        // An area click toggles the area, then copies its new state to each of its
                        // stores along with their links.
                        if (!checkStoreMap.containsKey(currentTitle)) {
                            checkStoreMap.put(data.get(position), true);
                        } else {
                            checkStoreMap.remove(data.get(position));
                        }
                        for (int c = 0; c < mListDataChild.get(currentTitle).size(); c++) {
                            if (checkStoreMap.containsKey(data.get(position))) {
                                checkStoreMap.put(mListDataChild.get(currentTitle).get(c).getStoreName(), true);
                                parentAndChildMap.put(mListDataChild.get(currentTitle).get(c).getStoreName(), currentTitle);
                            } else {
                                checkStoreMap.remove(mListDataChild.get(currentTitle).get(c).getStoreName());
                                parentAndChildMap.remove(mListDataChild.get(currentTitle).get(c).getStoreName());
                            }
                        }
                        break;
                }
                // Rebinding all rows lets an area that was checked by a store click show its new
                // state.
                update();
            }
        });

        // The box always follows the map, not the reused view's earlier state.
        holder.checkBox.setChecked(checkStoreMap.containsKey(data.get(position)));

        return convertView;
    }

    /**
     * Cached in the row's tag, so recycled rows skip view lookups.
     */
    public static class ViewHolder {
        public TextView textView;
        public CheckBox checkBox;
    }
}
