// Stand-in for com.foound.widget.AmazingAdapter (not served by any registry): a sectioned list
// adapter. Each row comes from getAmazingView, then bindSectionHeader shows or hides its section
// header: shown on the first row of each section.
package com.foound.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getAmazingView(position, convertView, parent);
        bindSectionHeader(view, position, getPositionForSection(getSectionForPosition(position)) == position);
        return view;
    }

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    // Hooks the adapters implement for a pinned header and paging, which their lists do not use.
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    protected abstract void onNextPageRequested(int page);
}
