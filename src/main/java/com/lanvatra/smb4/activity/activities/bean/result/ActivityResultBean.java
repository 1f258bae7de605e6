/*
 * Base for results sent back to a page: result, message and error_description are set through
 * setters and written by toJson, which leaves out any that are unset.
 */
package com.lanvatra.smb4.activity.activities.bean.result;

import com.lanvatra.smb4.activity.activities.bean.ActivityBean;
import com.google.gson.annotations.SerializedName;

/**
 * 返回给活动页面的处理结果
 */
public class ActivityResultBean extends ActivityBean {
    /**
     * 结果, 如 OK、Cancelled、Error 或 yes/no
     */
    private String result;

    /**
     * 提示信息
     */
    private String message;

    /**
     * 错误详细描述
     */
    @SerializedName("error_description")
    private String errorDescription;

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
