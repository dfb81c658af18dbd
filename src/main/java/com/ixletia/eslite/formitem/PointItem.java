/*
 * Builds one form row of a points history, filling four text views with values the caller has
 * already formatted.
 */
package com.ixletia.eslite.formitem;

import android.content.Context;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * One points record: date and time, what was done and the points.
 */
public class PointItem extends FormView.ItemView {

    @Override
    public int getLayoutId() {
        return R.layout.view_item_point;
    }

    /**
     * All four values are shown as given, with no parsing or formatting here.
     */
    public PointItem(Context context, String date, String time, String action, String points) {
        super(context);
        ((TextView) getView().findViewById(R.id.date)).setText(date);
        ((TextView) getView().findViewById(R.id.time)).setText(time);
        ((TextView) getView().findViewById(R.id.action)).setText(action);
        ((TextView) getView().findViewById(R.id.point)).setText(points);
    }
}
