/*
 * Binds MemberPointTransActivity's views for ButterKnife. inject first runs the BaseActivity
 * binding. It then looks up each required view by id in source, casts it and stores it in the
 * matching field, and wires the exit and next buttons to info and onViewClicked. reset clears the
 * fields after the base reset, so the fields hold views only between the two calls.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class MemberPointTransActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixletia.eslite.member.MemberPointTransActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // findRequiredView fails with the quoted description in its message when the layout lacks
        // the id, so a removed or renamed id stops injection at that view.
        view = finder.findRequiredView(source, R.id.form_view, "field 'formview'");
        target.formview = (FormView) view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (WebView) view;
        view = finder.findRequiredView(source, R.id.card_num, "field 'cardNum'");
        target.cardNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
        target.nameTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.point_amount, "field 'pointAmount'");
        target.pointAmount = (TextView) view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) view;
        view = finder.findRequiredView(source, R.id.exit, "method 'info'");
        // The listener captures target, so the click reaches the injected activity, not the source
        // that was searched.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.info();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.next, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked();
                    }
                }
        );
    }

    /**
     * Only the six fields are nulled here; the two click listeners stay attached to their views.
     */
    public static void reset(com.ixletia.eslite.member.MemberPointTransActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.formview = null;
        target.webView = null;
        target.cardNum = null;
        target.nameTv = null;
        target.pointAmount = null;
        target.time = null;
    }
}
