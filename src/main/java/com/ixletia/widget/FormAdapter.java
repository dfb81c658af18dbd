/*
 * Adapter over FormItem rows that are already views, so getView hands back the stored row itself
 * and item ids are simply positions.
 */
package com.ixletia.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixletia.widget.adapterlinearlayout.FormItem;

import java.util.List;

/**
 * Adapter over ready-made FormItem rows; each row is its own view.
 */
public class FormAdapter extends BaseAdapter {

    private final List<FormItem> items;

    public FormAdapter(List<FormItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FormItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and the same row instance comes back on every call, so that row
        // can sit in only one parent at a time.
        return items.get(position);
    }
}
