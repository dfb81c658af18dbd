/*
 * Binds FrontFragment's toolbar widgets from a source. inject finds each required view by id and
 * assigns it to the matching field, and reset sets all five fields back to null. The logo field is
 * typed as a plain View, so it is assigned without a cast.
 */
package com.ixletia.eslite.member;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class FrontFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, FrontFragment target, Object source) {
        View view;
        // Every lookup is required, so any layout used with FrontFragment must contain all five
        // ids.
        view = finder.findRequiredView(source, R.id.Toolbar, "field 'toolbar'");

        target.toolbar =
                (Toolbar) view;

        view = finder.findRequiredView(source, R.id.end_text, "field 'end_text'");

        target.end_text =
                (TextView) view;

        view = finder.findRequiredView(source, R.id.title_text, "field 'title_text'");

        target.title_text =
                (TextView) view;

        view = finder.findRequiredView(source, R.id.logo, "field 'logo'");

        target.logo =
                view;

        view = finder.findRequiredView(source, R.id.iv_nab_bg, "field 'iv_nab_bg'");

        target.iv_nab_bg =
                (ImageView) view;

    }

    public static void reset(FrontFragment target) {

        target.toolbar = null;
        target.end_text = null;
        target.title_text = null;
        target.logo = null;
        target.iv_nab_bg = null;
    }
}
