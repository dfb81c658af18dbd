/*
 * Binds ChangePasswordActivity's two password fields by resource id after the BaseActivity
 * binding, and routes clicks on the confirm button to confirm(). reset clears the base bindings
 * and both field references.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view = finder.findRequiredView(source, R.id.et_change_pw_new, "field 'et_pw_new'");
    target.et_pw_new = (EditText) (view);
    
    view = finder.findRequiredView(source, R.id.et_change_pw_check, "field 'et_pw_check'");
    target.et_pw_check = (EditText) (view);
    
    // Only the listener keeps the target, so reset has no button field to clear; findRequiredView
    // fails here if the confirm button is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_change_pw_confirm, "method 'confirm'");
    view.setOnClickListener(
      new View.OnClickListener() {
         @Override public void onClick(
           android.view.View p0) {
          target.confirm();
        }
      });
    
  }
  public static void reset(ChangePasswordActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.et_pw_new = null;
    
    target.et_pw_check = null;
    
  }
}
