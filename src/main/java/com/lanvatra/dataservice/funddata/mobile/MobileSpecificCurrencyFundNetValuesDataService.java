/*
 * Sets MobileFundDataService up for the net values of named currency funds. It reuses
 * MobileLastCurrencyFundNetValueBean from the latest currency fund service but with its own path,
 * SpecificCurrencyFundNetValues.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.FundSortCode;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileLastCurrencyFundNetValueBean;

/** 指定货币基金最新净值 */
public class MobileSpecificCurrencyFundNetValuesDataService extends MobileFundDataService {

	public static MobileSpecificCurrencyFundNetValuesDataService create(Context context) {
		return new MobileSpecificCurrencyFundNetValuesDataService(context);
	}

	protected MobileSpecificCurrencyFundNetValuesDataService(Context applicationContext) {
		super(applicationContext);
	}

	/** @see MobileLastCurrencyFundNetValueBean */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileLastCurrencyFundNetValueBean.class;
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/SpecificCurrencyFundNetValues.ashx";
	}

	/**
	 * Same shape as the closed-fund Param: fundcodes is tagged fundcode and starts empty, sort
	 * comes from FundSortCode.P0.toString(), and the format is json. There are no paging fields.
	 */
	public static class Param {

		@DataContentTag("fundcode")
		public String fundcodes = "";

		@DataContentTag("sort")
		public String Sort = FundSortCode.P0.toString();

		@DataContentTag("format")
		public String Format = "json";

	}

}
