/*
 * Callback for binary downloads that receives start, progress and finish notices as well as data
 * and errors.
 */
package com.seltadex.sdk.data.service.update;

import com.seltadex.sdk.data.service.ISeltadexSdkDataServiceHandler;

/**
 * 下载回调：onGetData 收到的是下载内容 byte[]
 */
public interface ISeltadexSdkDownloadBinaryDataServiceHandler extends ISeltadexSdkDataServiceHandler {

	/**
	 * The two counts are passed straight through from the download service's onProgress.
	 */
	void onProgress(int completed, int totalLength, Object sender);

	void onStart(Object sender);

	void onFinish(Object sender);
}
