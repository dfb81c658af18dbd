/*
 * Wraps a subclass SOAP request with a network check, a progress indicator and result routing.
 * onPreExecute cancels the task when offline; otherwise it shows either a caller-supplied view or
 * a progress dialog. doInBackground runs sendRequest and turns exceptions into codes 111, 112, 113
 * and 115. onPostExecute hides the indicator and forwards every other code to processResponse. The
 * constructors chain, and subclasses set showProgressing and API_FAIL_TYPE in their own
 * constructors before the task executes.
 */
package com.ixletia.eslite.Task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.ksoap2.SoapFault;

public abstract class EsliteSOAPTask extends EsliteBaseSoapTask {
	/**
	 * API_FAIL_TYPE values. onPostExecute filters the same four codes under each one; only the
	 * cancel listener treats BACK differently.
	 */
	protected final int STAY = 1;
	protected final int BACK = 2;
	protected final int ALWAYS_SUCESS = 3;
	/**
	 * When true, cancelling the dialog finishes the activity with a slide-right animation.
	 */
	Boolean progressCancelFinish = false;
	protected int API_FAIL_TYPE = BACK;

	/**
	 * 是否show出自己的進度條
	 **/
	protected boolean showProgressing = true;
	/**
	 * Dialog message; empty unless a constructor taking a message sets it.
	 */
	private CharSequence progressMsg = "";
	/**
	 * Set only by the View constructor, and it takes precedence over showProgressing both when
	 * showing and when hiding.
	 */
	private boolean showCustomProgressing = false;

	/** 自定義進度條 **/
	WeakReference<View> customProgressingWR = new WeakReference<View>(null);

	/**
	 * 構造方法
	 * <p>
	 * 預設{@link #showProgressing}為true以及{@link #API_FAIL_TYPE} 為 {@link #BACK}
	 * </p>
	 * 
	 * @param activity
	 *            get Activity
	 */
	protected EsliteSOAPTask(Activity activity) {
		// Replaces the empty reference inherited from EsliteBaseSoapTask.
		this.currentActivityWR = new WeakReference<Activity>(activity);
	}

	/**
	 * 構造方法 - 指定進度條內容
	 * <p>
	 * 預設{@link #showProgressing}為true以及{@link #API_FAIL_TYPE} 為 {@link #BACK}
	 * </p>
	 * 
	 * @param activity
	 *            get Activity
	 * @param progressMsg
	 *            進度條資訊
	 */
	protected EsliteSOAPTask(Activity activity, String progressMsg) {
		this(activity);
		this.progressMsg = progressMsg;
	}

	/**
	 * 構造方法 - 指定進度條內容與是否直接finish動作
	 * <p>
	 * 預設{@link #showProgressing}為true以及{@link #API_FAIL_TYPE} 為 {@link #BACK}
	 * </p>
	 * 
	 * @param activity
	 *            get Activity
	 * @param progressMsg
	 *            進度條資訊
	 * @param progressCancelFinish
	 *            取消進度條時是否finish目前的Activity
	 */
	protected EsliteSOAPTask(Activity activity, String progressMsg,
			boolean progressCancelFinish) {
		this(activity, progressMsg);
		this.progressCancelFinish = progressCancelFinish;
	}

	/**
	 * 構造方法 - 使用者自訂的progressbar
	 * <p>
	 * 預設{@link #API_FAIL_TYPE} 為 {@link #BACK}
	 * </p>
	 * 
	 * @param activity
	 *            get Activity
	 * @param customProgressingBar
	 *            使用者自訂進度條物件
	 */
	protected EsliteSOAPTask(Activity activity, View customProgressingBar) {
		// The custom view replaces the dialog, so currentProgressbarWR stays empty for this task.
		this(activity);
		this.customProgressingWR = new WeakReference<View>(customProgressingBar);
		this.showCustomProgressing = true;
	}

	/**
	 * 執行此工作之前，可由{@link #showProgressing}去決定是否要開啟進度條。
	 */
	@Override
	protected void onPreExecute() {

		Activity currentActivity = currentActivityWR.get();

		if (!Utility.hasNetworkConnection(currentActivity)) {
			// Cancelled before the request runs, so no indicator is shown.
			this.cancel(true);
		} else if (showCustomProgressing) {
			// 自定義進定條
			View customProgressing = customProgressingWR.get();
			// Shown here and hidden again in onPostExecute.
			customProgressing.setVisibility(View.VISIBLE);
		} else if (showProgressing) {
			// 開啟進度條
			ProgressDialog mProgressDialog = ProgressDialog.show(
					currentActivity, "", progressMsg, true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Example: with progressCancelFinish true and API_FAIL_TYPE BACK,
							// cancelling cancels the task, finishes the activity and then also
							// calls onBackPressed.
							dialog.dismiss();
							cancel(true);
							if (progressCancelFinish) {
								Activity mActivity = currentActivityWR.get();
								mActivity.finish();
								mActivity
										.overridePendingTransition(
												R.anim.slide_right_enter,
												R.anim.slide_right_exit);
							}
							if (API_FAIL_TYPE == BACK) {
								Activity mActivity = currentActivityWR.get();
								mActivity.onBackPressed();
							}
						}
					});
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// Consumes only the first press of the search key.
							return (keyCode == KeyEvent.KEYCODE_SEARCH && event
									.getRepeatCount() == 0);
						}
					});

			// Kept weakly; onPostExecute dismisses the dialog only if it is still reachable.
			currentProgressbarWR = new WeakReference<ProgressDialog>(
					mProgressDialog);
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// Do sth (connect to Server)
		int RC;
		try {
			// SoapFault maps to 111, IOException to 112, InterruptedException to 113 and any other
			// exception to 115.
			RC = sendRequest(params);
		} catch (SoapFault e) {
			return 111;
		} catch (IOException e) {
			return 112;
		} catch (InterruptedException e) {
			return 113;
		} catch (Exception e) {
			e.printStackTrace();
			return 115;
		}

		// A cancel during the request replaces the returned code with 113, which onPostExecute
		// then drops.
		return isCancelled() ? 113 : RC;

	}

	@Override
	protected void onPostExecute(Integer RC) {
		// 停止進度條動畫
		try {
			if (showCustomProgressing) {
				View customProgressing = customProgressingWR.get();
				customProgressing.setVisibility(View.GONE);
			} else if (showProgressing) {
				ProgressDialog mProgressDialog = currentProgressbarWR.get();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		} catch (Exception e) {

			// If hiding throws, for example because the custom view's reference returns null,
			// processResponse is skipped.
			return;
		}

		// Every branch drops 111, 112, 113 and 115 and passes anything else, such as a server RC
		// of 0 or -1, to processResponse.
		if (API_FAIL_TYPE == STAY) {
			switch (RC) {
			case 111:
			case 112:
			case 113:
			case 115:
				break;

			default:
				processResponse(RC);
			}
		} else if (API_FAIL_TYPE == ALWAYS_SUCESS) {
			switch (RC) {
			case 111:
			case 112:
			case 113:
			case 115:
				break;

			default:
				processResponse(RC);
			}
		} else {

			switch (RC) {
			case 111:
			case 112:
			case 113:
			case 115:
				break;
			default:
				processResponse(RC);
			}
		}

	}

	/**
	 * Runs on the worker thread; it returns a result code or throws to have one mapped.
	 */
	protected abstract int sendRequest(Object... params) throws Exception;

	/**
	 * Do sth while doInBackround is finish without connection error
	 * 
	 * @param RC
	 *            從伺服器傳回的狀態碼或者是client偵測到的錯誤嘛
	 */
	protected abstract void processResponse(int RC);

}
