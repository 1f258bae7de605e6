/*
 * Carries the fields for changing an automatic investment plan and turns them in toString into one
 * comma-separated argument list with a trailing literal '0'.
 */
package com.lanvatra.smb4.components.trading.action;

/**
 * 修改自动定投计划参数
 */
@Deprecated
public class ModifyAIPParam {
    public String FundCode;  // 基金代码
    public String FundName;  // 基金名称
    public String Jyrq;      // 每月交易日
    public String Xyh;       // 协议号
    public String Scjyy;     // 首次交易月
    public String Xybm;      // 协议编码
    public String Jyzq;      // 交易周期

    public String ShareType; // 份额类型
    public String OAuthToken;
    public String OAuthTokenSecret;

    public Double ApplySum;  // 申请金额
    public String CycleUnit; // 计划周期单位
    public String TradeAcco; // 交易账户
    public String State;     // 状态
    public String BankName;  // 银行名称
    public String BankAcco;  // 银行账号

    /**
     * Output order is positional and differs from field order: Jyzq comes before Jyrq, and
     * CycleUnit before ApplySum. Every text field is single-quoted. ApplySum is written bare with
     * two decimals under Locale.ROOT, so 1500.0 becomes 1500.00 with a dot separator whatever the
     * device locale.
     */
    public String toString() {
        return String.format("'%s',", OAuthToken) +
                String.format("'%s',", OAuthTokenSecret) +
                String.format("'%s',", FundCode) +
                String.format("'%s',", FundName) +
                String.format("'%s',", ShareType) +
                String.format("'%s',", Xyh) +
                String.format("'%s',", Scjyy) +
                String.format("'%s',", Xybm) +
                String.format("'%s',", Jyzq) +
                String.format("'%s',", Jyrq) +
                String.format("'%s',", CycleUnit) +
                String.format(java.util.Locale.ROOT, "%.2f,", ApplySum) +
                String.format("'%s',", BankName) +
                String.format("'%s',", BankAcco) +
                String.format("'%s',", TradeAcco) +
                String.format("'%s',", State) +
                "'0'";
    }

}
