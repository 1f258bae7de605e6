/*
 * Generic envelope for finance-data responses, where T is the payload type. hasError treats any
 * nonzero errcode as failure, so 1 and -1 both count as errors.
 */
package com.lanvatra.smb4.webapi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 金融数据接口返回: {errcode, errmsg, data}, errcode 为0表示成功
 */
public class MobileApiBase<T> {

    @SerializedName("errcode")
    private int errcode;

    @SerializedName("errmsg")
    private String errmsg;

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public boolean hasError() {
        return errcode != 0;
    }

    public String getErrorMessage() {
        return errmsg;
    }
}
