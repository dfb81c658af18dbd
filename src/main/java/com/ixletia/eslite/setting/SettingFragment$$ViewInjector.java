/*
 * Binds the setting screen's views to SettingFragment's fields and wires three of them to its
 * click handlers. inject fills each field from the source view tree, and reset clears the same
 * seven fields so the fragment stops referencing those views. Each lookup goes through
 * findRequiredView, whose message string names the field and method that depend on the view.
 */
package com.ixletia.eslite.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class SettingFragment$$ViewInjector {
  /**
   * Looks up each id in turn, casts it to the field's declared widget type, and, for the three
   * tappable TextViews, installs a listener that calls the matching package-visible fragment
   * method. target is final so the anonymous listeners can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.setting.SettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login_expired_time, "field 'btn_login_expired' and method 'popupExpireDateDialog'");
    target.btn_login_expired = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.popupExpireDateDialog();
        }
      });
    target.tv_title_login_expired_time = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_login_expired_time, "field 'tv_title_login_expired_time'");
    view = finder.findRequiredView(source, R.id.gcm_switch, "field 'switch_gcm'");
    target.switch_gcm = (android.support.v7.widget.SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.report_error_switch, "field 'reportErrorSwitch'");
    target.reportErrorSwitch = (android.support.v7.widget.SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_information_store, "field 'btn_information_store' and method 'launchMultiChooiceByInformationStore'");
    target.btn_information_store = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.launchMultiChooiceByInformationStore();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_interesting_theme, "field 'btn_interesting_theme' and method 'launchMultiChooiceByInterestingTheme'");
    target.btn_interesting_theme = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.launchMultiChooiceByInterestingTheme();
        }
      });
  }

  /**
   * Nulls every field that inject assigns, so any field added to inject needs a matching line
   * here.
   */
  public static void reset(com.ixletia.eslite.setting.SettingFragment target) {
    target.btn_login_expired = null;
    target.tv_title_login_expired_time = null;
    target.switch_gcm = null;
    target.reportErrorSwitch = null;
    target.tv_version = null;
    target.btn_information_store = null;
    target.btn_interesting_theme = null;
  }
}
