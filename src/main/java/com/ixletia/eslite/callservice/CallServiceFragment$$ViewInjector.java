/*
 * Binds the views of CallServiceFragment's inflated layout into its fields, wires three click
 * handlers, and clears the fields again on reset. inject looks up each id through the ButterKnife
 * Finder, which fails with the given description when a required view is missing. It casts the
 * view to the field's type and stores it on the target. The views of btn_confirm, tv_type and the
 * apply button also get listeners that call send, clickSCL and confirmToFill. reset nulls each of
 * the 22 fields that inject sets, so the fragment drops its view references.
 */
package com.ixletia.eslite.callservice;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class CallServiceFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.ixletia.eslite.callservice.CallServiceFragment target, Object source) {
    // One local is reused for every lookup. Each value is consumed, by a cast into a field or by
    // getting a listener, before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
    target.et_email = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'send'");
    target.btn_confirm = (android.widget.Button) view;
    // target is final so the anonymous listener can capture it. Each click forwards to send with
    // no argument.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.send();
        }
      });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_cardno, "field 'et_cardNo'");
    target.et_cardNo = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.webview_callservice_apply, "field 'webview_apply'");
    target.webview_apply = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.cb_callservice_apply, "field 'cb_apply'");
    target.cb_apply = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'clickSCL'");
    target.tv_type = (android.widget.TextView) view;
    // Unlike send, clickSCL receives the clicked view, whose id and text the fragment uses to open
    // and later fill the choice list.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.clickSCL(view);
        }
      });
    view = finder.findRequiredView(source, R.id.popup_view, "field 'popupView'");
    target.popupView = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.ll_in_sv, "field 'll_in_sv'");
    target.ll_in_sv = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.wv_contactservice, "field 'wv_contactService'");
    // The cast fails during inject if the view at this id is not a TouchyWebView.
    target.wv_contactService = (com.ixletia.eslite.customView.TouchyWebView) view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.view_img, "field 'view_img'");
    target.view_img = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_img, "field 'btn_img'");
    target.btn_img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.view_img2, "field 'view_img2'");
    target.view_img2 = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_img2, "field 'btn_img2'");
    target.btn_img2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.view_img3, "field 'view_img3'");
    target.view_img3 = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_img3, "field 'btn_img3'");
    target.btn_img3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.view_say, "field 'view_say'");
    target.view_say = (android.widget.TextView) view;
    // The apply button is looked up only to attach a listener. No field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_callservice_apply, "method 'confirmToFill'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.confirmToFill();
        }
      });
  }

  /**
   * Releases the view references only; it does not detach the click listeners set in inject.
   */
  public static void reset(com.ixletia.eslite.callservice.CallServiceFragment target) {
    target.et_email = null;
    target.btn_confirm = null;
    target.et_name = null;
    target.et_phone = null;
    target.et_content = null;
    target.et_cardNo = null;
    target.webview_apply = null;
    target.cb_apply = null;
    target.tv_type = null;
    target.popupView = null;
    target.ll_in_sv = null;
    target.wv_contactService = null;
    target.img = null;
    target.view_img = null;
    target.btn_img = null;
    target.img2 = null;
    target.view_img2 = null;
    target.btn_img2 = null;
    target.img3 = null;
    target.view_img3 = null;
    target.btn_img3 = null;
    target.view_say = null;
  }
}
