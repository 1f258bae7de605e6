/*
 * Serializable result holding a success flag and a message; both public boxed fields start as
 * null.
 */
package com.lanvatra.smb4.webapi.bean;

import java.io.Serializable;

/**
 * 包含提示信息的返回结果
 *
 */
public class MessageApiBase implements Serializable {

    private static final long serialVersionUID = 2737949667460433026L;

    /**
     * 返回是否成功的标志
     */
    public Boolean IsSucceed;
    /**
     * 错误信息
     */
    public String Message;
}
