/*
 * Gson response model holding the login-password change Result, which stays null if the key is
 * absent.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.gson.annotations.SerializedName;

public class ChangeLoginPasswordBean extends TradeBaseBean {
    @SerializedName("Result")
    public Boolean Result;
}
