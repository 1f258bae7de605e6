/*
 * Holds one regular-investment record's GUID, date string and quotient as public fields that Gson
 * maps by JSON key.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class RegularInvestRecordInfo {

    @SerializedName("Quotient")
    public double quotient;

    @SerializedName("RecordGuid")
    public String recordGuid;

    @SerializedName("RecordDate")
    public String recordDate;

}
