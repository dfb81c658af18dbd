package com.ixletia.eslite.Task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Deletes the entries of a directory and then the directory itself off the UI thread, one level
 * deep. doFollowingTask runs afterwards unless the task is cancelled.
 */
public abstract class DeleteDirTask extends AsyncTask<Void,Void,Void> {
	protected boolean showProgressing = true;
	String filePath;
	protected WeakReference<ProgressDialog> currentProgressbarWR;
	protected WeakReference<Activity> currentActivityWR;
	
	/**
	 * 構造方法
	 * 
	 * @param filePath
	 *            要刪除的目錄路徑
	 * @param act
	 *            get Activity
	 */
	public DeleteDirTask(String filePath ,Activity act) {
		this.filePath = filePath;
		currentActivityWR = new WeakReference<Activity>(act);
	}

	@Override
	protected Void doInBackground(Void... params) {
		File folder = new File(filePath); 
		if(folder.isDirectory()){
			String[] children = folder.list();  
			//刪除目錄中的檔案
			for (int i=0; i<children.length; i++) {   
				File name = new File(folder, children[i]);
				// Retries every 100 ms until the entry is gone or a delete fails. Cancellation ends the
				// task, and an interrupt moves on to the next entry.
				while (name.exists()) {
					if (!name.delete())
						break;
					if (isCancelled())
						return null;
					try {  
						Thread.sleep(100);  
					} catch (InterruptedException e) {  
						// Leaves only the retry loop for this entry.
						break;
					}  
				}
			}  
		}
		// Retries without delay until the path is gone, a delete fails or the task is cancelled.
		// A plain file at filePath is deleted here.
		while (folder.exists()) {
			if (!folder.delete())
				break;
			if (isCancelled())
				break;
		}
		
		return null;
	
	}

	

	/**
	 * 執行此工作之前，可由{@link #showProgressing}去決定是否要開啟進度條。
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Cancelling the dialog calls cancel(true), which interrupts the sleeping worker thread.
		if (showProgressing) {
			// 開啟進度條
			Activity currentActivity = currentActivityWR.get();
			ProgressDialog mProgressDialog = ProgressDialog.show(
					currentActivity,
					"",
					"",
					true,
					true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							cancel(true);
						}
					});
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							return (keyCode == KeyEvent.KEYCODE_SEARCH && event
									.getRepeatCount() == 0);
						}
					});

			currentProgressbarWR = new WeakReference<ProgressDialog>(
					mProgressDialog);
		}
	}

	@Override
	protected void onPostExecute(Void RC) {
		// 停止進度條動畫
		if (showProgressing)
			try {
				ProgressDialog mProgressDialog = currentProgressbarWR.get();
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception e) {

				return;
			}
		// Not reached after cancellation, because AsyncTask then calls onCancelled instead.
		doFollowingTask();

	}

	/**
	 * Do following task after the directory has been deleted
	 */
	protected abstract void doFollowingTask();

}
