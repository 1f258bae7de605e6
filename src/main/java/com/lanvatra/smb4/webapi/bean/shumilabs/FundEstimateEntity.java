/*
 * Holds the result of a fund estimate query, storable through Java serialization. It carries a
 * state code with its Chinese text, the estimate time, a permission flag and a list of
 * code/percent items. There are only getters, so the values come in when Gson fills the private
 * fields.
 */
package com.lanvatra.smb4.webapi.bean.shumilabs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FundEstimateEntity implements Serializable {

    /**
     * Saved instances deserialize only while this number stays the same.
     */
    private static final long serialVersionUID = -1054787451915041518L;

    @SerializedName("state")
    private String state;

    @SerializedName("stateCN")
    private String stateCN;

    @SerializedName("estimateTime")
    private String estimateTime;

    /**
     * This is a primitive, so a missing key reads as false.
     */
    @SerializedName("permission")
    private boolean permission;

    /**
     * This is null when the key is absent, so callers iterating it must check.
     */
    @SerializedName("estimateList")
    private List<FundEstimateItem> estimateList;

    /**
     * @return the state
     */
    public String getState() {
        return this.state;
    }

    /**
     * @return the stateCN
     */
    public String getStateCN() {
        return this.stateCN;
    }

    /**
     * @return the estimateTime
     */
    public String getEstimateTime() {
        return this.estimateTime;
    }

    /**
     * @return the permission
     */
    public boolean isPermission() {
        return this.permission;
    }

    /**
     * @return the estimateList
     */
    public List<FundEstimateItem> getEstimateList() {
        return this.estimateList;
    }

    /**
     * This static nested class declares no serialVersionUID, so Java derives one from the class
     * shape and any field change breaks saved data. percent is a Double and may be null.
     */
    public static class FundEstimateItem implements Serializable {

        @SerializedName("code")
        private String code;

        @SerializedName("percent")
        private Double percent;

        /**
         * @return the code
         */
        public String getCode() {
            return this.code;
        }

        /**
         * @return the percent
         */
        public Double getPercent() {
            return this.percent;
        }

    }
}
