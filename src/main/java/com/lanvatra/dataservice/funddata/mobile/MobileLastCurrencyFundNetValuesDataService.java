/*
 * Wires MobileFundDataService to the latest currency fund net value resource and to
 * MobileLastCurrencyFundNetValueBean. The specific currency fund service returns the same bean
 * class. The protected constructor leaves create as the public factory.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileLastCurrencyFundNetValueBean;

/** 货币基金最新净值 */
public class MobileLastCurrencyFundNetValuesDataService extends MobileFundDataService {

	public static MobileLastCurrencyFundNetValuesDataService create(Context context) {
		return new MobileLastCurrencyFundNetValuesDataService(context);
	}

	protected MobileLastCurrencyFundNetValuesDataService(Context applicationContext) {
		super(applicationContext);
	}

	/** @see MobileLastCurrencyFundNetValueBean */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileLastCurrencyFundNetValueBean.class;
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/LastCurrencyFundNetValues.ashx";
	}

	/**
	 * Paging defaults to page 1 with 30 records in json. RuleOutMode is an Integer here, whereas
	 * the fund filter and monetary rank Param classes declare it as a String. Both RuleOutMode and
	 * Sort start null.
	 */
	public static class Param {

		@DataContentTag("pageno")
		public Integer PageNo = 1;

		@DataContentTag("format")
		public String Format = "json";

		@DataContentTag("ruleoutmode")
		public Integer RuleOutMode;

		@DataContentTag("applyrecordno")
		public Integer ApplyRecordNo = 30;

		@DataContentTag("sort")
		public String Sort;
	}

}
