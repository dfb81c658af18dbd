/*
 * Shows a pull-to-refresh list of fan news items fetched through a FanNewsReceiver. LoadViewTask
 * loads it at creation behind a progress dialog and builds a new adapter, while GetDataTask runs
 * on each pull and hands new data to the existing adapter. Both tasks share the receiver,
 * fanNewsArray and the adapter, and their disconnect drops the receiver's HTTP request. Link and
 * video items open a web view; other items open a detail screen for a result, and the returned
 * item is written back into its slot and into the tapped row's counters. The toolbar end text
 * opens a filter screen whose RC_REFRESH result reloads the list.
 */
package com.ixletia.eslite.fans;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.AbortableTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.common.WebviewActivity;
import com.localytics.android.LocalyticsSession;

import java.util.ArrayList;

public class FanNewsFeedActivity extends BaseActivity {
    /**
     * Serves both as the request code for the filter screen and as the result code that screen
     * must return to trigger a reload.
     */
    public static final int RC_REFRESH = 1001;
    private static final int RC_DETAIL = 1002;
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_IMAGE = "image";
    public static final String LISTDEBUG = "list_debug";
    public static final int SEE_DETAIL = 0;

    FanNewsReceiver newsRecv;
    FanNewsAdapter adapter;
    /**
     * Null until the first load succeeds; LoadViewTask assigns it from its background thread and
     * GetDataTask replaces it on the UI thread, and item clicks index into it.
     */
    ArrayList<FanNews> fanNewsArray = null;
    PullToRefreshListView lv;
    private ProgressDialog mProgressDialog;
    /**
     * Alias of this for use inside the anonymous listeners and inner tasks.
     */
    FanNewsFeedActivity mActivity = this;
    GetDataTask GDT;
    LoadViewTask LVT;
    private LocalyticsSession localyticsSession;
    private Button btn_filter;

