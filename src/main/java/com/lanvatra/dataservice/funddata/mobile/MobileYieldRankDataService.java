/*
 * Points MobileFundDataService at the YieldRank resource and returns MobileYieldRankBean as the
 * bean class. Outside the package, instances come from create since the constructor is protected.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileYieldRankBean;

public class MobileYieldRankDataService extends MobileFundDataService {

	public static MobileYieldRankDataService create(Context context) {
		return new MobileYieldRankDataService(context);
	}

	protected MobileYieldRankDataService(Context applicationContext) {
		super(applicationContext);
	}

	/** @see MobileYieldRankBean */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileYieldRankBean.class;
	}
	

	@Override
	protected String getResouceURI() {
		return "/FundData/YieldRank.ashx";
	}

	/**
	 * Holds a single fund code, null by default, plus the json format.
	 */
	public static class Param {

		@DataContentTag("fundcode")
		public String FundCode;

		@DataContentTag("format")
		public String Format = "json";
	}

}
