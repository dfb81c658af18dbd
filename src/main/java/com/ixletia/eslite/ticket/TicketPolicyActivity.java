/*
 * Shows the coupon policy as HTML in a web view. onCreate sets the title and starts
 * ContactServiceContentTask with the key "ECouponInfo". The task's showContent callback dismisses
 * its progress dialog, applies wide-viewport, overview and zoom settings, and loads the returned
 * string. launchForTicketPolicy and finish apply matching slide-in and slide-out transitions when
 * the screen opens and closes.
 */
package com.ixletia.eslite.ticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Picture;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.InjectView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.BaseSoapFragmentTask;
import com.ixletia.eslite.Task.ContentBaseSoapTask;

public class TicketPolicyActivity extends BaseActivity {
    @InjectView(R.id.webView)
    WebView webView;
    protected BaseSoapFragmentTask baseSoapFragmentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null)
            finish();
        setTitle(getString(R.string.ticket_policy));
        getView();
    }

    private void getView() {
        baseSoapFragmentTask = new ContactServiceContentTask(this);
        baseSoapFragmentTask.execute("ECouponInfo");
    }

    /**
     * The layout must contain a view with id webView for the injector to bind.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    public static void launchForTicketPolicy(Activity activity) {
        Intent intent = new Intent(activity, TicketPolicyActivity.class);
        activity.startActivity(intent);
        // Called right after startActivity so the slide-left animation applies to this launch.
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-right animation applies to closing.
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    class ContactServiceContentTask extends ContentBaseSoapTask {

        ContactServiceContentTask(Activity activity) {
            super(activity);
        }

        @SuppressWarnings("all")
        @Override
        public void showContent(String news) {
            // The progress dialog comes from the task base class and is dismissed once content is
            // ready.
            currentProgressDialog.dismiss();
            WebSettings webviweSetting = webView.getSettings();
            webviweSetting.setLoadWithOverviewMode(true);
            webviweSetting.setUseWideViewPort(true);
            webviweSetting.setBuiltInZoomControls(true);
            webviweSetting.setTextSize(WebSettings.TextSize.SMALLER);
            // Loads the string directly as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, news, "text/html", "utf-8", null);
            // The listener removes itself on the first new picture, so its callback runs only
            // once.
            webView.setPictureListener(new MyPictureListener() {
                @Override
                public void onNewPicture(WebView view, Picture picture) {
                    webView.setPictureListener(null);
                }
            });
        }
    }
}
