/*
 * Connects MobileFundDataService to the period sale volume resource and
 * MobilePeriodSaleVolumeBean. create wraps the protected constructor, so each call takes a Context
 * and returns a new instance.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobilePeriodSaleVolumeBean;

/** 认购中基金 */
public class MobilePeriodSaleVolumeDataService extends MobileFundDataService {

	public static MobilePeriodSaleVolumeDataService create(Context context) {
		return new MobilePeriodSaleVolumeDataService(context);
	}

	protected MobilePeriodSaleVolumeDataService(Context applicationContext) {
		super(applicationContext);
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/PeriodSaleVolume.ashx";
	}

	@Override
	protected Class<?> getDataBeanClass() {
		return MobilePeriodSaleVolumeBean.class;
	}

	/**
	 * CategoryTag has no default here, unlike in the filter and trade-available services, and Sort
	 * is null too. Paging defaults to page 1 with 30 records in json.
	 */
	public static class Param {

		@DataContentTag("categorytag")
		public String CategoryTag;

		@DataContentTag("applyrecordno")
		public Integer ApplyRecordNo = 30;

		@DataContentTag("pageno")
		public Integer PageNo = 1;

		@DataContentTag("format")
		public String Format = "json";

		@DataContentTag("sort")
		public String Sort;
	}

}
