/*
 * Binds a yield rank response whose datatable rows each describe one fund across several periods.
 * For every period, four keys share a stem: the yield itself, an orderincatalog rank, an
 * ordercountincatalog count and an sh000001 figure. The class extends FundDataBeanBase rather than
 * MobileFundDataBean.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

public class MobileYieldRankBean extends FundDataBeanBase {
    @SerializedName("datatable")
    public List<MobileYieldRankBean.DataItem> data;
    /**
     * Every rank, count and yield is a primitive, so each starts at 0 and cannot be null. A period
     * the JSON omits reads as rank 0 of 0 with a yield of 0, which looks the same as real zeros.
     */
    public static class DataItem {
        @SerializedName("fundcode")
        public String FundCode;
        @SerializedName("fundname")
        public String FundName;
        @SerializedName("fundaliascode")
        public String FundAliasCode;
        /**
         * Read R1MonthRank together with R1MonthRankCount. For example, 3 and 120 give a position
         * of 3 out of 120. Turning that into a share such as 3 / 120 = 0.025 needs a guard for a
         * count of 0.
         */
        @SerializedName("yieldfor1monthorderincatalog")
        public int R1MonthRank;
        @SerializedName("yieldfor1monthordercountincatalog")
        public int R1MonthRankCount;
        @SerializedName("yieldfor1monthsh000001")
        public double R1MonthSh000001;
        @SerializedName("yieldfor1month")
        public double R1Month;
        @SerializedName("yieldfor3monthorderincatalog")
        public int R3MonthRank;
        @SerializedName("yieldfor3monthordercountincatalog")
        public int R3MonthRankCount;
        @SerializedName("yieldfor3monthsh000001")
        public double R3MonthSh000001;
        @SerializedName("yieldfor3month")
        public double R3Month;
        @SerializedName("yieldfor1yearorderincatalog")
        public int R1YearRank;
        @SerializedName("yieldfor1yearordercountincatalog")
        public int R1YearRankCount;
        @SerializedName("yieldfor1yearsh000001")
        public double R1YearSh000001;
        @SerializedName("yieldfor1year")
        public double R1Year;
        @SerializedName("yieldforthisyearorderincatalog")
        public int RThisYearRank;
        @SerializedName("yieldforthisyearordercountincatalog")
        public int RThisYearRankCount;
        @SerializedName("yieldforthisyearsh000001")
        public double RThisYearSh000001;
        @SerializedName("yieldforthisyear")
        public double RThisYear;
        @SerializedName("yieldafterfoundorderincatalog")
        public int RSinceRank;
        @SerializedName("yieldafterfoundordercountincatalog")
        public int RSinceRankCount;
        @SerializedName("yieldafterfoundsh000001")
        public double RSinceSh000001;
        @SerializedName("yieldafterfound")
        public double RSince;
        /**
         * Periods are not declared in time order. The three-year, five-year and two-year groups
         * follow the since-founding group, and the week and half-year groups come after
         * ReportDate.
         */
        @SerializedName("yieldfor3yearorderincatalog")
        public int R3YearRank;
        @SerializedName("yieldfor3yearordercountincatalog")
        public int R3YearRankCount;
        @SerializedName("yieldfor3yearsh000001")
        public double R3YearSh000001;
        @SerializedName("yieldfor3year")
        public double R3Year;
        @SerializedName("yieldfor5yearorderincatalog")
        public int R5YearRank;
        @SerializedName("yieldfor5yearordercountincatalog")
        public int R5YearRankCount;
        @SerializedName("yieldfor5yearsh000001")
        public double R5YearSh000001;
        @SerializedName("yieldfor5year")
        public double R5Year;
        @SerializedName("yieldfor2yearorderincatalog")
        public int R2YearRank;
        @SerializedName("yieldfor2yearordercountincatalog")
        public int R2YearRankCount;
        @SerializedName("yieldfor2yearsh000001")
        public double R2YearSh000001;
        @SerializedName("yieldfor2year")
        public double R2Year;
        /**
         * ReportDate is the only String field in this item, and it is kept unparsed.
         */
        @SerializedName("reportdate")
        public String ReportDate;
        @SerializedName("weeklyyieldorderincatalog")
        public int WeekRank;
        @SerializedName("weeklyyieldordercountincatalog")
        public int WeekRankCount;
        @SerializedName("weeklyyieldsh000001")
        public double RWeekSh000001;
        /**
         * RWeek and its rank fields use weeklyyield keys rather than a yieldfor stem, and the
         * RSince group uses yieldafterfound.
         */
        @SerializedName("weeklyyield")
        public double RWeek;
        @SerializedName("yieldforhalfyearorderincatalog")
        public int RHalfYearRank;
        @SerializedName("yieldforhalfyearordercountincatalog")
        public int RHalfYearRankCount;
        @SerializedName("yieldforhalfyearsh000001")
        public double RHalfYearSh000001;
        @SerializedName("yieldforhalfyear")
        public double RHalfYear;
    }
}
