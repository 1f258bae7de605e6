package com.lanvatra.dataservice.openapi.trade.beans;

/**
 * 获取用户帐号（trade_account.getaccount）；应答与登录授权相同，都是账户信息
 */
public class TradeAccountBean extends TradeAccountAuthorizeBean {
}