    /**
     * Views of the last row opened in the detail screen, captured in onItemClick so the RC_DETAIL
     * result can update that row in place.
     */
    private TextView tmp_tv_title_share, tmp_tv_value_share, tmp_tv_title_like, tmp_tv_value_like, tmp_tv_seperator_like_and_share;

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == RC_REFRESH) {
            // Any other result from the filter screen leaves the list as it is.
            if (resultCode == RC_REFRESH) {
                if (mProgressDialog != null) {
                    // Dismiss is wrapped so a dialog that can no longer be dismissed does not stop
                    // the reload.
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception ex) {
                    }
                }
                // The previous task goes to Utility.stopTask before a new LoadViewTask replaces
                // it, which rebuilds the adapter.
                Utility.stopTask(LVT);
                LVT = new LoadViewTask();
                LVT.execute();
            }
        } else if (requestCode == RC_DETAIL) {
            // Data is null when the detail screen finishes without setting a result, and then
            // nothing is updated.
            if (data != null) {
                Bundle bundle = data.getExtras();
                FanNews rFanNews;
                rFanNews = (FanNews) bundle.getSerializable("FanNews");

                // Index stamped on the item in onItemClick, so the returned item goes back to the
                // slot it came from.
                int tmpP = rFanNews.position;
                if (newsRecv.fanNewsArray != null) {
                    newsRecv.fanNewsArray.set(tmpP, rFanNews);

                    // The tapped row's views are changed directly; a count of zero hides both its
                    // value and its title.
                    tmp_tv_value_like.setText("" + rFanNews.likeCount);
                    if (rFanNews.likeCount == 0) {
                        tmp_tv_value_like.setVisibility(View.GONE);
                        tmp_tv_title_like.setVisibility(View.GONE);
                    } else {
                        tmp_tv_value_like.setVisibility(View.VISIBLE);
                        tmp_tv_title_like.setVisibility(View.VISIBLE);
                    }

                    tmp_tv_value_share.setText("" + rFanNews.shareCount);
                    if (rFanNews.shareCount == 0) {
                        tmp_tv_value_share.setVisibility(View.GONE);
                        tmp_tv_title_share.setVisibility(View.GONE);
                    } else {
                        tmp_tv_value_share.setVisibility(View.VISIBLE);
                        tmp_tv_title_share.setVisibility(View.VISIBLE);
                    }
                    // The separator shows only when both counts are nonzero; for example 3 likes
                    // and 0 shares hides it.
                    if (rFanNews.shareCount == 0 || rFanNews.likeCount == 0) {
                        tmp_tv_seperator_like_and_share.setVisibility(View.GONE);
                    } else {
                        tmp_tv_seperator_like_and_share.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContentView() {
        return R.layout.newsfeed_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any task starts, since both tasks and their disconnect read newsRecv.
        newsRecv = new FanNewsReceiver(getApplication());
        getToolBarEndText().setText(R.string.news_feed_setting);

        lv = (PullToRefreshListView) findViewById(R.id.list);
        // Kept hidden until LoadViewTask attaches an adapter, so a pull cannot start before one
        // exists.
        lv.setVisibility(View.GONE);
        lv.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        // Each pull calls the adapter's cancelGNT, then hands the previous GetDataTask to
        // Utility.stopTask and starts a fresh one.
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (adapter != null)
                    adapter.cancelGNT();

                Utility.stopTask(GDT);
                GDT = new GetDataTask();
                GDT.execute();
            }
        });
        // Scrolling is blocked while a refresh runs.
        lv.setScrollingWhileRefreshingEnabled(false);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // the pull-to-refresh header occupies the first row
                final int mPosition = position - 1;
                // The header row shifts positions by one: tapping the first news row gives
                // position 1, index 0.
                final FanNews tmpN = fanNewsArray.get(mPosition);
                // Link and video items open their permalink in WebviewActivity without expecting a
                // result.
                if (tmpN.type.equals("link") || tmpN.type.equals("video")) {
                    Intent intent = new Intent(mActivity, WebviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", tmpN.permalink);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    // Saved so onActivityResult can write the returned counts into this row.
                    tmp_tv_title_share = (TextView) view.findViewById(R.id.tv_title_share);
                    tmp_tv_value_share = (TextView) view.findViewById(R.id.tv_value_share);
                    tmp_tv_title_like = (TextView) view.findViewById(R.id.tv_title_like);
                    tmp_tv_value_like = (TextView) view.findViewById(R.id.tv_value_like);
                    tmp_tv_seperator_like_and_share = (TextView) view.findViewById(R.id.tv_seperator_like_and_share);

                    Intent intent = new Intent(mActivity, FanNewsFeedDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The position travels with the serialized item so the result can find its
                    // slot.
                    tmpN.position = mPosition;
                    bundle.putSerializable("FanNews", tmpN);
                    intent.putExtras(bundle);
                    mActivity.startActivityForResult(intent, RC_DETAIL);
                    mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        });

        // Initial load; its onPostExecute creates the adapter and reveals the list.
        Utility.stopTask(LVT);
        LVT = new LoadViewTask();
        LVT.execute();

        // The session is opened and uploaded once here, then reopened in onResume and closed and
        // uploaded in onPause.
        localyticsSession = new LocalyticsSession(this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.upload();

    }

    @Override
    public void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Fanpage");
    }

    //-->localytics
    protected void onResume() {
        super.onResume();
        localyticsSession.open();
    }

    protected void onPause() {
        localyticsSession.close();
        localyticsSession.upload();
        super.onPause();
    }
    //<--localytics

    //back键
    @Override
    public void onBackPressed() {
        // All three background jobs are cancelled before leaving; the GetDataTask error dialog
        // also exits through this method.
        if (LVT != null)
            LVT.cancel(true);
        if (adapter != null)
            adapter.cancelGNT();
        if (GDT != null)
            GDT.cancel(true);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_reverse, R.anim.slide_in_reverse);
    }

    @Override
    protected void onDestroy() {
        Utility.stopTask(LVT);
        Utility.stopTask(GDT);
        if (mProgressDialog != null) mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Refresh task: it fetches into newData off the UI thread and publishes it only in
     * onPostExecute.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Integer> implements AbortableTask {
        private ArrayList<FanNews> newData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, the task cancels itself and ends the pull indicator; a cancelled
            // AsyncTask calls onCancelled instead of onPostExecute, so no error dialog appears.
            if (!Utility.hasNetworkConnection(mActivity)) {
                cancel(true);
                lv.onRefreshComplete();
            }
        }

        public void disconnect() {
            if (newsRecv != null && newsRecv.mHttpRequest != null) {
                newsRecv.mHttpRequest.disconnect();
            }
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // Returns early when cancelled before work began, such as the offline case in
            // onPreExecute.
            if (isCancelled()) {
                return -1;
            }
            try {
                newData = newsRecv.update();

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from update becomes -1, which onPostExecute turns into the error
                // dialog.
                return -1;
            }
            Log.d("working", " adapter done");
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A failed refresh offers only a confirm button, and both confirming and cancelling
            // call onBackPressed, so the screen closes.
            if (result == -1) {
                if (mActivity != null) {
                    final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.connect_error_retry)
                            .setCancelable(true)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mActivity.onBackPressed();
                                }
                            })
                            .create();
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            mActivity.onBackPressed();
                        }
                    });
                    // Touches outside are ignored, but the back key still cancels because the
                    // dialog is cancelable, which runs onCancel.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // The button colour is set in onShow because AlertDialog creates its
                            // buttons only when the dialog is shown.
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                        }
                    });
                    dialog.show();
                }
            } else {
                fanNewsArray = newData;
                // Relies on LoadViewTask having built the adapter, which holds because the list is
                // hidden until then.
                adapter.setDATA(fanNewsArray);
                PullToRefreshListView lv = (PullToRefreshListView) findViewById(R.id.list);
                lv.onRefreshComplete();
            }
        }
    }


    /**
     * Initial and filter-triggered load; each success replaces the adapter.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Integer> implements AbortableTask {
        public void disconnect() {
            if (newsRecv != null && newsRecv.mHttpRequest != null) {
                newsRecv.mHttpRequest.disconnect();
            }
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            if (isCancelled()) {
                return -1;
            }
            try {
                // Writes fanNewsArray from the background thread; onPostExecute reads it after
                // doInBackground returns.
                fanNewsArray = newsRecv.update();

            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            Log.d("working", " adapter done");
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.d("working", "onPostExe iscancelled:" + isCancelled());
            if (result == 1) {
                // A new adapter is built on each success, dropping any previous one.
                adapter = new FanNewsAdapter(mActivity, fanNewsArray, newsRecv);
                PullToRefreshListView lv = (PullToRefreshListView) findViewById(R.id.list);
                lv.setAdapter(adapter);
                lv.setVisibility(View.VISIBLE);
            } else {
                // Unlike GetDataTask, a failure here only shows a dismissible message and stays on
                // the screen, with the list still hidden if nothing was loaded before.
                if (mActivity != null) {
                    final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.connect_error_retry)
                            .setCancelable(true)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                        }
                    });
                    dialog.show();
                }
            }
            // The progress dialog is dismissed on success and on failure alike.
            if (mProgressDialog != null) mProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, the task cancels itself without a progress dialog or message, so on first
            // load the list simply stays hidden.
            if (Utility.hasNetworkConnection(mActivity)) {
                mProgressDialog = ProgressDialog.show(mActivity, "", "", true, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the progress dialog cancels whichever task LVT currently
                        // holds.
                        LVT.cancel(true);
                        dialog.dismiss();
                    }
                });
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Swallows the first press of the search key while loading; repeats and
                        // other keys pass through.
                        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                            return true; // consume this event
                        }
                        return false;
                    }
                });
            } else {
                cancel(true);
            }
        }
    }


    /**
     * Bound to the toolbar end text through the view injector; with no network the tap does
     * nothing.
     */
    @OnClick(R.id.end_text)
    void lauchFilter() {
        if (Utility.hasNetworkConnection(mActivity)) {
            Intent intent = new Intent(mActivity, FanNewsFeedFilterActivity.class);
            mActivity.startActivityForResult(intent, RC_REFRESH);
            mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

}
