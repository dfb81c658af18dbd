/*
 * Binds the six text fields and the container of a CostItem row: inject resolves each id in source
 * through the finder and casts it into the target field, and reset sets every one back to null.
 * Each lookup is required, so a layout missing any id makes inject fail.
 */
package com.ixletia.eslite.formitem;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class CostItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CostItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_date, "field 'view_date'");
    target.view_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_invoice, "field 'view_invoice'");
    target.view_invoice = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_point, "field 'view_point'");
    target.view_point = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_money, "field 'view_money'");
    target.view_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_item, "field 'view_item'");
    target.view_item = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_store, "field 'view_store'");
    target.view_store = (TextView) view;
    // The container is kept as a plain View, so no cast is applied.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = view;
  }

  public static void reset(CostItem target) {
    target.view_date = null;
    target.view_invoice = null;
    target.view_point = null;
    target.view_money = null;
    target.view_item = null;
    target.view_store = null;
    target.layout = null;
  }
}
