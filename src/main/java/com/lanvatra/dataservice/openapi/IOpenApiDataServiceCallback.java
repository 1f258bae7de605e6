/*
 * Receives a parsed reply or an error, each with the sending service.
 */
package com.lanvatra.dataservice.openapi;

@Deprecated
public interface IOpenApiDataServiceCallback {
	void onGetData(Object obj, Object sender);

	void onGetError(int code, String msg, Throwable tr, Object sender);

}
