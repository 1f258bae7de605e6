/*
 * Error body of the trading interface, holding a code string and a message. It implements
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.lanvatra.smb4.webapi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 交易接口的出错返回: {Code, Message}, Code "99999" 为系统维护
 */
public class TradeOpenApiBase implements Serializable {

    /**
     * A fixed id keeps serialized copies readable for as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("Code")
    private String code;

    @SerializedName("Message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
