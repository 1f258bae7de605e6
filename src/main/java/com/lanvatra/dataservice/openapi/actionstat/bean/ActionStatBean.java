/*
 * Gson maps the response key "Result" onto the single public field.
 */
package com.lanvatra.dataservice.openapi.actionstat.bean;

import com.google.gson.annotations.SerializedName;

public class ActionStatBean {
    @SerializedName("Result")
    public String Result;
}
