/*
 * Holds one account's profile, verification flags, login record and display preferences, and turns
 * it into a single comma-separated line and back. toString(SmbUser) writes 26 fields in a fixed
 * order, each followed by a comma, and escapes text so that a comma inside a value cannot split a
 * field. parse reads the fields back by position, so the two methods must keep the same order.
 * equals and hashCode rest on userId alone, while sorting uses the auto-login time. getShowName
 * and getMaskedShowName pick a display label by walking a fixed fallback chain over the profile
 * fields.
 */
package com.lanvatra.smb4.manager;

import android.text.TextUtils;

import com.lanvatra.common.StringHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable lets the whole object pass through Java serialization, alongside the text form
 * built below.
 */
public class SmbUser implements Comparable<SmbUser>, Serializable {

    private static final long serialVersionUID = 1L;

    public static final String LOGIN_MODE_SELTADEX = "0"; //数米账号登录
    public static final String LOGIN_MODE_TRADE = "1"; //交易账号登录

    /**
     * This is the only identity key. Two users are equal only when both ids are non-null and
     * equal, and a user with a null id is equal only to itself.
     */
    private Integer userId;
    //登录用户输入的用户名
    private String loginUsername = "";
    private String userName;
    private String userRealName;
    private String OAuthToken;
    private String OAuthTokenSecret;
    private String email;
    private String mobile;
    private String idCard;
    /**
     * Stored as given. getPhoto adds an "http:" prefix the first time it reads a value that does
     * not start with "http".
     */
    private String photo;
    private String userRiskAbility;

    private boolean bindMobileLogin;
    private boolean mobileVerify;
    private boolean emailVerify;

    private Date openAccountTime;
    private boolean openAccount;

    //目前记录的是最后一次登录时间
    private Date loginTime;
    private boolean autoLogin;
    /**
     * May stay null. getAutoLoginTime then reports the current time, so compareTo and toString
     * never see null.
     */
    private Date autoLoginTime;

    private String promotionId;
    /**
     * Holds neither LOGIN_MODE_SELTADEX nor LOGIN_MODE_TRADE until set.
     */
    private String loginMode = "";
    /**
     * These initializers also act as parse defaults: strings written before these fields existed
     * parse back with sendActionState and enableLockPattern true.
     */
    private boolean sendActionState = true;
    private boolean enableLockPattern = true;// 是否启用SmbUser 单独的手势密码功能
    private boolean countAccumulate = false; //累计收益是否显示
    private boolean canChangeUserName; //是否未修改过自定义昵称
    private boolean neverShowAssertGuide = false; //不再显示资产引导

    /**
     * Matches equals. Equal ids give equal hashes, and without an id the identity hash keeps
     * unsaved users apart.
     */
    public int hashCode() {
        return userId == null ? super.hashCode() : userId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean equals;

        if (this == o) {
            equals = true;
        } else {

            if (o == null || getClass() != o.getClass()) {
                equals = false;
            } else {
                SmbUser other = (SmbUser) o;
                // Both ids must be non-null, so two distinct users with no id never compare equal,
                // even if every other field matches.
                equals = (userId != null && other.userId != null && userId.equals(other.userId));
            }

        }

        return equals;
    }

    @Override
    public int compareTo(SmbUser another) {

        int result = -1;

        if (another != null) {
            // Goes through getAutoLoginTime, which puts the current time in place of null, so an
            // unset time sorts as "now". A user with yesterday's time therefore compares below one
            // with no time. A null argument yields -1, placing this user first.
            result = this.getAutoLoginTime().compareTo(another.getAutoLoginTime());
        }

        return result;
    }

    /**
     * A comma would end the field, so "%" and "," are written as "%25" and "%2C".
     */
    private static String toString(String value) {
        // Percent is escaped before comma, so a literal "%2C" in the text becomes "%252C" and is
        // not later mistaken for an escaped comma. Null becomes "", so a null string reads back as
        // "" rather than null.
        return value == null ? "" : value.replace("%", "%25").replace(",", "%2C");
    }

    private static String toString(Integer value) {
        return value == null ? "" : value.toString();
    }

    private static String toString(Date value) {
        // Written as epoch milliseconds, which parseDate reads back with Long.valueOf.
        return value == null ? "" : value.getTime() + "";
    }

    private static String toString(Boolean value) {
        // Every caller passes an autoboxed primitive, so this yields "true" or "false" and never
        // an empty field.
        return value == null ? "" : value.toString();
    }

