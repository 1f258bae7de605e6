/*
 * Holds one redemption-rate row as private fields that Gson maps to capitalised JSON keys, with
 * plain getters and setters for Java callers. Gson fills the fields by reflection rather than
 * through the setters, so a missing key leaves the floats at 0.0 and BuyDate and FrontType at
 * null.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class RedeemRateFundsInfo {

    /**
     * Fields and parameters share the capitalised JSON names, so inside each setter only the this.
     * prefix separates the field from the parameter; dropping it would assign the parameter to
     * itself.
     */
    @SerializedName("BackRate")
    private float BackRate;

    @SerializedName("BuyDate")
    private String BuyDate;

    @SerializedName("RedeemQuotient")
    private float RedeemQuotient;

    @SerializedName("FrontRate")
    private float FrontRate;

    @SerializedName("RemainQuotient")
    private float RemainQuotient;

    /**
     * Boxed Integer, so getFrontType can return null and must be checked before unboxing.
     */
    @SerializedName("FrontType")
    private Integer FrontType;

    public void setBuyDate(String BuyDate) {
         this.BuyDate = BuyDate;
     }
     public String getBuyDate() {
         return BuyDate;
     }

    public void setRedeemQuotient(float RedeemQuotient) {
         this.RedeemQuotient = RedeemQuotient;
     }
     public float getRedeemQuotient() {
         return RedeemQuotient;
     }

    public void setRemainQuotient(float RemainQuotient) {
         this.RemainQuotient = RemainQuotient;
     }
     public float getRemainQuotient() {
         return RemainQuotient;
     }

    public void setFrontType(Integer FrontType) {
         this.FrontType = FrontType;
     }
     public Integer getFrontType() {
         return FrontType;
     }

    public void setFrontRate(float FrontRate) {
         this.FrontRate = FrontRate;
     }
     public float getFrontRate() {
         return FrontRate;
     }

    public void setBackRate(float BackRate) {
         this.BackRate = BackRate;
     }
     public float getBackRate() {
         return BackRate;
     }

}
