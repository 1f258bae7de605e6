/*
 * Holds a fund's returns and peer ranking over ten periods, parsed by Gson from a reply whose data
 * object sits beside an error code and message. For each period, from one week through since
 * inception, Data carries four fields in a fixed order: the fund's yield, its rank within its
 * category, the category size, and a comparison yield for the same span. Ranks and sizes are
 * Integers and yields are Doubles, all boxed, so any missing key leaves null. The Java fields are
 * PascalCase while the keys are lowercase, and only the annotation values bind.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

/**
 * 收益率及排名
 */
public class YieldAndOrder {

    /**
     * Null when the reply omits data, so check it before reading any period. A present Data may
     * still have null entries for the periods it lacks.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Boxed Integer here, so an absent errcode reads as null rather than 0. Comparing it with ==
     * against an int unboxes it and throws NullPointerException when it is null.
     */
    @SerializedName("errcode")
    public Integer errcode;

    /**
     * Message text that goes with errcode; null if absent.
     */
    @SerializedName("errmsg")
    public String errmsg;

    /**
     * Each period uses one key stem with three suffixes, as in yieldfor3month,
     * yieldfor3monthorderincatalog, yieldfor3monthordercountincatalog and yieldfor3monthsh000001,
     * so a new period needs all four fields with matching stems. Rank and size are read as a pair:
     * a weekly rank of 12 with a weekly count of 300 places the fund 12th among 300 peers.
     * ReportDate stays a raw string and is not parsed into a date here.
     */
    public static class Data {
        /** 基金代码 */
        @SerializedName("fundcode")
        public String FundCode;

        /** 基金别名 */
        @SerializedName("fundaliascode")
        public String FundAliasCode;

        /** 基金名称 */
        @SerializedName("fundname")
        public String FundName;

        /** 周基金收益率 */
        @SerializedName("weeklyyield")
        public Double WeeklyYield;

        /** 周同类基金排名 */
        @SerializedName("weeklyyieldorderincatalog")
        public Integer WeeklyYieldOrderInCatalog;

        /** 周同类基金总数 */
        @SerializedName("weeklyyieldordercountincatalog")
        public Integer WeeklyYieldOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("weeklyyieldsh000001")
        public Double WeeklyYieldSh000001;

        /** 月基金收益率 */
        @SerializedName("yieldfor1month")
        public Double YieldFor1Month;

        /** 月同类基金排名 */
        @SerializedName("yieldfor1monthorderincatalog")
        public Integer YieldFor1MonthOrderInCatalog;

        /** 月同类基金总数 */
        @SerializedName("yieldfor1monthordercountincatalog")
        public Integer YieldFor1MonthOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("yieldfor1monthsh000001")
        public Double YieldFor1MonthSh000001;

        /** 3月基金收益率 */
        @SerializedName("yieldfor3month")
        public Double YieldFor3Month;

        /** 3月同类基金排名 */
        @SerializedName("yieldfor3monthorderincatalog")
        public Integer YieldFor3MonthOrderInCatalog;

        /** 3月同类基金总数 */
        @SerializedName("yieldfor3monthordercountincatalog")
        public Integer YieldFor3MonthOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("yieldfor3monthsh000001")
        public Double YieldFor3MonthSh000001;

        /** 半年基金收益率 */
        @SerializedName("yieldforhalfyear")
        public Double YieldForHalfYear;

        /** 半年同类基金排名 */
        @SerializedName("yieldforhalfyearorderincatalog")
        public Integer YieldForHalfYearOrderInCatalog;

        /** 半年同类基金总数 */
        @SerializedName("yieldforhalfyearordercountincatalog")
        public Integer YieldForHalfYearOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("yieldforhalfyearsh000001")
        public Double YieldForHalfYearSh000001;

        /** 今年以来基金收益率 */
        @SerializedName("yieldforthisyear")
        public Double YieldForThisYear;

        /** 今年以来同类基金排名 */
        @SerializedName("yieldforthisyearorderincatalog")
        public Integer YieldForThisYearOrderInCatalog;

        /** 今年以来同类基金总数 */
        @SerializedName("yieldforthisyearordercountincatalog")
        public Integer YieldForThisYearOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("yieldforthisyearsh000001")
        public Double YieldForThisYearSh000001;

        /** 1年基金收益率 */
        @SerializedName("yieldfor1year")
        public Double YieldFor1Year;

        /** 1年同类基金排名 */
        @SerializedName("yieldfor1yearorderincatalog")
        public Integer YieldFor1YearOrderInCatalog;

        /** 1年同类基金总数 */
        @SerializedName("yieldfor1yearordercountincatalog")
        public Integer YieldFor1YearOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("yieldfor1yearsh000001")
        public Double YieldFor1YearSh000001;

        /** 2年基金收益率 */
        @SerializedName("yieldfor2year")
        public Double YieldFor2Year;

        /** 2年同类基金排名 */
        @SerializedName("yieldfor2yearorderincatalog")
        public Integer YieldFor2YearOrderInCatalog;

        /** 2年同类基金总数 */
        @SerializedName("yieldfor2yearordercountincatalog")
        public Integer YieldFor2YearOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("yieldfor2yearsh000001")
        public Double YieldFor2YearSh000001;

        /** 3年基金收益率 */
        @SerializedName("yieldfor3year")
        public Double YieldFor3Year;

        /** 3年同类基金排名 */
        @SerializedName("yieldfor3yearorderincatalog")
        public Integer YieldFor3YearOrderInCatalog;

        /** 3年同类基金总数 */
        @SerializedName("yieldfor3yearordercountincatalog")
        public Integer YieldFor3YearOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("yieldfor3yearsh000001")
        public Double YieldFor3YearSh000001;

        /** 5年基金收益率 */
        @SerializedName("yieldfor5year")
        public Double YieldFor5Year;

        /** 5年同类基金排名 */
        @SerializedName("yieldfor5yearorderincatalog")
        public Integer YieldFor5YearOrderInCatalog;

        /** 5年同类基金总数 */
        @SerializedName("yieldfor5yearordercountincatalog")
        public Integer YieldFor5YearOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("yieldfor5yearsh000001")
        public Double YieldFor5YearSh000001;

        /** 自成立起基金收益率 */
        @SerializedName("yieldafterfound")
        public Double YieldAfterFound;

        /** 自成立起同类基金排名 */
        @SerializedName("yieldafterfoundorderincatalog")
        public Integer YieldAfterFoundOrderInCatalog;

        /** 自成立起同类基金总数 */
        @SerializedName("yieldafterfoundordercountincatalog")
        public Integer YieldAfterFoundOrderCountInCatalog;

        /** 同期上证指数收益率 */
        @SerializedName("yieldafterfoundsh000001")
        public Double YieldAfterFoundSh000001;

        /** 报表日期 */
        @SerializedName("reportdate")
        public String ReportDate;
    }
}
