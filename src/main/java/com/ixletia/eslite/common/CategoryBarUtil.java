/*
 * Builds a row of tabs inside a LinearLayout and keeps one of them selected. addTab inflates a
 * view per TabData through getTab, tags it with the data's tag and gives it a TabClickListener
 * that carries its list position. A click clears the selection on the parent's children, selects
 * the tapped view and then notifies the optional listener.
 */
package com.ixletia.eslite.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletia.eslite.R;

import java.util.List;

public class CategoryBarUtil {

    public interface OnItemClickListener {

        void onItemClick(LinearLayout parent, int position, View view);
    }

    public static class TabData {

        CharSequence text;
        Object tag;


        public TabData(CharSequence text, Object tag) {
            this.text = text;
            this.tag = tag;
        }
    }

    /**
     * Tabs are appended after any children the parent already has, so the reported position is the
     * index in tabDataList, not in the parent. For example, with one existing child the first
     * added tab reports 0 but sits at child index 1.
     */
    public static void addTab(final LinearLayout parent,
            List<TabData> tabDataList, final OnItemClickListener listener) {
        for (int i = 0; i < tabDataList.size(); i++) {
            TabData tabData = tabDataList.get(i);

            View tabView = getTab(parent, tabData.text);

            tabView.setTag(tabData.tag);
            tabView.setOnClickListener(new TabClickListener(listener, parent, i));
            parent.addView(tabView);
        }
    }

    private static class TabClickListener implements View.OnClickListener {
        private final int position;
        private final LinearLayout parent;
        OnItemClickListener listener;
        public TabClickListener(OnItemClickListener listener, LinearLayout parent,
                int position) {
            this.listener = listener;
            this.parent = parent;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Every child is cleared, including children not added here, so only the tapped view
            // stays selected.
            for (int j = 0; j < parent.getChildCount(); j++) {
                parent.getChildAt(j).setSelected(false);
            }
            v.setSelected(true);
            if (listener != null) {
                listener.onItemClick(parent, position, v);
            }
        }
    }

    public static View getTab(LinearLayout parent, CharSequence text) {
        // attachToRoot is false so the parent's layout params apply, while addTab makes the
        // addView call itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tab, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        return view;
    }
}
