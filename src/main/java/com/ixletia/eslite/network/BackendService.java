/*
 * The base service is set up first in onCreate, and only then is BackendQuery registered, so its
 * calls resolve against the URL from getServerUrl.
 */
package com.ixletia.eslite.network;

import com.ixletia.eslite.GlobalConstant;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

/**
 * Runs the Backend_API requests: BackendQuery over Gson at GlobalConstant.BACKEND_API_URL.
 */
public class BackendService extends RetrofitGsonSpiceService {

	@Override
	public void onCreate() {
		super.onCreate();
		addRetrofitInterface(BackendQuery.class);
	}

	@Override
	protected String getServerUrl() {
		return GlobalConstant.BACKEND_API_URL;
	}
}
