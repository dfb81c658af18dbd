/*
 * Shows the logged-in member's personal push messages in a list and opens a message's url when it
 * is tapped. onCreateView binds the views and creates the adapter with this fragment as its click
 * callback. It then starts GetMemberMessageListTask when a guid is stored and the user is logged
 * in, and sets up the list. The task later calls displayList, which replaces the adapter's rows.
 */
package com.ixletia.eslite.notification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.message.MemberMessage;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 個人推播通知
 */
public class PrivateNotificationFragment extends Fragment implements GetMemberMessageListTask.Callback, PrivateNotificationAdapter.Callback {

    private static final String TAG = PrivateNotificationFragment.class.getSimpleName();

    @InjectView(R.id.notification_list)
    RecyclerView notificationList;

    @InjectView(R.id.empty_view)
    ViewGroup emptyView;

    private PrivateNotificationAdapter adapter;

    public GetMemberMessageListTask getMemberMessageListTask;

    public static PrivateNotificationFragment newInstance() {
        Log.i(TAG, "newInstance");

        Bundle args = new Bundle();
        PrivateNotificationFragment fragment = new PrivateNotificationFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_private_notification, container, false);
        ButterKnife.inject(this, view);

        // The adapter is created before initData starts the task, because the task's displayList
        // callback writes into it.
        adapter = new PrivateNotificationAdapter(this);

        initData();
        initList();

        return view;
    }

    private void initData() {
        String guid = AppHelper.getGUID(getActivity());
        Log.i(TAG, "initData: guid = " + guid + ", isLogin = " + AppHelper.checkLogin(getContext()));
        // Both a stored guid and a logged-in state are needed. Otherwise no request is sent and
        // the list keeps zero rows.
        if (guid != null && AppHelper.checkLogin(getContext())) {
            // Any earlier task in the field goes to Utility.stopTask before the field is replaced;
            // on the first call the field is still null.
            Utility.stopTask(getMemberMessageListTask);
            getMemberMessageListTask = new GetMemberMessageListTask(getActivity(), guid, PrivateNotificationFragment.this);
            getMemberMessageListTask.execute();
        }
    }

    private void initList() {
        notificationList.setAdapter(adapter);
        notificationList.setLayoutManager(new LinearLayoutManager(getContext()));
        notificationList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .drawable(R.drawable.line_divider)
                        .build());
    }

    @Override
    public void displayList(ArrayList<MemberMessage> memberMsgList) {
        if (memberMsgList.size() == 0) {
            Log.d(TAG, "displayList: drawable.show empty view");
        }

        // Clearing and then refilling the adapter's own list replaces every row. memberMsgList
        // must not be null, since its size is read above.
        adapter.getDataList().clear();
        adapter.getDataList().addAll(memberMsgList);
        adapter.notifyDataSetChanged();

        if (adapter.isEmpty()) {
        }
    }

    @Override
    public void onItemClick(String url) {
        // The url goes to ACTION_VIEW as given, and Uri.parse does not check it. If no installed
        // app can handle it, the ActivityNotFoundException is logged and nothing opens.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "onItemClick: no activity can open " + url, e);
        }
    }
}
