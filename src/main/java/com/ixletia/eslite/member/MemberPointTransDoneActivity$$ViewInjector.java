/*
 * Binds MemberPointTransDoneActivity's views after the BaseActivity binding. It stores the
 * required WebView and routes clicks on both the record and home buttons to the same
 * onViewClicked, passing the clicked view so that method can branch on its id. reset clears only
 * the WebView field, after the base reset.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class MemberPointTransDoneActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.member.MemberPointTransDoneActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = (WebView) view;
        view = finder.findRequiredView(source, R.id.record, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        // p0 is the tapped view; onViewClicked tells record from home by its id.
                        target.onViewClicked(p0);
                    }
                }
        );
        // If the home id is missing, injection stops here, after the record listener is already
        // set.
        view = finder.findRequiredView(source, R.id.home, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                }
        );
    }

    public static void reset(com.ixletia.eslite.member.MemberPointTransDoneActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.mWebView = null;
    }
}
