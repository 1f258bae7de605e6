/*
 * Runs the update check of UpdateManager off the UI thread and reports back on the UI thread
 * through a listener. doInBackground finds a base directory and gives it to the shared
 * UpdateManager instance before calling doCheckUpdate. Any exception, including the
 * missing-directory one, becomes a stored message with a null result, and onPostExecute uses that
 * null to choose between the failure and success callbacks.
 */
package com.lanvatra.sdk.update;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvatra.sdk.common.CommonFileUtil;
import com.lanvatra.sdk.exception.SeltadexSdkException;

/**
 * 后台检查交易页面包是否需要更新（见 UpdateManager.doCheckUpdate），结果在UI线程回调：
 * onCheckUpdateSucc(0) 已是最新，非0 需要更新
 */
public class CheckUpdateTask extends AsyncTask<String, Void, Integer> {

	public interface IOnCheckUpdateTaskListener {
		void onCheckUpdateSucc(int res);

		void onCheckUpdateFailed(String msg);
	}

	private final Context mContext;
	private IOnCheckUpdateTaskListener mListener;
	private String mError;

	public CheckUpdateTask(Context context) {
		mContext = context;
	}

	public void setOnCheckUpdateTaskListener(IOnCheckUpdateTaskListener listener) {
		mListener = listener;
	}

	@Override
	protected Integer doInBackground(String... args) {
		try {
			String baseDir = CommonFileUtil.getBaseDir(mContext);
			if (baseDir == null) {
				throw new SeltadexSdkException("未检测到SD卡，请检查设置");
			}
			UpdateManager manager = UpdateManager.getInstance();
			manager.setBaseDirPath(baseDir);
			return manager.doCheckUpdate(mContext);
		} catch (Exception e) {
			// Some exceptions carry no message, so toString is used instead to keep the failure
			// text non-null.
			mError = e.getMessage() == null ? e.toString() : e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Integer res) {
		if (mListener == null) {
			return;
		}
		if (res == null) {
			mListener.onCheckUpdateFailed(mError);
		} else {
			mListener.onCheckUpdateSucc(res);
		}
	}
}
