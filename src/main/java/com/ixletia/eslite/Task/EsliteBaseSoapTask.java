/*
 * Shared base for the SOAP tasks. It holds weak references to the progress dialog and the
 * activity, both empty until a subclass sets them.
 */
package com.ixletia.eslite.Task;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixletia.eslite.api.SOAPTask;

import java.lang.ref.WeakReference;

public abstract class EsliteBaseSoapTask extends SOAPTask
{
	/**目前進度條的WR**/
	protected WeakReference<ProgressDialog> currentProgressbarWR = new WeakReference<ProgressDialog>(null);
	/**目前context的WR**/
	protected WeakReference<Activity> currentActivityWR = new WeakReference<Activity>(null);
	
}
