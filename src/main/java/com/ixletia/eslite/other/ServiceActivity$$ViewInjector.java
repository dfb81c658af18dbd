/*
 * Binds ServiceActivity's layout views to its fields, wires the confirm button to the activity's
 * btn_ok method, and later clears those fields. inject first runs the base activity's binding. It
 * then looks up each required view by id through the Finder and casts it to the type of the field
 * it fills. reset runs the base reset and then nulls the same fields, so it pairs with inject over
 * the activity's life.
 */
package com.ixletia.eslite.other;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.eslite.customView.TouchyWebView;
import com.ixletia.widget.FormView;

public class ServiceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ServiceActivity target, Object source) {
    // The base binding runs first so that inherited fields are set before this class's own fields.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string names the field in the error ButterKnife raises when the id is not
    // found in the source.
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    // The cast must match the view class used in the layout, or binding fails with a
    // ClassCastException.
    target.formview = (FormView) view;
    view = finder.findRequiredView(source, R.id.formview2, "field 'formview2'");
    target.formview2 = (FormView) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (TouchyWebView) view;
    view = finder.findRequiredView(source, R.id.edt_problem, "field 'edt_problem'");
    target.edt_problem = (EditText) view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_img, "field 'view_img'");
    target.view_img = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_img, "field 'btn_img'");
    target.btn_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_img2, "field 'view_img2'");
    target.view_img2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_img2, "field 'btn_img2'");
    target.btn_img2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_img3, "field 'view_img3'");
    target.view_img3 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_img3, "field 'btn_img3'");
    target.btn_img3 = (ImageView) view;
    // This view is not stored in any field; only its click listener is attached, and that listener
    // forwards to target.btn_ok.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.btn_ok();
        }
      });
  }

  /**
   * Only fields are nulled here; the click listener set on the confirm button stays attached to
   * that view.
   */
  public static void reset(ServiceActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.formview = null;
    target.formview2 = null;
    target.webview = null;
    target.edt_problem = null;
    target.img = null;
    target.view_img = null;
    target.btn_img = null;
    target.img2 = null;
    target.view_img2 = null;
    target.btn_img2 = null;
    target.img3 = null;
    target.view_img3 = null;
    target.btn_img3 = null;
  }
}
