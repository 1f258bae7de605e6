/*
 * Gson-mapped summary of one fund under the usual data, errcode and errmsg envelope. Data gathers
 * identity fields, prices, yields over several periods, fees, limits, trading states, risk, tags
 * and a list of BonusLog entries. The outer class, Data and BonusLog implement Serializable with
 * fixed serialVersionUID values, so serialized instances stay readable only while those numbers
 * and compatible fields remain.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FundSummary implements Serializable {
    private static final long serialVersionUID = -6933014181114348058L;

    @SerializedName("data")
    public Data data;

    @SerializedName("errcode")
    public int errcode;

    @SerializedName("errmsg")
    public String errmsg;

    /**
     * Holds only an amount, a current date and an execute date, a subset of the fields in
     * BonusLogs.Item.
     */
    public static class BonusLog implements Serializable {
        private static final long serialVersionUID = 456009105091900012L;

        @SerializedName("bonus")
        public Double bonus;

        @SerializedName("curr_date")
        public String currDate;

        @SerializedName("execute_date")
        public String executeDate;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 6037203686623423278L;

        /**
         * The total count arrives separately in totalBonusLogs, and nothing here ties this list's
         * size to that count.
         */
        @SerializedName("bonus_logs")
        public List<BonusLog> bonusLogs;

        @SerializedName("buy_confirm_info")
        public String buyConfirmInfo;

        @SerializedName("charge_rate_value")
        public Double chargeRateValue;

        @SerializedName("curr_date")
        public String currDate;

        @SerializedName("discount")
        public Double discount;

        /**
         * The key is spelled esitemate. The field can be renamed, but the annotation value must
         * keep matching the JSON key. As a boxed Boolean it is null when absent.
         */
        @SerializedName("esitemate")
        public Boolean esitemate;

        @SerializedName("establishment_date")
        public String establishmentDate;

        /**
         * The fee fields are Strings, not numbers, so arithmetic on them needs parsing first.
         */
        @SerializedName("fund_management_fees")
        public String fundManagementFees;

        @SerializedName("fund_trustee_fees")
        public String fundTrusteeFees;

        @SerializedName("fundcode")
        public String fundcode;

        @SerializedName("income_per_ten_thousand")
        public Double incomePerTenThousand;

        /**
         * is_monetary and is_stf are primitive ints, so each reads 0 when its key is missing.
         */
        @SerializedName("is_monetary")
        public int isMonetary;

        @SerializedName("is_stf")
        public int isStf;

        /**
         * Fields such as issue_and_listing, yield_type and fund_archive_type keep snake-case
         * names. Gson matches the annotation key, so their Java names can change without affecting
         * parsing.
         */
        @SerializedName("issue_and_listing")
        public String issue_and_listing;

        @SerializedName("last_report_end_date")
        public String lastReportEndDate;

        @SerializedName("netvalue")
        public Double netvalue;

        @SerializedName("percent_seven_days")
        public Double percentSevenDays;

        @SerializedName("purchase_limit_min")
        public Double purchaseLimitMin;

        /**
         * purchase_state, rapid_redeem, recommendation and redeem_state below are primitive ints
         * too, so a missing key and a real 0 cannot be told apart.
         */
        @SerializedName("purchase_state")
        public int purchaseState;

        @SerializedName("rank")
        public String rank;

        @SerializedName("rank_type")
        public String rankType;

        @SerializedName("rapid_redeem")
        public int rapidRedeem;

        @SerializedName("recommendation")
        public int recommendation;

        @SerializedName("redeem_limit_min")
        public Double redeemLimitMin;

        @SerializedName("redeem_recieved_info")
        public String redeemRecievedInfo;

        @SerializedName("redeem_state")
        public int redeemState;

        @SerializedName("relatedcode")
        public String relatedcode;

        @SerializedName("risk_level")
        public String riskLevel;

        @SerializedName("sale_charge_rate_value")
        public Double saleChargeRateValue;

        /**
         * Yields are boxed Double, so a period the server omits stays null and must be checked
         * before unboxing.
         */
        @SerializedName("yield")
        public Double yield;

        @SerializedName("yield_1m")
        public Double yield1m;

        @SerializedName("yield_3m")
        public Double yield3m;

        @SerializedName("yield_6m")
        public Double yield6m;

        @SerializedName("yield_12m")
        public Double yield12m;

        @SerializedName("yield_this_year")
        public Double yieldThisYear;

        @SerializedName("yield_type")
        public String yield_type;

        @SerializedName("fund_type")
        public Integer fundType;

        @SerializedName("investment_type")
        public Integer investmentType;

        @SerializedName("investment_type_name")
        public String investmentTypeName;

        @SerializedName("aliascode")
        public String aliascode;

        @SerializedName("fundnameabbr")
        public String fundnameabbr;

        @SerializedName("manager")
        public String manager;

        @SerializedName("fundname")
        public String fundname;

        @SerializedName("total_netvalue")
        public Double totalNetvalue;

        @SerializedName("total_bonus_logs")
        public int totalBonusLogs;

        @SerializedName("fund_archive_type")
        public String fund_archive_type;

        /**
         * on_sale, aip_state and subscribe_state are primitive ints that default to 0 when absent.
         */
        @SerializedName("on_sale")
        public int onSale;

        @SerializedName("aip_state")
        public int aipState;

        @SerializedName("ia_guid")
        public String iaGuid;

        @SerializedName("ia_name")
        public String iaName;

        @SerializedName("percent")
        public Double percent;

        /**
         * The tags keep the JSON array order, and the list is null when the key is missing.
         */
        @SerializedName("tags")
        public List<String> tags;

        @SerializedName("ta_fundtype")
        public Integer taFundtype;

        @SerializedName("share_type")
        public String shareType;

        @SerializedName("subscribe_state")
        public int subscribeState;

        @SerializedName("category_name")
        public String categoryName;

        @SerializedName("assets")
        public String assets;
    }
}
