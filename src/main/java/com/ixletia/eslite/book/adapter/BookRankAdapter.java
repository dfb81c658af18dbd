/*
 * A book row adapter that colors each row's stock label yellow or gray by the book's Stock_Button
 * flag and can hide the rank number. The one-argument constructor shows ranks; the two-argument
 * one takes the choice from isRank.
 */
package com.ixletia.eslite.book.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.book.BookDetail;
import com.ixletia.eslite.common.Utility;

public class BookRankAdapter extends BookBaseAdapter {
    private int dp10;
    private boolean fShowRank;

    public BookRankAdapter(Activity activity) {
        super(activity);

        dp10 = Utility.dp2px(activity, 10);

        fShowRank = true;
    }

    /**
     * @param isRank true: 顯示排行數字 (default)
     *               false: 不顯示排行數字
     */
    public BookRankAdapter(Activity activity, boolean isRank) {
        super(activity);

        dp10 = Utility.dp2px(activity, 10);

        fShowRank = isRank;
    }

    @Deprecated
    @Override
    protected void inflateView(ViewHolder vh) {
    }

    @Override
    protected void uiCustomize(ViewHolder vh) {
        // Reads bookList directly, by the position that getView stored on the holder.
        BookDetail book = bookList.get(vh.position);

        TextView tmp_is_stock = vh.is_stock_long;

        if (book.Stock_Button.equals("Y"))
            tmp_is_stock.setBackgroundResource(R.drawable.book_item_yellow_tag_bg);
        else
            tmp_is_stock.setBackgroundResource(R.drawable.book_item_gray_tag_bg);

        // Adds 10 dp of horizontal padding; the top padding is reused for the bottom.
        tmp_is_stock.setPadding(dp10, tmp_is_stock.getCompoundPaddingTop(), dp10, tmp_is_stock.getCompoundPaddingTop());

        if (!fShowRank)
            vh.book_rank.setVisibility(View.GONE);
    }
}
