/*
 * Abstract base for member screens that share a toolbar with a back button, a title text, a logo
 * and an end text. The subclass supplies the layout through getContentView. onCreateView inflates
 * that layout, injects the toolbar views and wires the back navigation. It then calls the
 * subclass's onCreateView(View, Bundle) hook to finish building the screen.
 */
package com.ixletia.eslite.member;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.SoapBaseFragment;

public abstract class FrontFragment extends SoapBaseFragment{
    @InjectView(R.id.end_text)
    TextView end_text;
    @InjectView(R.id.title_text)
    TextView title_text;
    @InjectView(R.id.logo)
    View logo;
    @InjectView(R.id.iv_nab_bg)
    ImageView iv_nab_bg;
    @InjectView(R.id.Toolbar)
    protected Toolbar toolbar;

    public TextView getToolBarEndText(){return end_text;}

    public ImageView getToolBarBg(){
        return iv_nab_bg;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout from getContentView must include every toolbar id, since injection requires
        // all of them.
        View rootView = inflater.inflate(getContentView(), container, false);
        ButterKnife.inject(this, rootView);
        toolbar.setNavigationIcon(R.drawable.btn_nav_back_n);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon routes to the activity's back handling and does not call
                // closeFragment.
                getActivity().onBackPressed();
            }
        });
        // The subclass hook runs after injection, so it can already use the toolbar fields.
        onCreateView(rootView, savedInstanceState);
        return rootView;
    }

    /**
     * Any title set here hides the logo; nothing in this class shows it again.
     */
    public void setTitle(CharSequence title){
        title_text.setText(title);
        logo.setVisibility(View.GONE);
    }

    public void setTitle(@StringRes int titleId) {
        setTitle(getText(titleId));
    }

    @LayoutRes
    protected abstract int getContentView();

    public abstract void onCreateView(View rootView, Bundle savedInstanceState);

    public abstract void closeFragment();
}
