/*
 * Specialises MobileFundDataService for latest net values, supplying the LastNetValues path and
 * MobileLastNetValuesBean. MobileSpecificFundNetValuesDataService also returns that bean class.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileLastNetValuesBean;

public class MobileLastNetValuesDataService extends MobileFundDataService {

	public static MobileLastNetValuesDataService create(Context context) {
		return new MobileLastNetValuesDataService(context);
	}

	protected MobileLastNetValuesDataService(Context applicationContext) {
		super(applicationContext);
	}

	/** @see MobileLastNetValuesBean */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileLastNetValuesBean.class;
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/LastNetValues.ashx";
	}

	/**
	 * FundType and FundInvestmentType are boxed Integers left null, so they hold no value unless
	 * set. Sort is also null, while paging starts at page 1 with 30 records and json format.
	 */
	public static class Param {

		@DataContentTag("fundtype")
		public Integer FundType;

		@DataContentTag("fundinvestmenttype")
		public Integer FundInvestmentType;

		@DataContentTag("sort")
		public String Sort;

		@DataContentTag("pageno")
		public Integer PageNo = 1;

		@DataContentTag("format")
		public String Format = "json";

		@DataContentTag("applyrecordno")
		public Integer ApplyRecordNo = 30;

	}

}
