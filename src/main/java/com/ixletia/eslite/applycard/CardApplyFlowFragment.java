/*
 * Fragment that shows card-application HTML in a WebView, with a button that opens
 * CardApplyActivity. onCreateView binds the views and sets up the WebView. It then starts an
 * ApplyFlowContentTask with "ApplyFlow", and that task's showContent loads the returned HTML into
 * the WebView. onDestroyView empties the root layout and tears the WebView down.
 */
package com.ixletia.eslite.applycard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.SoapBaseFragment;
import com.ixletia.eslite.Task.ContentBaseSoapTask;

public class CardApplyFlowFragment extends SoapBaseFragment {

    @InjectView(R.id.webview_applycard)
    WebView webview;
    @InjectView(R.id.root)
    RelativeLayout rl_root;

    public static CardApplyFlowFragment newInstance() {
        CardApplyFlowFragment fragment = new CardApplyFlowFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_apply_flow, container, false);
        // Must come before the WebView is configured, because webview is null until it is
        // injected.
        ButterKnife.inject(this, rootView);
        // 讓webview可以自適應大小
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);

        // Stored in the inherited baseSoapFragmentTask field. A new task starts each time the view
        // is created.
        baseSoapFragmentTask = new ApplyFlowContentTask(getActivity());
        baseSoapFragmentTask.execute("ApplyFlow");

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if( getActivity() != null) {
            ((MyApplication) getActivity().getApplication()).sendTrackerScreen("Apply New Card Flow");
        }
    }

    @OnClick(R.id.btn_applycard)
    void launchApplyCard(){
        CardApplyActivity.launch(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Empties the root layout, then stops, frees and destroys the WebView before the base
        // class teardown.
        rl_root.removeAllViews();
        webview.stopLoading();
        webview.freeMemory();
        webview.destroy();
        super.onDestroyView();
    }

    class ApplyFlowContentTask extends ContentBaseSoapTask {

        ApplyFlowContentTask(Activity currentActivity) {
            super(currentActivity);
        }

        @Override
        public void showContent(String response) {


            // Passing null as the base URL means the HTML has no base for resolving relative
            // links. The response is loaded as UTF-8 HTML.
            webview.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
            webview.setPictureListener(new MyPictureListener());
        }
    }
}
