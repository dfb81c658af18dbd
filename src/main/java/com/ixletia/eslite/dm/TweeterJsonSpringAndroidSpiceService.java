/*
 * Spice service whose cache keeps request results in files, through a single persister for
 * InputStream results.
 */
package com.ixletia.eslite.dm;

import android.app.Application;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.binary.InFileInputStreamObjectPersister;
import com.octo.android.robospice.persistence.exception.CacheCreationException;

/**
 * Runs the DM page downloads (MyBinaryRequest, InputStream results) of the DM fragments.
 */
public class TweeterJsonSpringAndroidSpiceService extends SpiceService {

	@Override
	public CacheManager createCacheManager(Application application) throws CacheCreationException {
		CacheManager cacheManager = new CacheManager();
		// This is the only persister added, so only InputStream results can be cached by this
		// service.
		cacheManager.addPersister(new InFileInputStreamObjectPersister(application));
		return cacheManager;
	}
}
