/*
 * Shows transfer rules or other server content as HTML. onCreate picks a content code, either the
 * default or one passed at launch, and starts TransferPointInfoDescTask. That task fetches the
 * content and calls initView only when the server returns code 0, so until then the WebView stays
 * empty.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;

public class MemberPointTransInfoActivity extends BaseActivity {
    public static final String TITLE = "Title";
    public static final String CONTENTJSON = "ContentJSON";
    @InjectView(R.id.webView)
    WebView webView;
    private String content;
    /**
     * Content code sent to the server; onCreate replaces it when the launch intent carries a
     * non-empty CONTENTJSON.
     */
    private String strCode = "TranferPointInfo";

    @Override
    protected int getContentView() {
        return R.layout.activity_member_point_trans_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is changed only together with a custom code, so the one-argument launch leaves
        // both the title and the default code untouched.
        if (getIntent() != null && getIntent().getStringExtra(CONTENTJSON) != null
                && !getIntent().getStringExtra(CONTENTJSON).equals("")) {
            setTitle("" + getIntent().getStringExtra(TITLE));
            strCode = getIntent().getStringExtra(CONTENTJSON);
        }
        TransferPointInfoDescTask transferPointInfoDescTask = new TransferPointInfoDescTask(this);
        transferPointInfoDescTask.execute();
    }

    /**
     * Called from processResponse once content is set, not from onCreate.
     */
    public void initView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MemberPointTransInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * strCode travels as CONTENTJSON and, when non-empty, replaces the default content code.
     */
    public static void launch(Activity activity, String title, String strCode) {
        Intent intent = new Intent(activity, MemberPointTransInfoActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(CONTENTJSON, strCode);
        activity.startActivity(intent);
    }

    class TransferPointInfoDescTask extends EsliteSOAPTask {
        SOAPTask.ContentDesc desc;

        SOAPTask.ContentDesc ResDesc;
        private Activity activity;

        TransferPointInfoDescTask(Activity activity) {
            super(activity);
            this.activity = activity;
            API_FAIL_TYPE = STAY;
        }

        @Override
        protected void onPreExecute() {
            // strCode is read when the task executes, so it holds the value onCreate settled on
            // before calling execute.
            desc = new SOAPTask.ContentDesc(strCode);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.ContentDesc) invokeSoapRequestParseResponse(activity, desc);
            // A null parsed reply maps to code 112 and reaches the default branch.
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            switch (resultCode) {
                case 0:
                    content = ResDesc.content;
                    initView();
                    break;

                // Any non-zero code shows the server's RM message and leaves the page empty.
                case -1:
                    Utility.showCommonDialog(this.activity, ResDesc.RM);
                    break;
                default:
                    Utility.showCommonDialog(this.activity, ResDesc.RM);
                    break;
            }
        }


    }
}
