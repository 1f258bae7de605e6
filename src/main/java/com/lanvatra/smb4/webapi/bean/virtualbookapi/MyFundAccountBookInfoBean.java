/*
 * Serializable virtual account book with an id, a name and a default flag. The capitalised field
 * names carry no SerializedName, so any name-based mapping uses them exactly as written.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import java.io.Serializable;

/**
 * 虚拟账本
 */
public class MyFundAccountBookInfoBean implements Serializable {
    private String AccountBookId;

    private String AccountBookName;

    /**
     * 是否默认账本
     */
    private boolean IsDefault;

    public String getAccountBookId() {
        return AccountBookId;
    }

    public String getAccountBookName() {
        return AccountBookName;
    }

    public boolean isDefault() {
        return IsDefault;
    }
}
