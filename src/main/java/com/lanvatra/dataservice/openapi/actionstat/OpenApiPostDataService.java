/*
 * Sets up a system-level request on the OpenApi_Myfund service tag whose address is one fixed
 * string, returned by getRequestURL whatever cache file name it is given, while the resource path
 * is empty and no result type is supplied.
 */
package com.lanvatra.dataservice.openapi.actionstat;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;

public class OpenApiPostDataService extends OpenApiDataServiceBase {

    /**
     * Outside the package and subclasses this factory is the way in, because the constructor is
     * protected.
     */
    public static OpenApiPostDataService create(Context ctx) {
        return new OpenApiPostDataService(ctx);
    }

    protected OpenApiPostDataService(Context ctx) {
        super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_System, ctx);
    }

    public static class Param {
        @DataContentTag("fundCode")
        public String FundCode = "020007";
    }


    @Override
    protected String getResouceURI() {
        return "";
    }

    @Override
    protected String getRequestURL(String fullCacheFileName) {

        return "http://sandbox.api.example/openapi/post.json/trade_common.getavailablefund";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return null;
    }


}
