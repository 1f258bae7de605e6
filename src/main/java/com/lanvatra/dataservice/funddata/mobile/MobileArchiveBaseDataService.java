/*
 * Supplies MobileFundDataService with the archive-base resource path and the MobileArchiveBaseBean
 * reply class. Param holds the request values, each tagged with its field name on the wire.
 */
package com.lanvatra.dataservice.funddata.mobile;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.funddata.MobileFundDataService;
import com.lanvatra.dataservice.funddata.beans.MobileArchiveBaseBean;

/**
 * 基金基础信息数据服务
 */

@Deprecated
public class MobileArchiveBaseDataService  extends MobileFundDataService{
	
	/**
	 * Use this factory from outside the package, because the constructor is protected and only
	 * subclasses and package classes can call it.
	 */
	public static MobileArchiveBaseDataService create (Context context)
	{
		return new MobileArchiveBaseDataService(context);
	}
	
	protected MobileArchiveBaseDataService(Context context) {
		super(context);
	}

	@Override
	protected String getResouceURI() {
		return "/FundData/ArchiveBase.ashx";
	}
	
	

	@Override
	protected Class<?> getDataBeanClass() {
		return MobileArchiveBaseBean.class;
	}

	public static class Param {
		/**
		 * 最后的更新日期，格式：yyyy-MM-dd
		 */
		@DataContentTag("updatetime")
		public String updatetime;
		/**
		 * 本次申请记录数目
		 */
		@DataContentTag("applyrecordno")
		public Integer ApplyRecordNo = 1000;// 默认每次取1000条

	}

}
