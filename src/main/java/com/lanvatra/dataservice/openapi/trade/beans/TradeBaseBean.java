package com.lanvatra.dataservice.openapi.trade.beans;

import java.io.Serializable;

/**
 * 交易 OpenAPI 数据 bean 的基类
 */
public class TradeBaseBean implements Serializable {
}
