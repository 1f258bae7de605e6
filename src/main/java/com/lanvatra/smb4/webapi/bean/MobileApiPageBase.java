/*
 * Envelope for paged finance-data responses: one page of rows, plus a total that counts every
 * page.
 */
package com.lanvatra.smb4.webapi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 金融数据分页接口返回: {errcode, errmsg, totalrecords, datatable}, errcode 为0表示成功
 */
public class MobileApiPageBase<T> {

    @SerializedName("errcode")
    private int errcode;

    @SerializedName("errmsg")
    private String errmsg;

    /**
     * 总记录数
     */
    @SerializedName("totalrecords")
    private int totalrecords;

    @SerializedName("datatable")
    private List<T> datatable;

    public boolean isSuccess() {
        return errcode == 0;
    }

    public String getErrorMessage() {
        return errmsg;
    }

    /**
     * Counts all pages, while getRecords counts only this page; for example 53 total at 20 rows
     * per page still gives 20 from getRecords on the first page.
     */
    public int getTotalRecords() {
        return totalrecords;
    }

    public List<T> getDatatable() {
        return datatable;
    }

    /**
     * 本页记录数
     */
    public int getRecords() {
        // A null datatable counts as 0 rows instead of throwing, so hasContent is false for both a
        // null list and an empty one.
        return datatable == null ? 0 : datatable.size();
    }

    public boolean hasContent() {
        return getRecords() > 0;
    }
}
