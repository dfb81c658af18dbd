/*
 * Shows one of two policy texts as HTML in a web view, with the member policy first. onCreate and
 * both button handlers set isCardPolicy and call getView, which starts a new
 * ContactServiceContentTask with the content key for that policy. The task's showContent then
 * dismisses its progress dialog and loads the returned HTML into the same web view.
 */
package com.ixletia.eslite.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Picture;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.BaseSoapFragmentTask;
import com.ixletia.eslite.Task.ContentBaseSoapTask;

public class WebViewActivity extends BaseActivity{

    @InjectView(R.id.webView) WebView webView;
    protected BaseSoapFragmentTask baseSoapFragmentTask;
    private boolean isCardPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.policy_title));

        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        WebSettings webviweSetting = webView.getSettings();
        webviweSetting.setBuiltInZoomControls(true);
        webviweSetting.setDisplayZoomControls(false);

        isCardPolicy = false;//先打开member的规约

        getView();
    }

    @OnClick(R.id.btn_member)
    void btn_member(){
        isCardPolicy = false;
        getView();
    }

    @OnClick(R.id.btn_card)
    void btn_card(){
        isCardPolicy = true;
        getView();
    }

    private void getView(){
        baseSoapFragmentTask = new ContactServiceContentTask(this);
        // true (set by btn_card) selects "XAEquityDesc"; false (the default, and set by
        // btn_member) selects "XBEquityDesc".
        String s = isCardPolicy ? "XAEquityDesc":"XBEquityDesc";
        baseSoapFragmentTask.execute(s);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        activity.startActivity(intent);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    class ContactServiceContentTask extends ContentBaseSoapTask{
        ContactServiceContentTask(Activity activity) {
            super(activity);
        }

        @Override
        public void showContent(String content) {
            currentProgressDialog.dismiss();
            // A null base URL and history URL load the string as a standalone UTF-8 HTML page.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
                    null);
            // 加载完毕之后再重新设置PictureListener()
            webView.setPictureListener(new ContentBaseSoapTask.MyPictureListener() {
                @Override
                public void onNewPicture(WebView view, Picture arg1) {
                    // The listener clears itself on the first new picture, so it runs once per
                    // loaded page.
                    webView.setPictureListener(null);
                }
            });
        }
    }

}
