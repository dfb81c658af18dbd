/*
 * Binds MemberPointTransInfoActivity's single WebView after the BaseActivity binding, and reset
 * nulls it again after the base reset; a layout without R.id.webView makes inject fail.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class MemberPointTransInfoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.member.MemberPointTransInfoActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (WebView) view;
    }

    public static void reset(com.ixletia.eslite.member.MemberPointTransInfoActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.webView = null;
    }
}
