/*
 * Pairs a snapshot record GUID with a primitive float rate, which reads 0 when the key is missing.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class GuidAndRatePairInfo {

    /**
     * 快照Guid
     */
    @SerializedName("RecordGuid")
    public String RecordGuid;

    /**
     * 方案收益率
     */
    @SerializedName("Rate")
    public float Rate;
}
