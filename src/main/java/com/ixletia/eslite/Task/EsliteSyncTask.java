/*
 * Base for scheduled sync tasks that tracks a public status field next to the SOAP request. Status
 * is STAT_PENDING at construction, STAT_RUNNING once work starts and STAT_FAIL on cancel; this
 * class never sets STAT_SUCESS. Codes 111, 112 and 115 call cancelAllTask instead of
 * processResponse. dissmissDialog runs after either path.
 */
package com.ixletia.eslite.Task;

import android.app.Activity;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.ksoap2.SoapFault;

public abstract class EsliteSyncTask extends EsliteBaseSoapTask {

	/** 執行狀態:等候 **/
	public static final int STAT_PENDING = 2;
	/** 執行狀態:執行中 **/
	public static final int STAT_RUNNING = 0;
	/** 執行狀態:完成 **/
	public static final int STAT_SUCESS = 1;
	/** 執行狀態:失敗 **/
	public static final int STAT_FAIL = -1;
	/** 目前的執行狀態 **/
	public int status;

	/**
	 * 執行排程用同步任務
	 * 
	 * @param act
	 */
	protected EsliteSyncTask(Activity act) {
		currentActivityWR = new WeakReference<Activity>(act);
		status = STAT_PENDING;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		status = STAT_RUNNING;
		int RC;
		try {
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
		// A late cancel does not become 113 here; instead onPostExecute returns early when the
		// task is cancelled.
		return RC;
	}

	@Override
	protected void onPostExecute(Integer RC) {
		if (isCancelled())
			return;
		switch (RC) {
		case 111:

			cancelAllTask();
			break;
		case 112:

			cancelAllTask();
			break;

		case 115:
			cancelAllTask();
			break;
		default:
			// Code 113 from an interrupt reaches processResponse.
			processResponse(RC);
		}

		dissmissDialog();

	}

	protected abstract void cancelAllTask();

	protected abstract void dissmissDialog();

	@Override
	protected void onCancelled() {
		status = STAT_FAIL;
		super.onCancelled();
	}

	/**
	 * Do sth while doInBackround is finish without connection error
	 * 
	 * @param RC
	 *            從伺服器傳回的狀態碼或者是client偵測到的錯誤嘛
	 */
	protected abstract void processResponse(int RC);

	protected abstract int sendRequest(Object... params) throws Exception;

}
