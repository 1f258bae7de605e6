/*
 * Success result for a page that adds an info object to the inherited result, message and error
 * fields. ActivityRedeemFundSuccessBean reuses the same shape.
 */
package com.lanvatra.smb4.activity.activities.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * 申购成功结果, info 为交易信息
 */
public class ActivityBuyFundSuccessBean extends ActivityResultBean {

    /**
     * Callers assign this; when it is left null, the whole info key is left out of the JSON.
     */
    public Info info;

    /**
     * Builds an empty Info, which callers fill through its setters and then assign to info.
     */
    public static Info createInfo() {
        return new Info();
    }

    public static class Info {
        /**
         * Serialised under snake_case keys; a setter that is never called leaves its key out.
         */
        @SerializedName("apply_serial")
        private String applySerial;

        @SerializedName("apply_sum")
        private String applySum;

        @SerializedName("fund_code")
        private String fundCode;

        @SerializedName("fund_name")
        private String fundName;

        @SerializedName("bank_card_info")
        private String bankCardInfo;

        @SerializedName("date_time")
        private String dateTime;

        public void setApplySerial(String applySerial) {
            this.applySerial = applySerial;
        }

        public void setApplySum(String applySum) {
            this.applySum = applySum;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public void setBankCardInfo(String bankCardInfo) {
            this.bankCardInfo = bankCardInfo;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }
}
