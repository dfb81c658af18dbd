/*
 * Binds the seven views of BookStoreSetFromReservedActivity to its fields by resource id: one
 * image, three area buttons and three area labels. reset clears them again. Both inject and reset
 * first hand off to BaseActivity's injector, so inherited fields are bound or cleared along with
 * these. findRequiredView fails with the given field description when an id is absent from the
 * layout, so a missing view is reported at binding time rather than as a later null.
 */
package com.ixletia.eslite.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.BaseActivity$$ViewInjector;
import com.ixletia.eslite.R;

public class BookStoreSetFromReservedActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BookStoreSetFromReservedActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.iv_taiwan, "field 'iv_taiwan'");
        target.iv_taiwan = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_n_btn, "field 'iv_n_btn'");
        target.iv_n_btn = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_m_btn, "field 'iv_m_btn'");
        target.iv_m_btn = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_s_btn, "field 'iv_s_btn'");
        target.iv_s_btn = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_n, "field 'tv_n'");
        target.tv_n = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_m, "field 'tv_m'");
        target.tv_m = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_s, "field 'tv_s'");
        target.tv_s = (TextView) view;
    }

    public static void reset(BookStoreSetFromReservedActivity target) {
        BaseActivity$$ViewInjector.reset(target);

        target.iv_taiwan = null;
        target.iv_n_btn = null;
        target.iv_m_btn = null;
        target.iv_s_btn = null;
        target.tv_n = null;
        target.tv_m = null;
        target.tv_s = null;
    }
}
