package com.ixletia.eslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.network.BackendService;
import com.octo.android.robospice.SpiceManager;

/**
 * Base of the app's screens. The layout from getContentView is placed under a Toolbar (ids
 * toolbar, end_text, exit in activity_base) and the views are injected, so subclasses never call
 * ButterKnife themselves. Lifecycle events reach MyApplication through the base class.
 */
public abstract class BaseActivity extends RegisterActivityLifecycleActivity {

	public interface OptionItemListener {
		void onOptionItemSelected(MenuItem item);
	}

	protected Activity mContext;
	protected Toolbar toolbar;
	TextView endText;
	ImageView exit;

	private OptionItemListener optionItemListener;
	/** Runs the REST requests of network.BackendQuery while the screen is started. */
	private SpiceManager backendSpiceManager = new SpiceManager(BackendService.class);

	@LayoutRes
	protected abstract int getContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_base);
		ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
		getLayoutInflater().inflate(getContentView(), content, true);
		ButterKnife.inject(this);
		// The navigation icon reaches onOptionsItemSelected as android.R.id.home.
		setSupportActionBar(toolbar);
	}

	@Override
	protected void onStart() {
		backendSpiceManager.start(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		backendSpiceManager.shouldStop();
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		if (optionItemListener != null) {
			optionItemListener.onOptionItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	public void setOptionItemListener(OptionItemListener optionItemListener) {
		this.optionItemListener = optionItemListener;
	}

	public SpiceManager getBackendSpiceManager() {
		return backendSpiceManager;
	}

	public TextView getToolBarEndText() {
		return endText;
	}

	public void setExitIcon(int resId) {
		exit.setImageResource(resId);
		setExitIconVisible();
	}

	public void setExitIconVisible() {
		exit.setVisibility(View.VISIBLE);
	}

	/** The exit icon closes the screen unless a subclass binds its own click. */
	void exit() {
		finish();
	}

	/** Activity.showDialog(int) with a string resource id shows that string as a message. */
	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(id)
				.setPositiveButton(R.string.confirm, null).create();
	}

	/** Reports a viewed page (wdsAPPViewStatistics) for the logged-in user, or with an empty GUID. */
	public void record(String viewName, String viewValue) {
		new RecordTask(this, viewName, viewValue).execute();
	}

	private static class RecordTask extends EsliteSOAPTask {
		private final Activity activity;
		private final String viewName, viewValue;

		RecordTask(Activity activity, String viewName, String viewValue) {
			super(activity);
			this.activity = activity;
			this.viewName = viewName;
			this.viewValue = viewValue;
			showProgressing = false;
			API_FAIL_TYPE = STAY;
		}

		@Override
		protected int sendRequest(Object... params) throws Exception {
			String guid = AppHelper.checkLogin(activity) ? AppHelper.getGUID(activity) : null;
			SOAPTask.RecordDesc desc = new SOAPTask.RecordDesc(guid == null ? "" : guid, viewName, viewValue);
			SOAPTask.RecordDesc result = (SOAPTask.RecordDesc) invokeSoapRequestParseResponse(activity, desc);
			return result != null ? result.RC : 112;
		}

		@Override
		protected void processResponse(int resultCode) {
		}
	}
}
