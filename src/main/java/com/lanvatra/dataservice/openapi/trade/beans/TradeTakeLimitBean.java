package com.lanvatra.dataservice.openapi.trade.beans;

/**
 * 赎回限额查询（trade_foundation.gettakelimit）
 */
public class TradeTakeLimitBean extends TradeBaseBean {
}
