package com.lanvatra.dataservice.openapi.myfund.beans;

import java.io.Serializable;

/**
 * 基础数据 bean
 */
public class MyFundBaseBean implements Serializable {
}
