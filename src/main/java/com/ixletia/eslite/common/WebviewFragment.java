package com.ixletia.eslite.common;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixletia.eslite.R;
import com.ixletia.eslite.member.FrontFragment;

/**
 * Shows a link inside MemberActivity's front container, under a toolbar with the given background
 * and title.
 */
public class WebviewFragment extends FrontFragment {

    private String url;
    private int navBgRes;
    private String title;
    private WebView webView;

    public WebviewFragment() {}

    public WebviewFragment(String url, @DrawableRes int navBgRes, String title) {
        this.url = url;
        this.navBgRes = navBgRes;
        this.title = title;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_webview_url;
    }

    @Override
    public void onCreateView(View rootView, Bundle savedInstanceState) {
        setTitle(title);
        getToolBarBg().setImageResource(navBgRes);
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        // Links found in texts may start with "www." and no scheme.
        webView.loadUrl(URLUtil.guessUrl(url));
    }

    /**
     * Goes one page back when the WebView can, and says so; false means the fragment may close.
     */
    public boolean checkWVStack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void closeFragment() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
