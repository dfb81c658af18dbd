/*
 * Turns an EditText into a search field. The constructor makes it single-line with a search action
 * key. Both that key and a tap on a side drawable go through search, which passes the current text
 * to the listener when one is set.
 */
package com.ixletia.eslite.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Search box: the keyboard's search key, or a tap on the box's left or right drawable, reports
 * the text typed.
 */
public class SearchEditText extends EditText {

    public interface OnSearchClickListener {
        void onSearchClick(View view, String keyword);
    }

    private OnSearchClickListener onSearchClickListener;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single-line mode makes the keyboard offer the search action instead of a newline key.
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The compound padding of a side holds its drawable.
            boolean onLeft = getCompoundDrawables()[0] != null && event.getX() < getCompoundPaddingLeft();
            // Index 2 is the right drawable. With a width of 600 and right compound padding of 60,
            // a release at any x above 540 counts.
            boolean onRight = getCompoundDrawables()[2] != null && event.getX() > getWidth() - getCompoundPaddingRight();
            if (onLeft || onRight) {
                search();
                // Consuming the release keeps the base class from also handling this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void search() {
        if (onSearchClickListener != null) {
            onSearchClickListener.onSearchClick(this, getText().toString());
        }
    }
}
