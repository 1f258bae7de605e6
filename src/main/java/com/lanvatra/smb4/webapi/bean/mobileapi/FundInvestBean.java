/*
 * Gson-mapped investment profile for one fund. Data holds its codes and name, the investment type
 * with its name and intro, an orientation text and an InvestTargetCriterion. That criterion splits
 * its details into an index list and a performance benchmark list. Both lists use one detail type
 * carrying a target code, a traced index name and code, and minimum and top ratios.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FundInvestBean implements Serializable {
    private static final long serialVersionUID = 4820756199115121913L;

    @SerializedName("data")
    public Data data;

    /**
     * Here errcode maps to a String, unlike the int errcode in sibling beans, so a numeric check
     * needs parsing or a string comparison.
     */
    @SerializedName("errcode")
    public String errCode;

    @SerializedName("errmsg")
    public String errMsg;

    public class Data implements Serializable {
        @SerializedName("fundcode")
        public String fundCode;

        @SerializedName("aliascode")
        public String aliasCode;

        @SerializedName("fundname")
        public String fundName;

        @SerializedName("investment_type")
        public Integer investmentType;

        @SerializedName("investment_type_name")
        public String investmentTypeName;

        @SerializedName("investment_type_intro")
        public String investmentTypeIntro;

        @SerializedName("investment_orientation")
        public String investmentOrientation;

        /**
         * The field is spelled invesTargetCriterion; only the annotation key
         * invest_target_criterion links it to the JSON.
         */
        @SerializedName("invest_target_criterion")
        public InvestTargetCriterion invesTargetCriterion;

    }

    public class InvestTargetCriterion implements Serializable {
        @SerializedName("index")
        public List<InvestTargetCriterionDetail> index;

        @SerializedName("performance_benchmark")
        public List<InvestTargetCriterionDetail> performanceBenchmark;
    }

    public class InvestTargetCriterionDetail implements Serializable {
        @SerializedName("invest_target")
        public Integer investTarget;

        @SerializedName("trace_index_name")
        public String traceIndexName;

        @SerializedName("trace_index_code")
        public String traceIndexCode;

        @SerializedName("min_invest_ratio")
        public Double minInvestRatio;

        @SerializedName("top_invest_ratio")
        public Double topInvestRatio;
    }
}
