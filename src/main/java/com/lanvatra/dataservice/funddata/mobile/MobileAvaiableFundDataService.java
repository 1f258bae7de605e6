/*
 * Configures a MobileFundDataService for the trade-available fund list. The overrides give the
 * base class a fixed resource path and MobileAvaiableFundArchiveBean as the bean class. The nested
 * Param holds request fields, each tagged with a lowercase key. Outside the package and
 * subclasses, instances come from create because the constructor is protected.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileAvaiableFundArchiveBean;

public class MobileAvaiableFundDataService extends MobileFundDataService{

	public static MobileAvaiableFundDataService create(Context context){
		return new MobileAvaiableFundDataService(context);
	}
	
	protected MobileAvaiableFundDataService(Context applicationContext){
		super(applicationContext);
	}
	
	@Override
	protected String getResouceURI() {
		// This path is under SeltadexData, while most sibling services use FundData.
		return "/SeltadexData/TradeAvaiableFund.ashx"; 
	}

	@Override
	protected Class<?> getDataBeanClass() {
		return MobileAvaiableFundArchiveBean.class;
	}
	
	/**
	 * Defaults select every category through FundCategoryTag.ALL, page 1, json format and 30
	 * records; Name, FundCode and RuleInMode stay null until set.
	 */
	public static class Param{
		
		@DataContentTag("categorytag")
		public String CategoryTag = FundCategoryTag.ALL.toString();
		@DataContentTag("pageno")
		public Integer PageNo = 1;
		@DataContentTag("format")
		public String Format = "json";
		@DataContentTag("applyrecordno")
		public Integer ApplyRecordNo = 30;
		@DataContentTag("name")
		public String Name;
		@DataContentTag("fundcode")
		public String FundCode;
		@DataContentTag("ruleinmode")
		public String RuleInMode;
		
	}

}
