/*
 * Inflates activity_base without attaching it, nests the subclass layout in its base_content and
 * injects views, makes the toolbar's navigation icon act as the activity's Back, and only then
 * runs the subclass hook; the returned root becomes the fragment's view.
 */
package com.ixletia.eslite;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Fragment shown over its activity with its own toolbar (activity_base); getContentView fills
 * the space below it. Views are injected before onCreateView(View, Bundle) runs.
 */
public abstract class BaseFragment extends Fragment {

	protected Toolbar toolbar;
	TextView endText;

	@LayoutRes
	protected abstract int getContentView();

	public abstract void onCreateView(View rootView, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View rootView = inflater.inflate(R.layout.activity_base, container, false);
		inflater.inflate(getContentView(), (ViewGroup) rootView.findViewById(R.id.base_content), true);
		// Must come before the listener below, as toolbar stays null until views are injected.
		ButterKnife.inject(this, rootView);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		onCreateView(rootView, savedInstanceState);
		return rootView;
	}

	public TextView getToolBarEndText() {
		return endText;
	}
}
