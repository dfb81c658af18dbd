/*
 * Backs a two-level checkbox list of coupon statuses in which header rows (separators) group child
 * rows, and both are kept as plain titles in display order. Callers fill the rows with addItem and
 * addSeparatorItem, register each header's children with addItem(String, List), and supply the
 * child-to-header lookup before any clicks arrive. Checked state lives only in checkStatusMap,
 * keyed by title: getView reads it to set each box, each click rewrites it and then redraws every
 * row. The adapter's state is read back through getCheckStatusMap and getParentAndChildStatusMap.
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
import com.ixletia.eslite.model.ECouponStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class TicketStatusAdapter extends BaseAdapter {
    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<Integer> pa_check = new ArrayList<>();
    /**
     * Positions in data that are header rows; getItemViewType decides a row's layout by looking
     * its position up here.
     */
    private TreeSet<Integer> set = new TreeSet<>();
    private LayoutInflater inflater;
    private List<ECouponStatus.CouponStatusListBeanX> statusArray;
    /**
     * A title being present as a key means its box is checked; this class only ever stores true,
     * so removal is how a box is unchecked.
     */
    private HashMap<String, Boolean> checkStatusMap = new HashMap<>();
    /**
     * Maps a checked child title to its header key; it is filled when a header is checked, or when
     * a child click finds its siblings checked, and it lets unchecking that child also uncheck the
     * header.
     */
    private HashMap<String, String> parentAndChildStatusMap = new HashMap<>();
    /**
     * Child-title-to-header lookup supplied by the caller; it is read only when a child row is
     * being checked.
     */
    private HashMap<String, String> allParentAndChildStatusMap = new HashMap<>();
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_SEPARATOR = 1;
    private final static int TYPE_MAX_COUNT = 2;
    /**
     * Static, so all instances share it and whichever adapter was built last sets the value.
     */
    private static int padding;

    HashMap<Integer, ECouponStatus.CouponStatusListBeanX> mListDataParent = new HashMap<>();
    /**
     * Header key to its child beans; each getCouponStatusName has to equal a child row's title,
     * and the key has to equal the header row's title, for the checks to line up.
     */
    HashMap<String, List<ECouponStatus.CouponStatusListBeanX.CouponStatusListBean>> mListDataChild = new HashMap<>();

    public TicketStatusAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        padding = context.getResources().getDimensionPixelSize(R.dimen.book_rank_list_row_padding);
    }


    public TicketStatusAdapter(Context context, List<ECouponStatus.CouponStatusListBeanX> statusArray, HashMap<String, Boolean> checkStatusMap,
                               HashMap<String, String> parentAndChildStatusMap) {
        super();
        inflater = LayoutInflater.from(context);
        padding = context.getResources().getDimensionPixelSize(R.dimen.book_rank_list_row_padding);
        this.statusArray = statusArray;
        // Copies of the caller's maps, so clicks change only this adapter's state until the caller
        // reads it back through the getters.
        this.checkStatusMap = new HashMap<>(checkStatusMap);
        this.parentAndChildStatusMap = new HashMap<>(parentAndChildStatusMap);
    }

    public void addItem(String child, List<ECouponStatus.CouponStatusListBeanX.CouponStatusListBean> childItems) {
        mListDataChild.put(child, childItems);
    }

    public void addItem(final String item) {
        data.add(item);
    }

    /**
     * Records the index just appended, so headers and items have to be added in display order for
     * positions to match.
     */
    public void addSeparatorItem(final String item) {
        data.add(item);
        // save separator position
        set.add(data.size() - 1);
    }

    public void addSeparatorItem(Integer parent, ECouponStatus.CouponStatusListBeanX child) {
        mListDataParent.put(parent, child);
    }

    public void addAllParentAndChildStatusMap(HashMap<String, String> allParentAndChildStatusMap) {
        // Keeps the caller's map itself rather than a copy.
        this.allParentAndChildStatusMap = allParentAndChildStatusMap;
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

    public HashMap<String, Boolean> getCheckStatusMap() {
        return checkStatusMap;
    }

    public HashMap<String, String> getParentAndChildStatusMap() {
        return parentAndChildStatusMap;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final int type = getItemViewType(position);

        // The list recycles views per view type, so a reused view already has the right layout and
        // a ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_check_ticket_store, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.ticket_store_title);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.ticket_store_check_box);
                    // Child rows are indented by twice the padding, which sets them apart from
                    // their header.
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

        // Only the first row shows the title line; a recycled view has to be reset in both
        // directions.
        if (position == 0) {
            convertView.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.title_line).setVisibility(View.GONE);
        }

        holder.textView.setText(data.get(position));
        // The listener is replaced on every bind, so the captured position and type always match
        // the row now on screen.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTitle = data.get(position);
                switch (type) {
                    case TYPE_ITEM:


                        //右到左
                        if (!checkStatusMap.containsKey(currentTitle)) {
                            checkStatusMap.put(currentTitle, true);

                            // When the row has a header, walk that header's children in order.
                            // Each checked child is linked to the header, and reaching the last
                            // child with none unchecked checks the header itself. Example: header
                            // P has children A, B and C, with A and B checked. Clicking C links A,
                            // B and C to P at c = 0, 1 and 2, then checks P. If B had been
                            // unchecked, the loop would stop at c = 1 and P would stay unchecked,
                            // but A's link would be kept.
                            if (allParentAndChildStatusMap.containsKey(currentTitle)) {
                                String tempParentId = allParentAndChildStatusMap.get(currentTitle);
                                for (int c = 0; c < mListDataChild.get(tempParentId).size(); c++) {
                                    if (checkStatusMap.containsKey(mListDataChild.get(tempParentId).get(c).getCouponStatusName())) {

                                        if (!parentAndChildStatusMap.containsKey(mListDataChild.get(tempParentId).get(c).getCouponStatusName())) {
                                            parentAndChildStatusMap.put(mListDataChild.get(tempParentId).get(c).getCouponStatusName(), tempParentId);
                                        }
                                        if (c == mListDataChild.get(tempParentId).size() - 1) {
                                            if (!checkStatusMap.containsKey(tempParentId)) {
                                                checkStatusMap.put(tempParentId, true);
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }

                        } else {//left to right
                            // Unchecking a child also drops the header it was linked to, so the
                            // header shows unchecked. The child's own link entry is left in place.
                            checkStatusMap.remove(currentTitle);
                            checkStatusMap.remove(parentAndChildStatusMap.get(currentTitle));
                        }
                        break;
                    case TYPE_SEPARATOR:
                        // Toggles the header first, then forces every child to the header's new
                        // state, adding or dropping each child's link to match.
                        if (!checkStatusMap.containsKey(currentTitle)) {
                            checkStatusMap.put(data.get(position), true);
                        } else {
                            checkStatusMap.remove(data.get(position));
                        }
                        for (int c = 0; c < mListDataChild.get(currentTitle).size(); c++) {
                            if (checkStatusMap.containsKey(data.get(position))) {
                                checkStatusMap.put(mListDataChild.get(currentTitle).get(c).getCouponStatusName(), true);
                                parentAndChildStatusMap.put(mListDataChild.get(currentTitle).get(c).getCouponStatusName(), currentTitle);
                            } else {
                                checkStatusMap.remove(mListDataChild.get(currentTitle).get(c).getCouponStatusName());
                                parentAndChildStatusMap.remove(mListDataChild.get(currentTitle).get(c).getCouponStatusName());
                            }
                        }
                        break;
                }
                // Redraws every row, so all boxes are reset from checkStatusMap, including a
                // header that was checked as a side effect of a child click.
                update();
            }
        });

        // The box is set from the map rather than left in whatever state the recycled view had.
        holder.checkBox.setChecked(checkStatusMap.containsKey(data.get(position)));

        return convertView;
    }

    /**
     * Holds the row's views in its tag, so findViewById runs only when a row is inflated.
     */
    public static class ViewHolder {
        public TextView textView;
        public CheckBox checkBox;
    }
}
