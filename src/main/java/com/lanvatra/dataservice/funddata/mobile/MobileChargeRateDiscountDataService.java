/*
 * Binds a MobileFundDataService to the charge rate discount resource under FundData, with
 * MobileChargeRateDiscountBean as the bean class. The static create method is the way in from
 * outside the package and its subclasses.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileChargeRateDiscountBean;

/**
 * 基金费率折扣查询
 */
public class MobileChargeRateDiscountDataService extends MobileFundDataService {

	public static MobileChargeRateDiscountDataService create(Context context) {
		return new MobileChargeRateDiscountDataService(context);
	}

	protected MobileChargeRateDiscountDataService(Context applicationContext) {
		super(applicationContext);
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/ChargeRateDiscount.ashx";
	}

	@Override
	protected Class<?> getDataBeanClass() {
		return MobileChargeRateDiscountBean.class;
	}

	/**
	 * FundCode has no default and starts null; chargeRateType defaults to P and format to json.
	 */
	public static class Param {
		
		@DataContentTag("fundcode")
		public String FundCode;
		@DataContentTag("format")
		public String Format = "json";
		@DataContentTag("chargeratetype")
		public String chargeRateType = "P";
	}

}
