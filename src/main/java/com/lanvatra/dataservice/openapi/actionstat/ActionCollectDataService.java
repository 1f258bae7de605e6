/*
 * Declares a trade service at system API level for the "/actionstat.actioncollect" resource, whose
 * result is read as an ActionStatBean; both values reach OpenApiDataServiceBase through the two
 * overridden hooks.
 */
package com.lanvatra.dataservice.openapi.actionstat;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.actionstat.bean.ActionStatBean;

@Deprecated
public class ActionCollectDataService extends OpenApiDataServiceBase {
	/**
	 * Returns a new instance on every call, since the constructor is protected and cannot be
	 * reached from outside the package except by subclasses.
	 */
	public static ActionCollectDataService create(Context context) {
		return new ActionCollectDataService(context);
	}

	protected ActionCollectDataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_System, context);
	}

	@Override
	protected String getResouceURI() {
		return "/actionstat.actioncollect";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return ActionStatBean.class;
	}
}
