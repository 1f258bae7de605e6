package com.lanvatra.dataservice.openapi.myfund.beans;

/**
 * 收藏增删的应答；调用方只看成功与否，不读内容
 */
public class MyFundResultDataBean extends MyFundBaseBean {
}
