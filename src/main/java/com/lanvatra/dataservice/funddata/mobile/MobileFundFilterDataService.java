/*
 * Adapts MobileFundDataService to the fund filter resource, pairing the FundData path with
 * MobileFundFilterBean. Instances come from create because the constructor is protected. Param
 * collects the filter values, each tagged with its lowercase key.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileFundFilterBean;

/**
 * 基金筛选查询
 */
public class MobileFundFilterDataService extends MobileFundDataService {

	public static MobileFundFilterDataService create(Context context) {
		return new MobileFundFilterDataService(context);
	}

	protected MobileFundFilterDataService(Context applicationContext) {
		super(applicationContext);
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/FundFilter.ashx";
	}

	/**
	 * @see MobileFundFilterBean
	 */
	@Override
	protected Class<?> getDataBeanClass() {
		return MobileFundFilterBean.class;
	}

	/**
	 * Unlike the trade-available service, the category defaults to FundCategoryTag.OPEN rather
	 * than ALL, and the mode field is ruleoutmode instead of ruleinmode. Paging starts at page 1
	 * with 30 records, sorted by P0, in json.
	 */
	public static class Param {

		@DataContentTag("categorytag")
		public String CategoryTag = FundCategoryTag.OPEN.toString();
		@DataContentTag("pageno")
		public Integer PageNo = 1;
		@DataContentTag("sort")
		public String Sort = "P0";
		@DataContentTag("format")
		public String Format = "json";
		@DataContentTag("applyrecordno")
		public Integer ApplyRecordNo = 30;
		@DataContentTag("name")
		public String Name;
		@DataContentTag("fundcode")
		public String FundCode;
		@DataContentTag("ruleoutmode")
		public String RuleOutMode;
	}

}
