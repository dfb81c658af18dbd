/*
 * Shows a no-title dialog with a Facebook login button that asks for publish_actions and a
 * ShareButton that shares the link passed to newInstance, each half the screen width. newInstance
 * puts the message and link into the fragment's arguments, which the framework restores after
 * recreation. fanNews is a plain field that the caller sets between newInstance and show().
 * onCreate dismisses the dialog whenever fanNews is null, so a recreated dialog closes itself.
 * onCreateView reads only the link argument and builds a ShareLinkContent from it.
 */
package com.ixletia.eslite.fans;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.FBShareEditFragment;
import com.ixletia.eslite.common.Utility;

import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class  FBShareFragment extends DialogFragment {
	private static final String TAG = "FacebookFragment";

	private String mDescription;
	private String mName;
	private String mLink;
	private String mPicture;
	private String mFilePath;
	private ShareButton shareButton;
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
	private FBShareEditFragment mFBShareEditFragment;
	public boolean not_from_fans=false;//確保不是從粉絲團文章過來的來源

	private static final String MESSAGE = "message";
	private static final String SHARE_LINK = "share_link";
	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Initialised before inflation because the layout holds the SDK's LoginButton and
		// ShareButton.
		FacebookSdk.sdkInitialize(getActivity());
		View view = inflater.inflate(R.layout.facebook_share, container, false);
		ll = view.findViewById(R.id.ll_share);
		// Sets the ll_share background to alpha 225 of 255, about 88% opaque; the layout must give
		// it a background or this throws.
		ll.getBackground().setAlpha(225);
		int width = Utility.getScreenWidth(getActivity());
		authButton = (LoginButton) view.findViewById(R.id.authButton);
		authButton.setFragment(this);
		
		List<String> permissionNeeds = Arrays.asList("publish_actions");
		authButton.setPublishPermissions(permissionNeeds);
		ViewGroup.LayoutParams layoutParams = authButton.getLayoutParams();
		// Half the screen width, e.g. 540 px of 1080, set on the params object before layout.
		layoutParams.width = width/2;
	

		shareButton = (ShareButton) view.findViewById(R.id.shareButton);
		// getArguments() is null unless the fragment came from newInstance, so direct construction
		// fails here.
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(
						Uri.parse(getArguments()
								.getString(SHARE_LINK)))
				.build();
		shareButton.setShareContent(content);
		layoutParams = shareButton.getLayoutParams();
		layoutParams.width = width/2;
		
		pBar = (ProgressBar) view.findViewById(R.id.facebook_pbar);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));//去除dialog灰色邊框
		getDialog().setCanceledOnTouchOutside(true);//添加此行是dialog,點擊dilalog之外背景能消失
		return view;
	}

	/**
	 * Use this rather than the constructor: onCreateView reads the arguments it sets, and the
	 * framework restores them on recreation.
	 */
	public static FBShareFragment newInstance(String message,String link) {
		
        FBShareFragment mFragment = new FBShareFragment();

        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        // Stored with putSerializable, but a String is Serializable, so getString returns the same
        // object.
        args.putSerializable(SHARE_LINK, link);
  

        mFragment.setArguments(args);
        return mFragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);//去除標題bar
		if(fanNews==null){
			// dismiss() does not end onCreate, so mActivity is still assigned afterwards.
			this.dismiss();
		}
		this.mActivity=getActivity();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		isCancel=true;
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
	}
}
