/*
 * Shows a no-title dialog with a Facebook login button that asks for publish_actions and a
 * LikeView that likes the post in fanNews, each sized to half the screen width. The caller must
 * assign fanNews before show(). onCreate dismisses the dialog when fanNews is null, and
 * onCreateView points the LikeView at fanNews.permalink only when it is set. A tap on the LikeView
 * also sends one analytics event through MyApplication when the device has a connection. The
 * caller fills the public TextView fields with the list row's counter views.
 */
package com.ixletia.eslite.fans;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.widget.LikeView;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

import java.util.Arrays;
import java.util.List;

public class FBLikeFragment extends DialogFragment {
	private static final String TAG = "FacebookFragment";

	private String mDescription;
	private String mName;
	private String mLink;
	private String mPicture;
	private String mFilePath;
	private LikeView likeButton;
	private LoginButton authButton;
	private View ll;
	public TextView tv_value_like;
	public TextView tv_seperator_like_and_share;
	public TextView tv_title_like;
	public TextView tv_value_share;
	public TextView tv_title_share;
	private boolean isLogin = false;
	private boolean isCancel = false;
	public FanNews fanNews;
	private FragmentActivity mActivity;
	private ProgressBar pBar;

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before inflation, since the layout contains the Facebook SDK's LoginButton and
		// LikeView widgets.
		FacebookSdk.sdkInitialize(getActivity());
		View view = inflater.inflate(R.layout.facebook_like, container, false);
		ll = view.findViewById(R.id.ll_like);
		// Alpha 225 of 255 leaves the panel background about 88% opaque; the layout must give
		// ll_like a background or this throws.
		ll.getBackground().setAlpha(225);
		int width = Utility.getScreenWidth(getActivity());
		authButton = (LoginButton) view.findViewById(R.id.authButton);
		// Ties the login flow to this fragment, so its result comes back through the fragment
		// rather than the activity.
		authButton.setFragment(this);

		List<String> permissionNeeds = Arrays.asList("publish_actions");
		authButton.setPublishPermissions(permissionNeeds);
		ViewGroup.LayoutParams layoutParams = authButton.getLayoutParams();
		// Edits the params object in place before layout, so no setLayoutParams call is needed; on
		// a 1080 px screen the button gets 540 px.
		layoutParams.width = width / 2;

		likeButton = (LikeView) view.findViewById(R.id.shareButton);
		// The like targets the post. A dialog recreated by the system has no post and is closing.
		if (fanNews != null) {
			likeButton.setObjectIdAndType(fanNews.permalink, LikeView.ObjectType.OPEN_GRAPH);
		}
		layoutParams = likeButton.getLayoutParams();
		layoutParams.width = width / 2;

		pBar = (ProgressBar) view.findViewById(R.id.facebook_pbar);
		likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a connection the tap only goes to the LikeView's own handling; no tracker
				// event is sent.
				if (Utility.hasNetworkConnection(getActivity())) {
					((MyApplication) getActivity().getApplication())
							.sendOneTrackerEvent("uiAction",
									"Fanpage Item Like", "讚粉絲團文章");
				}
			}
		});
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));// 去除dialog灰色邊框
		getDialog().setCanceledOnTouchOutside(true);// 添加此行是dialog,點擊dilalog之外背景能消失
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);// 去除標題bar
		// onCreate runs before onCreateView, so a null fanNews closes the dialog before any view
		// is built.
		if (fanNews == null) {
			this.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		isCancel = true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		getActivity();
	}
}
