package com.seltadex.sdk.data.service.openapi;

import com.seltadex.sdk.data.service.ISeltadexSdkDataServiceHandler;

/**
 * OpenApi数据服务的结果回调
 */
public interface ISeltadexSdkOpenApiDataServiceHandler extends ISeltadexSdkDataServiceHandler {
}
