/*
 * Holds fund, risk and OAuth fields and renders them in toString as one comma-separated argument
 * list that ends with a literal '0'.
 */
package com.lanvatra.smb4.components.trading.action;

/**
 * 自动定投签约资源类
 */

@Deprecated
public class AIPParam {


    public String FundCode;     //基金代码
    public String RiskLevel;     //风险等级
    public String FundName;    //基金名称
    public String UserRiskAbility;    //用户风险承受能力
    public String ShareType;     //份额类型
    public String OAuthToken;
    public String OAuthTokenSecret;

    /**
     * Order is positional: token, secret, risk ability, code, name, risk level, share type. Text
     * fields are single-quoted, while UserRiskAbility and RiskLevel are written bare.
     */
    public String toString() {
        return String.format("'%s',", OAuthToken) +
                String.format("'%s',", OAuthTokenSecret) +
                String.format("%s,", UserRiskAbility) +
                String.format("'%s',", FundCode) +
                String.format("'%s',", FundName) +
                String.format("%s,", RiskLevel) +
                String.format("'%s',", ShareType) +
                "'0'";
    }
}
