/*
 * Binds LoginActivity's injected view. inject runs BaseActivity's binding first, then looks up the
 * required tv_id_title view and assigns it. reset clears the same field after BaseActivity's
 * reset. The string passed to findRequiredView names the field for the failure raised when the
 * view is missing.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.member.LoginActivity target, Object source) {
    com.ixletia.eslite.BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_id_title, "field 'tv_id_title'");
    target.tv_id_title = (TextView) view;
  }

  public static void reset(com.ixletia.eslite.member.LoginActivity target) {
    com.ixletia.eslite.BaseActivity$$ViewInjector.reset(target);
    target.tv_id_title = null;
  }
}
