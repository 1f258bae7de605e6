/*
 * Sortable fund metrics, each holding the FundSortCode to send for ascending order and the one for
 * descending order. The getters return the code's name as text.
 */
package com.lanvatra.dataservice.funddata;

public enum FundSortMode {

    /**
     * 三年综合评级
     */
    CGSRating3Year(FundSortCode.CGSRA, FundSortCode.CGSRD),
    /**
     * 日涨跌幅
     */
    DailyPercent(FundSortCode.P1, FundSortCode.P0),
    /**
     * 估算净值
     */
    EstimateValue(FundSortCode.EVA, FundSortCode.EVD),
    /**
     * 估算涨跌幅
     */
    EstimatePercent(FundSortCode.EPA, FundSortCode.EPD),
    /**
     * 近1月涨幅
     */
    Yield1Month(FundSortCode.M1A, FundSortCode.M1D),
    /**
     * 近3月涨幅
     */
    Yield3Month(FundSortCode.M3A, FundSortCode.M3D),
    /**
     * 近6月涨幅
     */
    Yield6Month(FundSortCode.M6A, FundSortCode.M6D),
    /**
     * 近1年涨幅
     */
    Yield1Year(FundSortCode.M12A, FundSortCode.M12D),
    /**
     * 今年涨幅
     */
    YieldThisYear(FundSortCode.TYA, FundSortCode.TYD),
    /**
     * 单位净值
     */
    NetValue(FundSortCode.NVA, FundSortCode.NVD),
    /**
     * 最新资产
     */
    Assets(FundSortCode.LASA, FundSortCode.LASD),
    /**
     * 累计销量
     */
    Sales(FundSortCode.S1, FundSortCode.S0),
    /**
     * 累计换手
     */
    TurnoverLot(FundSortCode.T1, FundSortCode.T0),
    /**
     * 累计持有人数
     */
    HolderNumber(FundSortCode.H1, FundSortCode.H0);
    private FundSortCode ascendSortCode;
    private FundSortCode descendSortCode;

    /**
     * Example: Yield1Year gives "M12A" for ascending and "M12D" for descending. For the 1/0 pairs,
     * 1 is ascending, so DailyPercent gives "P1".
     */
    public String getAscendSortCode() {
        return ascendSortCode.toString();
    }

    /**
     * The setters change the single enum constant, so the new code applies to every user of that
     * mode for the rest of the process.
     */
    public void setAscendSortCode(FundSortCode ascendSortCode) {
        this.ascendSortCode = ascendSortCode;
    }

    public String getDescendSortCode() {
        // Throws NullPointerException if a setter has stored null.
        return descendSortCode.toString();
    }

    public void setDescendSortCode(FundSortCode descendSortCode) {
        this.descendSortCode = descendSortCode;
    }

    FundSortMode(FundSortCode ascendsortcode, FundSortCode descendsortcode) {
        this.ascendSortCode = ascendsortcode;
        this.descendSortCode = descendsortcode;
    }
}
