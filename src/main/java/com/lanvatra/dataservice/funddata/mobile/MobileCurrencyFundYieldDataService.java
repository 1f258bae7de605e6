/*
 * Sets up a MobileFundDataService for currency fund yield. Its two overridden hooks return the
 * CurrencyFundYield path and the MobileCurrencyFundYieldBean class, and create wraps the protected
 * constructor.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileCurrencyFundYieldBean;

public class MobileCurrencyFundYieldDataService extends MobileFundDataService {

	public static MobileCurrencyFundYieldDataService create(Context context) {
		return new MobileCurrencyFundYieldDataService(context);
	}

	protected MobileCurrencyFundYieldDataService(Context applicationContext) {
		super(applicationContext);
	}

	/** @see MobileCurrencyFundYieldBean */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileCurrencyFundYieldBean.class;
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/CurrencyFundYield.ashx";
	}

	/**
	 * Carries a single fund code, null by default, and the json format under the fundcode and
	 * format keys.
	 */
	public static class Param {

		@DataContentTag("fundcode")
		public String FundCode;

		@DataContentTag("format")
		public String Format = "json";
	}

}
