/*
 * Holds a holding's fund, share, bank and OAuth fields and renders them in toString as one
 * comma-separated argument list that ends in a literal '0'.
 */
package com.lanvatra.smb4.components.trading.action;

@Deprecated
public class TransformParam {
    public String FundCode;
    public String FundName;
    public String ShareType;
    public String TradeAccount;
    public String BankName;
    public String BankAccount;
    public String OAuthToken;
    public String OAuthTokenSecret;

    public Double UsableRemainShare;

    /**
     * Text fields are single-quoted. UsableRemainShare is written bare with two decimals under
     * Locale.US, so 3.456 prints as 3.46 with a dot decimal separator.
     */
    public String toString() {
        return String.format("'%s',", OAuthToken) +
                String.format("'%s',", OAuthTokenSecret) +
                String.format("'%s',", FundCode) +
                String.format("'%s',", FundName) +
                String.format("'%s',", ShareType) +
                String.format(java.util.Locale.US, "%.2f,", UsableRemainShare) +
                String.format("'%s',", BankName) +
                String.format("'%s',", BankAccount) +
                String.format("'%s',", TradeAccount) +
                "'0'";
    }

}
