/*
 * Binds MobileFundDataService to the SpecificFundNetValues resource and reuses
 * MobileLastNetValuesBean, so its results share a bean class with the latest net values service.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileLastNetValuesBean;

/** 指定开放基金实时净值数据查询 */
public class MobileSpecificFundNetValuesDataService extends MobileFundDataService {

	public static MobileSpecificFundNetValuesDataService create(Context context) {
		return new MobileSpecificFundNetValuesDataService(context);
	}

	protected MobileSpecificFundNetValuesDataService(Context applicationContext) {
		super(applicationContext);
	}

	/** @see MobileLastNetValuesBean */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileLastNetValuesBean.class;
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/SpecificFundNetValues.ashx";
	}

	/**
	 * The deprecated FundCode is the only field keyed fundcode and is explicitly null. Sort is
	 * also null and format stays json, with no paging fields.
	 */
	public static class Param {

		/**
		 * 单个指定开放式基金代码
		 */
		@DataContentTag("fundcode")
		@Deprecated
		public String FundCode = null;

		@DataContentTag("format")
		public String Format = "json";

		@DataContentTag("sort")
		public String Sort;
	}

}
