/*
 * Filled through setters with the logged-in user's details and sent to a page as JSON by the
 * inherited toJson.
 */
package com.lanvatra.smb4.activity.activities.bean.param;

import com.lanvatra.smb4.activity.activities.bean.ActivityBean;
import com.google.gson.annotations.SerializedName;

/**
 * 返回给活动页面的当前登录用户
 */
public class ActivityUserBean extends ActivityBean {
    /**
     * Boxed fields left null, such as userId or openAccountTime, are left out of the JSON because
     * default Gson skips nulls.
     */
    @SerializedName("user_id")
    private Integer userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("real_name")
    private String realName;

    @SerializedName("certificate_number")
    private String certificateNumber;

    private String email;

    private String mobile;

    private String photo;

    /**
     * 开户状态 1:已开户 0:未开户
     */
    private int status;

    /**
     * 开户时间(毫秒)
     */
    @SerializedName("open_account_time")
    private Long openAccountTime;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOpenAccountTime(Long openAccountTime) {
        this.openAccountTime = openAccountTime;
    }
}
