/*
 * Mapped entry for a bank card that can be bound, with its limit text and a flag for P2P support.
 */
package com.lanvatra.smb4.webapi.bean.p2p;

import com.google.gson.annotations.SerializedName;

/**
 * 可绑定的银行卡
 */
public class AvailableBankCard {
    @SerializedName("BankSerial")
    private String bankSerial;

    @SerializedName("BankName")
    private String bankName;

    /**
     * 限额说明
     */
    @SerializedName("LimitDescribe")
    private String limitDescribe;

    /**
     * 是否支持P2P
     */
    @SerializedName("IsP2p")
    private boolean isP2p;

    public String getBankSerial() {
        return bankSerial;
    }

    public String getBankName() {
        return bankName;
    }

    public String getLimitDescribe() {
        return limitDescribe;
    }

    /**
     * A primitive boolean, so a missing IsP2p key reads as false. The getter name isIsP2p comes
     * from the field name.
     */
    public boolean isIsP2p() {
        return isP2p;
    }
}
