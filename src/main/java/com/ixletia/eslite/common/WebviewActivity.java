package com.ixletia.eslite.common;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;

/**
 * Opens the link given under the "url" extra inside the app. Links stay in the same WebView, and
 * back goes back through its history before closing the screen.
 */
public class WebviewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        // Links found in texts may start with "www." and no scheme.
        webView.loadUrl(URLUtil.guessUrl(getIntent().getExtras().getString("url")));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
