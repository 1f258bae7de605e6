/*
 * Holds redemption values as public fields that Gson maps by JSON key; both GuidAndRatePairInfo
 * arrays stay null when their keys are absent.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class RedeemOpenFundInfo {

    @SerializedName("Remark")
    public String Remark;

    @SerializedName("BackBuyRateArray")
    public GuidAndRatePairInfo[] BackBuyRateArray;

    /**
     * A float keeps about seven significant digits: 123456.78 is stored as 123456.78125.
     */
    @SerializedName("Quotient")
    public float Quotient;

    @SerializedName("ParentId")
    public String ParentId;

    @SerializedName("RedeemRateArray")
    public GuidAndRatePairInfo[] RedeemRateArray;

    @SerializedName("RedeemValue")
    public float RedeemValue;

    @SerializedName("RedeemDate")
    public String RedeemDate;

}
