/*
 * Groups a regular-investment plan's settings as public, unannotated fields. The int fields read 0
 * when unset, and buyMoney is kept as text.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

public class FundInvestBean {
    public String guid;
    public String partition;
    public String code;
    public String fundName;
    public int regularInvestType;
    public int regularInvestDay;
    public String firstRegularInvestDate;
    public String nextRegularInvestDate;
    public String endDate;
    public String periodUnit;
    public String periodName;
    public int bonusType;
    public int frontOrBack;
    public String parentId;
    public String buyMoney;
}
