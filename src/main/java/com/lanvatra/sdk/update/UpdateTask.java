/*
 * Runs the download and unpacking of UpdateManager.doUpdate on a background thread, and tells the
 * listener on the UI thread before it starts and after it ends. doInBackground returns null on
 * success or the failure text, and onPostExecute uses that null to choose onUpdateSucc or
 * onUpdateFailed. When no listener is set, the outcome is dropped.
 */
package com.lanvatra.sdk.update;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 后台下载并解压交易页面更新包（见 UpdateManager.doUpdate），须在 CheckUpdateTask 之后执行
 */
public class UpdateTask extends AsyncTask<String, Void, String> {

	public interface IOnUpdateTaskListener {
		void onUpdateSucc();

		void onUpdateFailed(String msg);

		/** 开始更新前，在UI线程 */
		void onPreExecute();
	}

	private final Context mContext;
	private IOnUpdateTaskListener mListener;

	public UpdateTask(Context context) {
		mContext = context;
	}

	public void setOnUpdateTaskListener(IOnUpdateTaskListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute();
		}
	}

	/**
	 * @return 出错说明，成功时为 null
	 */
	@Override
	protected String doInBackground(String... args) {
		try {
			UpdateManager.getInstance().doUpdate(mContext);
			return null;
		} catch (Exception e) {
			return e.getMessage() == null ? e.toString() : e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String error) {
		if (mListener == null) {
			return;
		}
		if (error == null) {
			mListener.onUpdateSucc();
		} else {
			mListener.onUpdateFailed(error);
		}
	}
}
