package com.lanvatra.smb4.webapi.bean.assetsapi;

/**
 * 货币基金的实时数据显示列表
 * 
 */
public class RealHoldFundGather {
    /**
     * 基金交易代码
     */
    public String TradeCode;
    /**
     * 基金代码
     */
    public String SeltadexCode;
    /**
     * 基金4级名称
     */
    public String FourLengthFundName;
    /**
     * 基金简称
     */
    public String SimpleFundName;
    /**
     * 份额
     */
    public Double Share;
    /**
     * 市值
     */
    public Double MarketValue;

}
