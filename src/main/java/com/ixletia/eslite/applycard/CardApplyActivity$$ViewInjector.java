/*
 * Binds the views of CardApplyActivity's layout to its fields, connects their click events to its
 * handler methods, and reset() clears those fields again. inject() first lets
 * BaseActivity$$ViewInjector bind the inherited views. It then looks up each id through the
 * ButterKnife Finder, casts the view to the field's type and attaches listeners that call back
 * into the target. The target parameter is final so the anonymous listeners can still reach it
 * after inject() returns.
 */
package com.ixletia.eslite.applycard;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class CardApplyActivity$$ViewInjector {
  /**
   * Every lookup is required: the ButterKnife Finder throws when an id is absent from source, and
   * the quoted description names the field or method. A layout missing any of these ids therefore
   * fails here, during binding, rather than later when the field is first used.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.applycard.CardApplyActivity target, Object source) {
    // Inherited fields are bound through the base injector, so the rest of this method only
    // handles fields declared in CardApplyActivity itself.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    // One local holds each looked-up view in turn; every cast below must agree with the view class
    // in the layout, or a ClassCastException is raised during binding.
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_birthday, "field 'et_birthday'");
    target.et_birthday = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_id, "field 'et_id'");
    target.et_id = (EditText) view;
    // Four selector fields (tv_sex, tv_inhabit, nation, registration_location) share clickSCL,
    // which receives the tapped view so it can tell which code list and TextView to use.
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'clickSCL'");
    target.tv_sex = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickSCL(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_inhabit, "field 'tv_inhabit' and method 'clickSCL'");
    target.tv_inhabit = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickSCL(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_phone_area, "field 'et_phone_area'");
    target.et_phone_area = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone_tel, "field 'et_phone_tel'");
    target.et_phone_tel = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone_ext, "field 'et_phone_ext'");
    target.et_phone_ext = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_sec_phone_area, "field 'et_sec_phone_area'");
    target.et_sec_phone_area = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_sec_phone_tel, "field 'et_sec_phone_tel'");
    target.et_sec_phone_tel = (EditText) view;
    // The layout id et_mobilephone is bound to the field et_mobile, so renaming either side must
    // keep this pairing intact.
    view = finder.findRequiredView(source, R.id.et_mobilephone, "field 'et_mobile'");
    target.et_mobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
    target.et_email = (EditText) view;
    // btn_confirm and, further down, end_text both call confirm(), so the form can be submitted
    // from either view.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'confirm'");
    target.btn_confirm = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.webview_applycard_serviceuse, "field 'webview'");
    target.webview = (WebView) view;
    view = finder.findRequiredView(source, R.id.cb_applycard_serviceuse, "field 'cb_apply'");
    target.cb_apply = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = (ScrollView) view;
    // popupView is kept as a plain View with no cast, so the layout may use any view class for it.
    view = finder.findRequiredView(source, R.id.popup_view, "field 'popupView'");
    target.popupView = view;
    view = finder.findRequiredView(source, R.id.root, "field 'rl_root'");
    target.rl_root = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.nation, "field 'nation' and method 'clickSCL'");
    target.nation = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickSCL(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.email_back, "field 'email_back'");
    target.email_back = (EditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_confirm, "field 'passwordConfirm'");
    target.passwordConfirm = (EditText) view;
    view = finder.findRequiredView(source, R.id.registration_location, "field 'registrationLocation' and method 'clickSCL'");
    target.registrationLocation = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickSCL(p0);
        }
      });
    // tv_address_zip is both stored in the field address_zip and bound to the no-argument method
    // of the same name.
    view = finder.findRequiredView(source, R.id.tv_address_zip, "field 'address_zip' and method 'address_zip'");
    target.address_zip = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.address_zip();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zip_code, "field 'zip_code'");
    target.zip_code = (TextView) view;
    // This view and end_text are bound only to methods, so no field is assigned and reset() has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_applycard_serviceuse, "method 'hideServiceuse'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.hideServiceuse();
        }
      });
    view = finder.findRequiredView(source, R.id.end_text, "method 'confirm'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
  }

  /**
   * Nulls each field that inject() assigned, after the base injector resets the inherited ones;
   * listeners already set on the views are not removed here.
   */
  public static void reset(com.ixletia.eslite.applycard.CardApplyActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.et_name = null;
    target.et_birthday = null;
    target.et_id = null;
    target.tv_sex = null;
    target.tv_inhabit = null;
    target.et_phone_area = null;
    target.et_phone_tel = null;
    target.et_phone_ext = null;
    target.et_sec_phone_area = null;
    target.et_sec_phone_tel = null;
    target.et_mobile = null;
    target.et_address = null;
    target.et_email = null;
    target.btn_confirm = null;
    target.webview = null;
    target.cb_apply = null;
    target.sv = null;
    target.popupView = null;
    target.rl_root = null;
    target.nation = null;
    target.email_back = null;
    target.password = null;
    target.passwordConfirm = null;
    target.registrationLocation = null;
    target.address_zip = null;
    target.zip_code = null;
  }
}
