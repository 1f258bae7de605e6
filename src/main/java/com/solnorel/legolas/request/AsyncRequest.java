/*
 * Request whose cancel also interrupts the task running it: the cancelled flag is set first, then
 * the Future set by setFuture is cancelled with interruption. A cancel before setFuture only sets
 * the flag.
 */
package com.solnorel.legolas.request;

import java.util.concurrent.Future;

/**
 * 在后台线程发送、结果回到主线程的请求；cancel()同时中断后台任务
 */
public class AsyncRequest extends Request {
	private volatile Future<?> future;

	public AsyncRequest(String method, String url, String description) {
		super(method, url, description);
	}

	public void setFuture(Future<?> future) {
		this.future = future;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Local copy so the null check and the cancel use the same Future.
		Future<?> f = future;
		if (f != null)
			f.cancel(true);
	}
}
