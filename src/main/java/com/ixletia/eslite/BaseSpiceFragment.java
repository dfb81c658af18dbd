package com.ixletia.eslite;

import android.support.v4.app.Fragment;

import com.ixletia.eslite.network.BackendService;
import com.octo.android.robospice.SpiceManager;

/**
 * Fragment with its own SpiceManager for backend requests, running from onStart to onStop.
 */
public class BaseSpiceFragment extends Fragment {

	private SpiceManager backendSpiceManager = new SpiceManager(BackendService.class);

	@Override
	public void onStart() {
		backendSpiceManager.start(getActivity());
		super.onStart();
	}

	@Override
	public void onStop() {
		backendSpiceManager.shouldStop();
		super.onStop();
	}

	public SpiceManager getBackendSpiceManager() {
		return backendSpiceManager;
	}
}
