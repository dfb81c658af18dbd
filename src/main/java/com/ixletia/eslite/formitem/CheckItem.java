/*
 * A form row with a text label and a check mark image, whose checked state is held in isCheck and
 * shown by swapping imgCheck between the highlighted and the normal drawable. Each constructor
 * binds the views through ButterKnife before touching any of them. Depending on the constructor,
 * tapping btnCheck flips the state, or no listener is attached and the caller drives the state
 * through setCheck.
 */
package com.ixletia.eslite.formitem;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

public class CheckItem extends FormView.ItemView {

    /**
     * Starts unchecked; setCheck and the click listeners change it together with the drawable so
     * the two stay in step.
     */
    private boolean isCheck = false;
    private Activity activity;

    @InjectView(R.id.txvText)
    TextView txvText;
    @InjectView(R.id.imgCheck)
    ImageView imgCheck;
    @InjectView(R.id.view)
    LinearLayout wholeLayout;
    @InjectView(R.id.rightLayout)
    RelativeLayout rightLayout;
    @InjectView(R.id.btnCheck)
    LinearLayout btnCheck;

    @Override
    public int getLayoutId() {
        return R.layout.view_check_item;
    }

    public CheckItem(Activity activity) {
        super(activity);

        this.activity = activity;
        // Must come before btnCheck is used, because the bound fields stay null until injection
        // fills them.
        ButterKnife.inject(this, getView());
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state and then picks the drawable from the new value, so a tap on an
                // unchecked row shows test_checkmark_h.
                isCheck = !isCheck;
                if (isCheck) {
                    imgCheck.setImageResource(R.drawable.test_checkmark_h);
                } else {
                    imgCheck.setImageResource(R.drawable.test_checkmark_n);
                }

            }
        });
    }

    public CheckItem(Activity activity, @StringRes int txv) {
        // Chains to the one-argument constructor, so this form also gets the toggling click
        // listener.
        this(activity);
        txvText.setText(txv);
    }

    public CheckItem(Activity activity, @StringRes int txv, boolean modeWholeLayoutCanClick) {
        super(activity);
        this.activity = activity;
        ButterKnife.inject(this, getView());
        txvText.setText(txv);
        // When the flag is true, btnCheck gets no listener, so tapping it changes nothing and the
        // state moves only through setCheck.
        if (modeWholeLayoutCanClick == false) {
            btnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCheck = !isCheck;
                    if (isCheck) {
                        imgCheck.setImageResource(R.drawable.test_checkmark_h);
                    } else {
                        imgCheck.setImageResource(R.drawable.test_checkmark_n);
                    }

                }
            });
        }
    }

    /*
     *   set check
     * */
    public void setCheck(boolean isCheck) {
        if (isCheck) {
            this.isCheck = true;
            imgCheck.setImageResource(R.drawable.test_checkmark_h);
        } else {
            this.isCheck = false;
            imgCheck.setImageResource(R.drawable.test_checkmark_n);
        }
    }

    public boolean isCheck() {
        return isCheck;
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

    public LinearLayout getWholeLayout() {
        return wholeLayout;
    }
}
