/*
 * Supplies the Yield resource path and MobileYieldBean to MobileFundDataService, with create
 * standing in for the protected constructor.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileYieldBean;

public class MobileYieldDataService extends MobileFundDataService {

	public static MobileYieldDataService create(Context context) {
		return new MobileYieldDataService(context);
	}

	protected MobileYieldDataService(Context applicationContext) {
		super(applicationContext);
	}

	/** @see MobileYieldBean */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileYieldBean.class;
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/Yield.ashx";
	}

	/**
	 * Only Format has a default, json. Period, Sort and ApplyRecordNo start null, so unlike the
	 * paged services there is no built-in record count of 30.
	 */
	public static class Param {

		@DataContentTag("period")
		public String Period;
		
		@DataContentTag("sort")
		public String Sort;

		@DataContentTag("format")
		public String Format = "json";
		
		@DataContentTag("applyrecordno")
		public Integer ApplyRecordNo;
	}

}
