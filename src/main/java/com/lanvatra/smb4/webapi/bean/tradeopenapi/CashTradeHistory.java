package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.lanvatra.dataservice.openapi.trade.beans.TradeCashTransactionResult;

/**
 * 现金宝交易历史(trade_cash.getcashapplylist1), 与 TradeCashTransactionResult 相同
 */
public class CashTradeHistory extends TradeCashTransactionResult {
}