    private static String parseString(String value) {
        // Undoes the escaping in reverse order, "%2C" first and then "%25". Trace "a%252Cb": it
        // contains no "%2C", then "%25" becomes "%", giving "a%2Cb" as originally written. The
        // opposite order would turn it into "a,b".
        return value.replace("%2C", ",").replace("%25", "%");
    }

    private static boolean parseBoolean(String value) {
        // Any text other than "true" in any letter case, an empty field included, gives false.
        return Boolean.valueOf(value).booleanValue();
    }

    private static Integer parseInteger(String value) {

        Integer result = null;
        // Empty or non-numeric text yields null instead of throwing, so a bad id leaves the parsed
        // user without an identity.
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.valueOf(value);
            } catch (Exception e) {
            }
        }
        return result;
    }

    private static Date parseDate(String value) {

        Date date = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Expects epoch milliseconds as written by toString(Date). Empty or unparsable
                // text leaves the date null.
                date = new Date(Long.valueOf(value).longValue());

            } catch (Exception e) {
            }
        }

        return date;
    }

    /**
     * Requires a non-null user. The append order here is the layout parse expects by index, so a
     * new field belongs at the end, with a length-checked read added in parse.
     */
    public static String toString(SmbUser smbUser) {

        StringBuilder sb = new StringBuilder();
        sb.append(toString(smbUser.getUserId())).append(",");
        sb.append(toString(smbUser.getUserName())).append(",");
        sb.append(toString(smbUser.getUserRealName())).append(",");
        sb.append(toString(smbUser.getUserRiskAbility())).append(",");
        sb.append(toString(smbUser.isCanChangeUserName())).append(",");
        sb.append(toString(smbUser.getEmail())).append(",");
        sb.append(toString(smbUser.isEmailVerify())).append(",");
        sb.append(toString(smbUser.getMobile())).append(",");
        sb.append(toString(smbUser.isMobileVerify())).append(",");
        sb.append(toString(smbUser.isBindMobileLogin())).append(",");
        sb.append(toString(smbUser.getIdCard())).append(",");
        // getPhoto may rewrite the stored photo with an "http:" prefix, so the prefixed value is
        // what gets written.
        sb.append(toString(smbUser.getPhoto())).append(",");
        sb.append(toString(smbUser.isOpenAccount())).append(",");
        sb.append(toString(smbUser.getOpenAccountTime())).append(",");
        sb.append(toString(smbUser.getOAuthToken())).append(",");
        sb.append(toString(smbUser.getOAuthTokenSecret())).append(",");
        sb.append(toString(smbUser.getPromotionId())).append(",");
        sb.append(toString(smbUser.getLoginUsername())).append(",");

        sb.append(toString(smbUser.getLoginMode())).append(",");
        sb.append(toString(smbUser.getLoginTime())).append(",");
        sb.append(toString(smbUser.isAutoLogin())).append(",");
        // An unset auto-login time is written as the current time through getAutoLoginTime, so
        // after a round trip it is no longer null.
        sb.append(toString(smbUser.getAutoLoginTime())).append(",");
        sb.append(toString(smbUser.isSendActionState())).append(",");
        sb.append(toString(smbUser.isEnableLockPattern())).append(",");
        sb.append(toString(smbUser.isCountAccumulate())).append(",");
        sb.append(toString(smbUser.isNeverShowAssertGuide())).append(",");

        return sb.toString();
    }

    public static SmbUser parse(String str) {

        SmbUser smbUser = null;
        if (!TextUtils.isEmpty(str)) {
            // String.split drops trailing empty strings, so the final comma adds no element. The
            // trailing fields are booleans and are never empty, so they keep their positions.
            String[] array = str.split(",");
            if (array != null) {
                smbUser = new SmbUser();
                // Indices 0 through 21 are read without a length check and form the 22-field base
                // layout that every stored string must have.
                smbUser.setUserId(parseInteger(array[0]));
                smbUser.setUserName(parseString(array[1]));
                smbUser.setUserRealName(parseString(array[2]));
                smbUser.setUserRiskAbility(parseString(array[3]));
                smbUser.setCanChangeUserName(parseBoolean(array[4]));
                smbUser.setEmail(parseString(array[5]));
                smbUser.setEmailVerify(parseBoolean(array[6]));
                smbUser.setMobile(parseString(array[7]));
                smbUser.setMobileVerify(parseBoolean(array[8]));
                smbUser.setBindMobileLogin(parseBoolean(array[9]));
                smbUser.setIdCard(parseString(array[10]));
                smbUser.setPhoto(parseString(array[11]));
                smbUser.setOpenAccount(parseBoolean(array[12]));
                smbUser.setOpenAccountTime(parseDate(array[13]));
                smbUser.setOAuthToken(parseString(array[14]));
                smbUser.setOAuthTokenSecret(parseString(array[15]));
                smbUser.setPromotionId(parseString(array[16]));
                smbUser.setLoginUsername(parseString(array[17]));

                smbUser.setLoginMode(parseString(array[18]));
                smbUser.setLoginTime(parseDate(array[19]));
                smbUser.setAutoLogin(parseBoolean(array[20]));
                smbUser.setAutoLoginTime(parseDate(array[21]));

                // 以下字段为后续新增，兼容旧格式的数据
                if (array.length >= 23) {
                    // Each later field is read only when present, otherwise the initializer value
                    // stays. A 22-field string leaves sendActionState and enableLockPattern true
                    // and the other two false.
                    smbUser.setSendActionState(parseBoolean(array[22]));
                }
                if (array.length >= 24) {
                    smbUser.setEnableLockPattern(parseBoolean(array[23]));
                }

                if (array.length >= 25) {
                    smbUser.setCountAccumulate(parseBoolean(array[24]));
                }
                if (array.length >= 26) {
                    smbUser.setNeverShowAssertGuide(parseBoolean(array[25]));
                }

            }
        }
        return smbUser;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * 返回用户是否是打开通知权
     */
    public boolean isSendActionState() {
        return sendActionState;
    }

    /**
     * 设置用户是否可以打开通知权
     *
     * @param isSendActionState
     */
    public void setSendActionState(boolean isSendActionState) {
        sendActionState = isSendActionState;
    }

    public boolean isCanChangeUserName() {
        return canChangeUserName;
    }

    public void setCanChangeUserName(boolean canChangeUserName) {
        this.canChangeUserName = canChangeUserName;
    }

    public String getLoginMode() {
        return loginMode;
    }

    /**
     * 设置登录模式
     *
     * @param loginMode 0 数米账号登录 , 1 交易账号登录
     */
    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getLoginUsername() {
        return loginUsername;
    }

    /**
     * 设置登录用户名
     *
     * @param inputUsername 在用户登录成功后保存的登录用户名信息
     */
    public void setLoginUsername(String inputUsername) {
        this.loginUsername = inputUsername;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getShowName() {
        // Takes the first available of: real name, then user name only while canChangeUserName is
        // false, then a verified mobile, then a verified email, then loginUsername, which is
        // returned even when empty. With no real name, canChangeUserName true and a verified
        // mobile set, the result is the mobile number.
        return !TextUtils.isEmpty(getUserRealName()) ? getUserRealName() : //玩家真实姓名
                //如果无真实姓名则取【自定义昵称 || 默认昵称取登录账号】
                (!isCanChangeUserName() && !TextUtils.isEmpty(getUserName()) ? getUserName() : //如果无真实姓名，且"未修改过自定义昵称" || 未修改过默认昵称
                        (isMobileVerify() && !TextUtils.isEmpty(getMobile()) ? getMobile() : //如果无"用户已通过验证的手机号"则取"用户已通过验证的邮箱"
                                (isEmailVerify() && !TextUtils.isEmpty(getEmail()) ? getEmail() : //如果无"用户已通过验证的邮箱" 则取"用户登录账号"
                                        !TextUtils.isEmpty(loginUsername) ? this.loginUsername : //如果上述均无值 则取默认的登录账号 ,也可以直接返回 this.loginUsername
                                                this.loginUsername)));
    }

    public String getMaskedShowName() {
        // Follows the same chain as getShowName, but passes mobile and email through StringHelper
        // masking. It adds a masked ID-card step, tried only when neither a verified mobile nor a
        // verified email applies.
        return !TextUtils.isEmpty(getUserRealName()) ? getUserRealName() : //玩家真实姓名
                //如果无真实姓名则取【自定义昵称 || 默认昵称取登录账号】
                (!isCanChangeUserName() && !TextUtils.isEmpty(getUserName()) ? getUserName() : //如果无真实姓名，且"未修改过自定义昵称" || 未修改过默认昵称
                        (isMobileVerify() && !TextUtils.isEmpty(getMobile()) ? StringHelper.getMaskedMobile(getMobile()) : //如果无"用户已通过验证的手机号"则取"用户已通过验证的邮箱"
                                (isEmailVerify() && !TextUtils.isEmpty(getEmail()) ? StringHelper.getMaskedEmail(getEmail()) : //如果无"用户已通过验证的邮箱" 则取"身份证号"
                                        (!TextUtils.isEmpty(getIdCard()) ? StringHelper.getMaskedIDCard(getIdCard()) : //如果无"身份证号" 则取"用户登录账号"
                                                !TextUtils.isEmpty(loginUsername) ? this.loginUsername : //如果上述均无值 则取默认的登录账号 ,也可以直接返回 this.loginUsername
                                                        this.loginUsername))));
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getOAuthToken() {
        return OAuthToken;
    }

    public void setOAuthToken(String oAuthToken) {
        OAuthToken = oAuthToken;
    }

    public String getOAuthTokenSecret() {
        return OAuthTokenSecret;
    }

    public void setOAuthTokenSecret(String oAuthTokenSecret) {
        OAuthTokenSecret = oAuthTokenSecret;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhoto() {
        if (!TextUtils.isEmpty(photo) && photo.indexOf("http") != 0) {
            photo = "http:" + photo;
        }
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUserRiskAbility() {
        return userRiskAbility;
    }

    public void setUserRiskAbility(String userRiskAbility) {
        this.userRiskAbility = userRiskAbility;
    }

    public boolean isBindMobileLogin() {
        return bindMobileLogin;
    }

    public void setBindMobileLogin(boolean bindMobileLogin) {
        this.bindMobileLogin = bindMobileLogin;
    }

    public boolean isMobileVerify() {
        return mobileVerify;
    }

    public void setMobileVerify(boolean mobileVerify) {
        this.mobileVerify = mobileVerify;
    }

    public boolean isEmailVerify() {
        return emailVerify;
    }

    public void setEmailVerify(boolean emailVerify) {
        this.emailVerify = emailVerify;
    }

    public Date getOpenAccountTime() {
        return openAccountTime;
    }

    public void setOpenAccountTime(Date openAccountTime) {
        this.openAccountTime = openAccountTime;
    }

    public boolean isOpenAccount() {
        return openAccount;
    }

    public void setOpenAccount(boolean openAccount) {
        this.openAccount = openAccount;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public Long getOpenAccountTimeLong() {
        Long result = null;
        if (openAccountTime != null) {
            // Converts to whole seconds with truncating division, so 1500 ms gives 1. Returns null
            // when no open-account time is set.
            result = Long.valueOf(openAccountTime.getTime() / 1000);
        }
        return result;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public Date getAutoLoginTime() {

        // While the time is unset, each call returns a fresh current time without storing it.
        return autoLoginTime == null ? new Date() : autoLoginTime;
    }

    public void setAutoLoginTime(Date autoLoginTime) {
        this.autoLoginTime = autoLoginTime;
    }

    public boolean isLogined() {
        // Logged-in state depends only on a non-empty OAuth token, not on userId or loginMode.
        return !TextUtils.isEmpty(OAuthToken);
    }

    /*
     * 是否启用SmbUser 单独的手势密码功能
     */
    public boolean isEnableLockPattern() {
        return enableLockPattern;
    }

    /*
     * 设置是否启用SmbUser 单独的手势密码功能
     */
    public void setEnableLockPattern(boolean enableLockPattern) {
        this.enableLockPattern = enableLockPattern;
    }

    /**
     * 首页“累计收益”是默认展示还是隐藏，默认是隐藏
     *
     * @return true 展示 false 隐藏
     */
    public boolean isCountAccumulate() {
        return countAccumulate;
    }

    /**
     * 设置首页“累计收益”展示还是隐藏，默认是隐藏
     *
     * @param countAccumulate true 展示 false 隐藏
     */
    public void setCountAccumulate(boolean countAccumulate) {
        this.countAccumulate = countAccumulate;
    }

    /**
     * 是否不再显示资产引导
     */
    public boolean isNeverShowAssertGuide() {
        return neverShowAssertGuide;
    }

    /**
     * 设置是否不再显示资产引导
     *
     * @param neverShowAssertGuide
     */
    public void setNeverShowAssertGuide(boolean neverShowAssertGuide) {
        this.neverShowAssertGuide = neverShowAssertGuide;
    }
}
