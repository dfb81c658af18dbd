/*
 * Binds VerificationMemberActivity's formview and routes clicks on the send button to its btn_send
 * method, after BaseActivity's injector runs. The button is not kept in a field, so reset only has
 * formview to clear after the base reset.
 */
package com.ixletia.eslite.membernew;

import android.view.View;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class VerificationMemberActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.membernew.VerificationMemberActivity target, Object source) {
    com.ixletia.eslite.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.formview, "field 'formview'");
    target.formview = (com.ixletia.widget.FormView) view;
    // The label here names the bound method rather than a field, for the finder's message when the
    // button is missing.
    view = finder.findRequiredView(source, R.id.btn_send, "method 'btn_send'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.btn_send();
        }
      });
  }

  public static void reset(com.ixletia.eslite.membernew.VerificationMemberActivity target) {
    com.ixletia.eslite.BaseActivity$$ViewInjector.reset(target);

    target.formview = null;
  }
}
