/*
 * Describes the user-level call at /trade_foundation.getapplyrecordsbyfundcodeexxhh under
 * ServiceTag.OpenApi_Trade, with a result read as TradeApplyRecords. Param gathers a fund code, a
 * start and end time, and paging values. Defaults are set, so a caller may fill only the fund code
 * and end time.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeApplyRecords;

import java.io.Serializable;

/**
 * 查询投资人基金账号的交易记录
 */
@Deprecated
public class TradeGetApplyRecordsDataService extends OpenApiDataServiceBase {

    public TradeGetApplyRecordsDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
    }

    public static TradeGetApplyRecordsDataService create(Context context) {
        return new TradeGetApplyRecordsDataService(context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_foundation.getapplyrecordsbyfundcodeexxhh";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TradeApplyRecords.class;
    }

    /**
     * Param implements Serializable, so an instance can be written with Java serialization.
     */
    public static class Param implements Serializable {
        /**
         * The fixed serialVersionUID lets saved instances keep deserializing after compatible
         * edits to the class. An untouched Param holds startTime 1970-01-01, a null endTime and
         * fundCode, pageIndex 1 and pageSize 10.
         */
        private static final long serialVersionUID = 2402213425980185042L;
        /**
         * 基金代码
         */
        @DataContentTag("fundcode")
        public String fundCode;

        /**
         * 起始时间
         */
        @DataContentTag("startTime")
        public String startTime = "1970-01-01";

        /**
         * 结束时间
         */
        @DataContentTag("endTime")
        public String endTime;

        /**
         * 页码
         */
        @DataContentTag("pageIndex")
        public int pageIndex = 1;

        /**
         * 每页显示记录条数
         */
        @DataContentTag("pageSize")
        public int pageSize = 10;
    }

}
