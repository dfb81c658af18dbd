/*
 * Builds a form row with a title and an optional party number line. The constructor inflates the
 * title layout into this view and keeps both TextViews and the Context. The factories fill the row
 * through setTitleText and setPartySnText. The row reports no text and is never checked.
 */
package com.ixletia.eslite.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.widget.adapterlinearlayout.FormItem;

public class DetailTitleItem extends FormItem{
    private TextView title;

    private TextView partySn;

    /**
     * Kept so setPartySnText can format the party number through a string resource.
     */
    private Context context;
    public DetailTitleItem(Context context) {
        this(context, null);
    }

    public DetailTitleItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DetailTitleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_item_title_detail, this, true);
        this.context = context;
        title = (TextView) rootView.findViewById(R.id.title);
        partySn = (TextView)rootView.findViewById(R.id.party_sn);
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public static DetailTitleItem newInstance(@NonNull Context context, @StringRes String title) {
        DetailTitleItem detailTitleItem = new DetailTitleItem(context);
        detailTitleItem.setTitleText(title);
        // Passing null hides the party number line, so this factory gives a title-only row.
        detailTitleItem.setPartySnText(null);
        return detailTitleItem;
    }

    public static DetailTitleItem newInstance(@NonNull Context context, @StringRes String title,String partySn) {
        DetailTitleItem detailTitleItem = new DetailTitleItem(context);
        detailTitleItem.setTitleText(title);
        detailTitleItem.setPartySnText(partySn);
        return detailTitleItem;
    }

    public void setTitleText(@StringRes int resID) {
        title.setText(resID);
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
    }

    public void setPartySnText(String partySnNo){
        // Null or empty input hides the line with GONE, so it takes no layout space. Otherwise the
        // line is made visible again and the number is filled into the party_sn_number format
        // string.
        if(partySnNo == null || partySnNo.equals("")){
            partySn.setVisibility(GONE);
        }else{
            partySn.setVisibility(VISIBLE);
            partySn.setText(context.getString(R.string.party_sn_number,partySnNo));
        }
    }
}
