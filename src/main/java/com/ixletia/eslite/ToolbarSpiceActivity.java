package com.ixletia.eslite;

import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * A BaseActivity that runs backend requests for callers holding only the activity (MyApplication's
 * config request).
 */
public abstract class ToolbarSpiceActivity extends BaseActivity {

	public <T> void backendSpiceExecute(SpiceRequest<T> request, RequestListener<T> listener) {
		getBackendSpiceManager().execute(request, listener);
	}
}
