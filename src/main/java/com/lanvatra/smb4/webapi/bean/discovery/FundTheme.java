/*
 * Public-field model of one fund theme: category texts, a total and a list of funds, each pairing
 * a type string with a Data record of codes, rank and yield figures. The three string constants
 * are declared beside the fields, and nothing in this class reads them. There are no constructors
 * or checks.
 */
package com.lanvatra.smb4.webapi.bean.discovery;

import java.math.BigDecimal;
import java.util.List;

public class FundTheme {
    public static final String EQUITY_FUND = "EquityFund";
    public static final String MONETARY = "Monetary";
    public static final String STF = "STF";

    /**
     * total is held as a String rather than a number, so counting or summing with it needs parsing
     * first.
     */
    public String total;
    public List<FundTheme.Fund> fund;
    public String categoryName;
    public String categoryId;
    public String categoryIntro;
    public String categoryIcon;
    public String categoryBackground;

    public static class Fund {
        public String type;
        public Data data;

        public static class Data {
            public String fundCode;
            public String fundName;
            public String currDate;
            public String participateCount;
            public String fundRankType;
            public String fundRankTypeCN;
            public String fundRank;
            public String fundYieldType;
            public String fundYieldTypeCN;
            /**
             * Yield figures are BigDecimal, which holds exact decimals, while discount and
             * saleChargeRateValue below are binary Double values.
             */
            public BigDecimal fundYield;
            public String lastCyclePerTenThousand;
            public BigDecimal annualizedRRInSevenDays;
            public BigDecimal increasePercent;
            public Double discount;
            public Boolean rapidRedeem;
            public Double saleChargeRateValue;
            public String fundAliasCode;
            public String fundTradeCode;
            public String stfOperationCycle;
            public String incomePerTenThousand;
        }
    }

}
