/*
 * Requests money-market fund purchase records for a time range and page. The four-argument
 * constructor uses the base endpoint; the five-argument one uses the "1"-suffixed endpoint and
 * adds a status filter. Both parse one ApplyRecordsResult.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.ApplyRecordsResult;

/**
 * 货币基金查询申购记录
 * 
 */
public class Fund123ApplyRecordsByMonetary extends
		CommonFund123Data {
	/**
	 * 请求货币基金申购记录
	 */
	public Fund123ApplyRecordsByMonetary(String startTime, String endTime, String pageIndex,
			String pageSize) {
		requestUrl = fund123OpenApi + "get.json/trade_foundation.getapplyrecordsbymonetary";
		// Values are stored OAuth-encoded; a null value is logged and skipped, not sent.
		CommonStringUtil.addValueToMap(addMap, "startTime", startTime);
		CommonStringUtil.addValueToMap(addMap, "endTime", endTime);
		CommonStringUtil.addValueToMap(addMap, "pageIndex", pageIndex);
		CommonStringUtil.addValueToMap(addMap, "pageSize", pageSize);
	}

	/**
	 * 请求货币基金申购记录
	 * 
	 * @param status
	 *            申请单状态
	 */
	public Fund123ApplyRecordsByMonetary(String startTime, String endTime, String pageIndex,
			String pageSize, String status) {
		// Status requests go to a distinct endpoint, so switching constructors changes the URL as
		// well as the parameters.
		requestUrl = fund123OpenApi + "get.json/trade_foundation.getapplyrecordsbymonetary1";
		CommonStringUtil.addValueToMap(addMap, "startTime", startTime);
		CommonStringUtil.addValueToMap(addMap, "endTime", endTime);
		CommonStringUtil.addValueToMap(addMap, "pageIndex", pageIndex);
		CommonStringUtil.addValueToMap(addMap, "pageSize", pageSize);
		CommonStringUtil.addValueToMap(addMap, "status", status);
	}

	/**
	 * 返回货币基金申购记录
	 * 
	 * @return 返回 ApplyRecordsResult
	 */
	public ApplyRecordsResult getRequestAsyn_Object() {
		return getObejctForSingle(ApplyRecordsResult.class);
	}
}
