/*
 * Presents coupon types as a two-level checkbox list, with group headers (separators) followed by
 * their type rows, all stored as plain titles in display order. The owner adds rows in display
 * order, registers each group's children with addItem(String, List), and hands over the
 * child-to-group lookup with addAllParentAndChildTypeMap. checkTypeMap holds the titles that are
 * checked. getView binds each box from it, and each click updates it together with
 * parentAndChildTypeMap before redrawing the list. Unlike its store and status counterparts, a
 * header with no registered children toggles alone.
 */
package com.ixletia.eslite.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.model.ECouponType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class TicketTypeAdapter extends BaseAdapter {
    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<Integer> pa_check = new ArrayList<>();
    /**
     * Row indices of headers, used by getItemViewType to pick between the two row layouts.
     */
    private TreeSet<Integer> set = new TreeSet<>();
    private LayoutInflater inflater;
    private List<ECouponType.CouponTypeList> typeArray;
    /**
     * Key presence marks a checked title; only true is ever stored, and removal unchecks.
     */
    private HashMap<String, Boolean> checkTypeMap = new HashMap<>();
    /**
     * Links a checked type title to its header key; unchecking that type follows the link to
     * uncheck the header too.
     */
    private HashMap<String, String> parentAndChildTypeMap = new HashMap<>();
    /**
     * Full type-to-header lookup from the caller, read only while a type row is being checked.
     */
    private HashMap<String, String> allParentAndChildTypeMap = new HashMap<>();
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_SEPARATOR = 1;
    private final static int TYPE_MAX_COUNT = 2;
    /**
     * One value for all instances, rewritten by each constructor.
     */
    private static int padding;

    HashMap<Integer, ECouponType.CouponTypeList> mListDataParent = new HashMap<>();
    /**
     * Header key to its type beans; getCouponTypeName values have to equal type row titles, and
     * the key has to equal the header row title.
     */
    HashMap<String, List<ECouponType.CouponTypeList.CouponTypeListBean>> mListDataChild = new HashMap<>();

    public TicketTypeAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        padding = context.getResources().getDimensionPixelSize(R.dimen.book_rank_list_row_padding);
    }


    public TicketTypeAdapter(Context context, List<ECouponType.CouponTypeList> typeArray, HashMap<String, Boolean> checkTypeMap,
                              HashMap<String, String> parentAndChildTypeMap) {
        super();
        inflater = LayoutInflater.from(context);
        padding = context.getResources().getDimensionPixelSize(R.dimen.book_rank_list_row_padding);
        this.typeArray = typeArray;
        // Copies, so edits stay inside the adapter until the caller reads them through the
        // getters.
        this.checkTypeMap = new HashMap<>(checkTypeMap);
        this.parentAndChildTypeMap = new HashMap<>(parentAndChildTypeMap);
    }

    public void addItem(String child, List<ECouponType.CouponTypeList.CouponTypeListBean> childItems) {
        mListDataChild.put(child, childItems);
    }

    public void addItem(final String item) {
        data.add(item);
    }

    /**
     * Marks the newly appended row as a header by its index, which relies on rows being added in
     * display order.
     */
    public void addSeparatorItem(final String item) {
        data.add(item);
        // save separator position
        set.add(data.size() - 1);
    }

    public void addSeparatorItem(Integer parent, ECouponType.CouponTypeList child) {
        mListDataParent.put(parent, child);
    }

    public void addAllParentAndChildTypeMap(HashMap<String, String> allParentAndChildTypeMap) {
        // Keeps a reference to the caller's map, not a copy.
        this.allParentAndChildTypeMap = allParentAndChildTypeMap;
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

    public HashMap<String, Boolean> getCheckTypeMap() {
        return checkTypeMap;
    }

    public HashMap<String, String> getParentAndChildTypeMap() {
        return parentAndChildTypeMap;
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
                    // Type rows are indented by double the padding, so they read as children of
                    // the header above.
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

        // The title line appears above row 0 only, and recycled views are reset either way.
        if (position == 0) {
            convertView.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.title_line).setVisibility(View.GONE);
        }

        holder.textView.setText(data.get(position));
        // Re-registered on each bind, because the listener captures this row's position and type.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTitle = data.get(position);
                switch (type) {
                    case TYPE_ITEM://right to left
                        if (!checkTypeMap.containsKey(currentTitle)) {
                            checkTypeMap.put(currentTitle, true);

                            // Walks the header's types in order, linking each checked one to the
                            // header, and checks the header when the last type is reached with all
                            // checked. Example: types T1, T2 and T3 under header H, with T1
                            // unchecked; checking T3 breaks the loop at c = 0, so nothing is
                            // linked and H stays unchecked.
                            if (allParentAndChildTypeMap.containsKey(currentTitle)) {
                                String tempParentId = allParentAndChildTypeMap.get(currentTitle);
                                for (int c = 0; c < mListDataChild.get(tempParentId).size(); c++) {
                                    if (checkTypeMap.containsKey(mListDataChild.get(tempParentId).get(c).getCouponTypeName())) {
                                        if (!parentAndChildTypeMap.containsKey(mListDataChild.get(tempParentId).get(c).getCouponTypeName())) {
                                            parentAndChildTypeMap.put(mListDataChild.get(tempParentId).get(c).getCouponTypeName(), tempParentId);
                                        }
                                        if (c == mListDataChild.get(tempParentId).size() - 1) {
                                            if (!checkTypeMap.containsKey(tempParentId)) {
                                                checkTypeMap.put(tempParentId, true);
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }

                        } else {//left to right
                            // Drops the type and the header it was linked to; the type's link
                            // entry itself remains.
                            checkTypeMap.remove(currentTitle);
                            checkTypeMap.remove(parentAndChildTypeMap.get(currentTitle));
                        }
                        break;
                    case TYPE_SEPARATOR:
                        // Toggles the header, then sets every child type to match it, adding or
                        // removing their links.
                        if (!checkTypeMap.containsKey(currentTitle)) {
                            checkTypeMap.put(data.get(position), true);
                        } else {
                            checkTypeMap.remove(data.get(position));
                        }
                        // A header with no registered children only toggles itself.
                        if (mListDataChild.get(currentTitle) != null) {
                            for (int c = 0; c < mListDataChild.get(currentTitle).size(); c++) {
                                if (checkTypeMap.containsKey(data.get(position))) {
                                    checkTypeMap.put(mListDataChild.get(currentTitle).get(c).getCouponTypeName(), true);
                                    parentAndChildTypeMap.put(mListDataChild.get(currentTitle).get(c).getCouponTypeName(), currentTitle);
                                } else {
                                    checkTypeMap.remove(mListDataChild.get(currentTitle).get(c).getCouponTypeName());
                                    parentAndChildTypeMap.remove(mListDataChild.get(currentTitle).get(c).getCouponTypeName());
                                }
                            }
                        }
                        break;
                }
                // Redraws the list so every box, including a header changed by a child click,
                // matches checkTypeMap.
                update();
            }
        });

        // Checked state comes from the map, overriding whatever the recycled view held.
        holder.checkBox.setChecked(checkTypeMap.containsKey(data.get(position)));

        return convertView;
    }

    /**
     * Kept in each row's tag, so views are looked up once per inflation.
     */
    public static class ViewHolder {
        public TextView textView;
        public CheckBox checkBox;
    }
}
