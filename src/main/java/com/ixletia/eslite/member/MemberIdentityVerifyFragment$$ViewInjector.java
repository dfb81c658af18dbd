/*
 * Binds the password field of MemberIdentityVerifyFragment and sends login button clicks to its
 * login method, after the FrontFragment binder has bound the inherited views.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class MemberIdentityVerifyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemberIdentityVerifyFragment target, Object source) {
    FrontFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_login_pw, "field 'et_pw'");
    target.et_pw = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.login();
        }
      });
  }

  public static void reset(MemberIdentityVerifyFragment target) {
    FrontFragment$$ViewInjector.reset(target);

    // Only the field is cleared; the button's listener stays.
    target.et_pw = null;
  }
}
