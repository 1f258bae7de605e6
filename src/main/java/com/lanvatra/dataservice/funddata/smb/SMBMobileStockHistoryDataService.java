/*
 * Supplies SMBFundDataService with the stock-history resource path and the
 * SMBMobileStockHistoryBean reply class. Param carries the stock code, the month offset and the
 * reply format, each under its tagged field name.
 */
package com.lanvatra.dataservice.funddata.smb;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.SMBFundDataService;
import com.lanvatra.dataservice.funddata.beans.SMBMobileStockHistoryBean;

/**
 * 取股票历史数据
 * 
 */
@Deprecated
public class SMBMobileStockHistoryDataService extends SMBFundDataService {

	/**
	 * Use this factory from outside the package, because the constructor is protected.
	 */
	public static SMBMobileStockHistoryDataService create(Context context) {
		return new SMBMobileStockHistoryDataService(context);
	}

	protected SMBMobileStockHistoryDataService(Context context) {
		super(context);
	}

	@Override
	protected String getResouceURI() {
		return "/mobile_stock_history";
	}

	@Override
	protected Class<?> getDataBeanClass() {
		return SMBMobileStockHistoryBean.class;
	}

	public static class Param {
		/// <summary>
		/// 股票代码
		/// </summary>
		@DataContentTag("stock_code")
		public String stockCode;

		/// <summary>
		/// 月份,负数表示前几个月
		/// </summary>
		@DataContentTag("month")
		public int month;
		
		/**
		 * Starts as json, so a caller need only set the stock code and month.
		 */
		@DataContentTag("format")
		public String format = "json";
	}
}
