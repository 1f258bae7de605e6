/*
 * Points a MobileFundDataService at the trade cash fund resource with MobileCashFundBean as the
 * bean class, and exposes create as the entry point because the constructor is protected.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileCashFundBean;

public class MobileCashFundDataService extends MobileFundDataService {

	public static MobileCashFundDataService create(Context context) {
		return new MobileCashFundDataService(context);
	}

	protected MobileCashFundDataService(Context applicationContext) {
		super(applicationContext);
	}

	@Override
	protected String getResouceURI() {
		return "/SeltadexData/TradeCashFund.ashx";
	}

	@Override
	protected Class<?> getDataBeanClass() {
		return MobileCashFundBean.class;
	}
	
	/**
	 * Holds only two tagged fields: sort defaults to P0 and applyrecordno to 1, fewer records than
	 * the 30 used by several sibling Param classes.
	 */
	public static class Param {
		@DataContentTag("sort")
		public String Sort = "P0";

		@DataContentTag("applyrecordno")
		public Integer ApplyRecordNo = 1;
	}

}
