/*
 * A form row that inflates the game gift layout into itself and exposes its inner RelativeLayout.
 * It always reports unchecked and no text.
 */
package com.ixletia.eslite.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixletia.eslite.R;
import com.ixletia.widget.adapterlinearlayout.FormItem;

public class GameDetailShowGiftItem extends FormItem {
    private RelativeLayout mLayout;


    public GameDetailShowGiftItem(Context context) {
        this(context, null);
    }

    public GameDetailShowGiftItem(Context context, AttributeSet attrs) {
        // Passes -1 as the style, and each shorter constructor ends in the three-argument one.
        this(context, attrs, -1);
    }

    public GameDetailShowGiftItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attachToRoot is true, so the inflated layout becomes this view's child and the id lookup
        // searches within it.
        mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_item_game_gift, this, true).findViewById(R.id.item_show);
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public String getText() {
        return null;
    }

    public static GameDetailShowGiftItem newInstance(@NonNull Context context) {
        GameDetailShowGiftItem giftItem = new GameDetailShowGiftItem(context);
        return giftItem;
    }

    public RelativeLayout getLayout() {
        return mLayout;

    }
}
