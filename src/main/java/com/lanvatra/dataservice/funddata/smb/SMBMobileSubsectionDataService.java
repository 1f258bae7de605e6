/*
 * Supplies SMBFundDataService with the intraday (time-sharing) resource path and the
 * SMBMobileSubsectionStockBean reply class. Param needs only a stock code; the format starts as
 * json.
 */
package com.lanvatra.dataservice.funddata.smb;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.SMBFundDataService;
import com.lanvatra.dataservice.funddata.beans.SMBMobileSubsectionStockBean;

/**
 * 分时数据
 * 
 */
@Deprecated
public class SMBMobileSubsectionDataService extends SMBFundDataService {

	/**
	 * Use this factory from outside the package, because the constructor is protected.
	 */
	public static SMBMobileSubsectionDataService create(Context context) {
		return new SMBMobileSubsectionDataService(context);
	}

	protected SMBMobileSubsectionDataService(Context context) {
		super(context);
	}

	@Override
	protected String getResouceURI() {
		return "/mobile_subsection_stocks";
	}

	@Override
	protected Class<?> getDataBeanClass() {
		return SMBMobileSubsectionStockBean.class;
	}

	public static class Param {
		/// <summary>
		/// 股票代码
		/// </summary>
		@DataContentTag("stock_code")
		public String stockCode;
		
		@DataContentTag("format")
		public String format = "json";
	}
}
