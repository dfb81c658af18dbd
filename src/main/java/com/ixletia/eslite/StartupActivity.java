/*
 * Activity with no behaviour beyond the lifecycle forwarding of its parent class.
 */
package com.ixletia.eslite;

import android.os.Bundle;

public class StartupActivity extends RegisterActivityLifecycleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
