/*
 * Binds MobileFundDataService to the MonetaryFundEx resource under FundData, with
 * MobileMonetaryRankBean as the bean class, and offers create in place of the protected
 * constructor.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileMonetaryRankBean;

public class MonetaryRankDataService extends MobileFundDataService {

	public static MonetaryRankDataService create(Context context) {
		return new MonetaryRankDataService(context);
	}

	protected MonetaryRankDataService(Context applicationContext) {
		super(applicationContext);
	}

	/** @see MobileMonetaryRankBean */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileMonetaryRankBean.class;
	}
	

	@Override
	protected String getResouceURI() {
		return "/FundData/MonetaryFundEx.ashx";
	}

	/**
	 * ApplyRecordNo and PageNo are primitive ints here, so they can never be null and always hold
	 * a value, 30 and 1 by default. The Integer fields in sibling Param classes, by contrast, can
	 * be set to null. FundCode, Name and RuleoutMode start null, and sort defaults to P0.
	 */
	public static class Param {

		@DataContentTag("fundcode")
		public String FundCode;

		@DataContentTag("name")
		public String Name;
		
		@DataContentTag("ruleoutmode")
		public String RuleoutMode;
		
		@DataContentTag("applyrecordno")
		public int ApplyRecordNo = 30;
		@DataContentTag("pageno")
		public int PageNo = 1;
		
		@DataContentTag("sort")
		public String Sort = "P0";
	}

}
