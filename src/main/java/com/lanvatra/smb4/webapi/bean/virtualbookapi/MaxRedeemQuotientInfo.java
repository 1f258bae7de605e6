/*
 * Wraps one float Result, which reads 0 when Gson finds no key.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class MaxRedeemQuotientInfo {
    /**
     * 最大可赎回份额
     */
    @SerializedName("Result")
    public float Result;
}
