/*
 * Connects ForgetPasswordFragment's fields and its confirm button to views found in the given
 * source. inject looks up each view by id as a required view, casts it to the field's type and
 * assigns it. It then attaches a click listener that calls target.confirm(). reset clears the four
 * view fields again. The description strings name the field or method in the error ButterKnife
 * raises when a required view is missing.
 */
package com.ixletia.eslite.member;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.R;

public class ForgetPasswordFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, ForgetPasswordFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.radiogroup, "field 'myradiogroup'");
        target.myradiogroup =
                (RadioGroup) view;

        view = finder.findRequiredView(source, R.id.tv_id_title, "field 'tv_id_title'");
        target.tv_id_title =
                (TextView) view;

        view = finder.findRequiredView(source, R.id.et_forget_name, "field 'et_name'");
        target.et_name =
                (EditText) view;

        view = finder.findRequiredView(source, R.id.et_forget_default_pw, "field 'et_pw'");
        target.et_pw =
                (EditText) view;

        // The confirm button has no field; only its listener is set, so reset has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.btn_forget_pw_confirm, "method 'confirm'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.confirm();
                    }
                });
    }

    public static void reset(ForgetPasswordFragment target) {
        target.myradiogroup = null;
        target.tv_id_title = null;
        target.et_name = null;
        target.et_pw = null;
    }
}
