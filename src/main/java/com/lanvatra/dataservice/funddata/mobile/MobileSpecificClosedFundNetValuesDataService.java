/*
 * Configures MobileFundDataService for net values of named closed funds, using the
 * SpecificClosedFundNetValues path and MobileClosedFundNetValueBean. create is the factory because
 * the constructor is protected.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.FundSortCode;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileClosedFundNetValueBean;

/** 指定封闭基金实时净值数据查询 */
public class MobileSpecificClosedFundNetValuesDataService extends MobileFundDataService {

	public static MobileSpecificClosedFundNetValuesDataService create(Context context) {
		return new MobileSpecificClosedFundNetValuesDataService(context);
	}

	protected MobileSpecificClosedFundNetValuesDataService(Context applicationContext) {
		super(applicationContext);
	}

	/** @see MobileClosedFundNetValueBean */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileClosedFundNetValueBean.class;
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/SpecificClosedFundNetValues.ashx";
	}

	/**
	 * The field fundcodes is tagged with the fundcode key and starts as an empty string rather
	 * than null. Sort defaults to FundSortCode.P0 converted with toString, and the format is json.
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
