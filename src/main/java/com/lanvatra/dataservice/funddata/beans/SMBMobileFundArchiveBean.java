/*
 * Binds a fund archive response. Each datatable row becomes a DataItem holding one fund's
 * descriptive profile, such as type, investment field, dates, manager, benchmark, trading states
 * and latest assets. Like MobileYieldRankBean, it extends FundDataBeanBase.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

public class SMBMobileFundArchiveBean extends FundDataBeanBase {
    /**
     * Declared as the List interface, and null until deserialization fills it from the datatable
     * key.
     */
    @SerializedName("datatable")
    public List<DataItem> data;
     /**
      * All fields are public and either boxed or String, so any that the JSON leaves out stay
      * null.
      */
     static public class DataItem{

        /**
         * An explicit public no-argument constructor that does nothing, leaving every field null
         * until it is set.
         */
        public DataItem(){}

            /*基金代码*/
         @SerializedName("fund_code")
         public String FundCode;
         /*基金简称*/
         @SerializedName("fund_name_abbr")
         public String FundNameAbbr;
       
         @SerializedName("fund_type_name")
         public String FundTypeName;
        
         @SerializedName("investment_field")
         public String InvestmentField;
        
         @SerializedName("investment_orientation")
         public String InvestmentOrientation;
        
         /**
          * Dates such as issue_start_date, establishment_date and expire_date arrive as strings
          * and are not parsed, so their format is whatever the JSON sends.
          */
         @SerializedName("issue_start_date")
         public String IssueStartDate;
        
         @SerializedName("establishment_date")
         public String EstablishmentDate;
        
         @SerializedName("expire_date")
         public String ExpireDate;  // 终止日期
        
         @SerializedName("manager")
         public String Manager;
        
         @SerializedName("performance_bench_mark")
         public String PerformanceBenchMark;
        
         @SerializedName("risk_return_character")
         public String RiskReturnCharacter;
        
         @SerializedName("profit_distribution_rule")
         public String ProfitDistributionRule;
        
         /**
          * BuyState and RedeemState are Integer codes, not Booleans. Compare them by value after a
          * null check.
          */
         @SerializedName("buy_state")
         public Integer BuyState;
        
         @SerializedName("redeem_state")
         public Integer RedeemState;
        
         @SerializedName("investment_type_name")
         public String InvestmentTypeName;
        
         @SerializedName("investment_style_name")
         public String InvestmentStyleName;
        
         @SerializedName("latest_total_asset")
         public Double LatestTotalAsset; // 最近基金资产
        
         @SerializedName("latest_holder_shares")
         public Double LatestHolderShares;
        
         @SerializedName("alias_code")
         public String AliasCode; // 缩写
        
         @SerializedName("trustee_name")
         public String TrusteeName; // 托管人
        
         @SerializedName("invest_advisor_name")
         public String InvestAdvisorName;
        
         @SerializedName("investment_target")
         public String InvestmentTarget; // 投资目标
    }


}
