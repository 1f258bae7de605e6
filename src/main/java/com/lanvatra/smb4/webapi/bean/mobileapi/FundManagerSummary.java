/*
 * Gson-mapped summary of a fund and its managers, each with a background text and a list of past
 * fund performances. Performance adds two derived getters. getCategoryTag turns the raw tag code
 * into a Chinese label through a fixed lookup table. getTermOfService builds a tenure string from
 * the accession and dimission dates. Neither getter assigns to a field, so the parsed values stay
 * as received.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundManagerSummary {
    @SerializedName("fund_name")
    public String fundName;

    @SerializedName("fundcode")
    public String fundCode;

    @SerializedName("managers")
    public List<FundManagerSummary.Manager> managers;

    public static class Manager {
        @SerializedName("t_grzb_id")
        public String frzbId;

        @SerializedName("name")
        public String name;

        @SerializedName("background")
        public String description;

        @SerializedName("performance")
        public List<FundManagerSummary.Performance> performances;
    }

    public static class Performance {
        @SerializedName("fundcode")
        public String fundCode;

        @SerializedName("fundname")
        public String fundName;

        @SerializedName("categorytag")
        public String categoryTag;

        @SerializedName("same_category_performance")
        public Double sameCategoryPerformance;

        @SerializedName("accession_date")
        public String accessionDate;

        @SerializedName("dimission_date")
        public String dimissionDate;

        @SerializedName("performance")
        public Double performance;

        /**
         * Static and shared by every Performance; it is filled once in the static block below when
         * the class loads, and only read afterwards.
         */
        private static Map<String, String> categoryTagMap = new HashMap<String, String>();

        static {
            categoryTagMap.put("CLOSED", "封闭式");
            categoryTagMap.put("OPEN", "开放式");
            categoryTagMap.put("BOND", "债券型");
            categoryTagMap.put("INDEX", "指数型");
            categoryTagMap.put("STOCK", "股票型");
            categoryTagMap.put("QDII", "QDII");
            categoryTagMap.put("GUARANTEED", "保本型");
            categoryTagMap.put("INNOVATION", "创新型");
            categoryTagMap.put("MONETARY", "货币型");
            categoryTagMap.put("HYBIRD", "混合型");
            categoryTagMap.put("STF", "短期理财");
            categoryTagMap.put("CFP", "集合理财");
        }

        public String getCategoryTag(){
            // The match is exact and case-sensitive. For example, BOND gives 债券型, while bond, an
            // unlisted code or a null tag falls back to 未知.
            return categoryTagMap.containsKey(categoryTag) ? categoryTagMap.get(categoryTag) : "未知";
        }

        public String getTermOfService(){
            // TextUtils.isEmpty treats null and the empty string alike. For accession A with no
            // dimission date the result is "A 至今"; with dimission B it is "A 至 B", the space
            // coming from the prefix added below; with neither date it is "-- 至今".
            String accessionDateString = TextUtils.isEmpty(accessionDate)? "--" : accessionDate;
            String dimissionDateString = TextUtils.isEmpty(dimissionDate)? "今" : " " + dimissionDate;

            return String.format("%s 至%s", accessionDateString, dimissionDateString);
        }
    }
}
