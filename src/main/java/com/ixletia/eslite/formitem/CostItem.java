/*
 * A read-only row for one purchase record: the data constructor binds the views, then copies the
 * fields of a Buy into six text views, joining prices and points through formatted string
 * resources.
 */
package com.ixletia.eslite.formitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.Buy;
import com.ixletia.widget.FormView;

public class CostItem extends FormView.ItemView {

    @InjectView(R.id.layout)
    View layout;
    @InjectView(R.id.view_date)
    TextView view_date;
    @InjectView(R.id.view_invoice)
    TextView view_invoice;
    @InjectView(R.id.view_point)
    TextView view_point;
    @InjectView(R.id.view_money)
    TextView view_money;
    @InjectView(R.id.view_item)
    TextView view_item;
    @InjectView(R.id.view_store)
    TextView view_store;
    Context context;

    @Override
    public int getLayoutId() {
        return R.layout.view_item_cost;
    }

    public CostItem(Context context) {
        super(context);
        this.context = context;
        ButterKnife.inject(this, getView());
    }

    public CostItem(Context context, Buy data) {
        this(context);
        // Appending an empty string turns each value into text, so a null object value is shown as
        // the word null.
        view_date.setText(Utility.reformateDateStrWithSlash(data.BuyDate) + "");
        view_invoice.setText(data.InvoiceNo + "");
        // The price string takes the purchase price first and the invoice price second; the points
        // string below takes earned points, then used points.
        view_money.setText(context.getString(R.string.expenserecord_price, data.BuyPrice + "", data.InvoicePrice + ""));
        view_point.setText(context.getString(R.string.expenserecord_point, data.GetPoint + "", data.UsePoint + ""));
        view_item.setText(data.BuyItems + "");
        view_store.setText(data.BuyStore + "");
    }

    public View getLayout() {
        return layout;
    }

}
