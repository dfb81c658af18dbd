/*
 * Shows the outcome of a point transfer. launch puts the result HTML in an extra and finishes the
 * caller, getData reads that extra, and initView renders it in a WebView. The home and record
 * buttons are the exits, because the toolbar's navigation icon is cleared.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.home.MainActivity;

public class MemberPointTransDoneActivity extends BaseActivity {
    private static final String RESULT_CONTENT = "resultContent";
    @InjectView(R.id.webView)
    WebView mWebView;
    private String resultContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_member_point_trans_done;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.trans_point));
        toolbar.setNavigationIcon(null);
        getData();
        initView();
    }

    public void getData() {
        if (getIntent() == null) {
            finish();
        }
        resultContent = getIntent().getStringExtra(RESULT_CONTENT);
    }

    public void initView() {


        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        mWebView.setWebViewClient(new WebViewClient());


        // resultContent is HTML text loaded with an empty base URL; a plain WebViewClient keeps
        // any link loads inside this view.
        mWebView.loadDataWithBaseURL("", resultContent, "text/html", "UTF-8", "");

    }

    public static void launch(Activity activity, String resultContent) {
        Intent intent = new Intent(activity, MemberPointTransDoneActivity.class);
        intent.putExtra(RESULT_CONTENT, resultContent);
        activity.startActivity(intent);
        // Finishing the caller takes the screen that started the transfer off the back stack, so
        // leaving this screen does not return to it.
        activity.finish();
    }

    @OnClick({R.id.home, R.id.record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity, closing every
            // activity above it, and delivers the intent to that instance instead of creating a
            // new one.
            case R.id.home:
                Intent h = new Intent(MemberPointTransDoneActivity.this, MainActivity.class);
                h.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(h);
                break;
            case R.id.record:
                // Record only closes this screen, returning to whatever activity lies below it.
                finish();
                break;
        }
    }
}
