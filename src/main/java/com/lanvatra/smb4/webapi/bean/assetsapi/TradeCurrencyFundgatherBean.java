/*
 * Public-field holder for two date strings and an unpaid income amount kept as BigDecimal.
 */
package com.lanvatra.smb4.webapi.bean.assetsapi;

import java.math.BigDecimal;

/**
 * 货币基金汇总实时信息
 *
 */
public class TradeCurrencyFundgatherBean {

    public String ProDate;


    public String CurrDate;


    public BigDecimal TodayUnpayIncome;

}
