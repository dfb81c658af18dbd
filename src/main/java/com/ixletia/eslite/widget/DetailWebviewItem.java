/*
 * Renders a string of HTML markup in a WebView placed in a form row. The constructor inflates the
 * layout and keeps the WebView, and newInstance passes its argument on to setContent. The row
 * reports no text and is never checked.
 */
package com.ixletia.eslite.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.ixletia.eslite.R;
import com.ixletia.widget.adapterlinearlayout.FormItem;

/**
 *
 * webview标签
 */
public class DetailWebviewItem extends FormItem {

    private WebView webView;

    public DetailWebviewItem(Context context) {
        this(context, null);
    }

    public DetailWebviewItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DetailWebviewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = (WebView) LayoutInflater.from(context).inflate(R.layout.view_item_webview, this, true).findViewById(R.id.webView);
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public static DetailWebviewItem newInstance(@NonNull Context context, String url) {
        DetailWebviewItem couponDetailInfoItem = new DetailWebviewItem(context);
        couponDetailInfoItem.setContent(url);
        return couponDetailInfoItem;
    }

    public void setContent(String content) {
        // The content is loaded as inline HTML data in UTF-8, not fetched from an address, so a
        // URL string passed here appears as page text.
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }
}
