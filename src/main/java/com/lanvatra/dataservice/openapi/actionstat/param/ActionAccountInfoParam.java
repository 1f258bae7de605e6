/*
 * Request parameter holding a type code and a nested account record, tagged for the request
 * content as "type" and "info"; the record's fields go out under the JSON keys Action1 to Action5
 * rather than their Java names.
 */
package com.lanvatra.dataservice.openapi.actionstat.param;

import com.lanvatra.annotations.DataContentTag;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ActionAccountInfoParam {

    /**
     * Values meant for Type; the field itself accepts any string.
     */
    public static final String Trade = "0";
    public static final String CreateAccount = "1";

    @DataContentTag("type")
    public String Type;

    public static class ActionAccountInfo {

        @SerializedName("UserId")
        public Integer UserId = 0;

        @SerializedName("UserName")
        public String UserName = "";

        /**
         * The wire key comes from the annotation, so renaming the Java field keeps "Action1" while
         * editing the annotation changes the JSON.
         */
        @SerializedName("Action1")
        public String ClientInfo = "";

        @SerializedName("Action2")
        public String UmengChannel = "";

        @SerializedName("Action3")
        public String PromotionName = "";

        @SerializedName("Action4")
        public String ApplyNo = "";   // 申请序号

        @SerializedName("Action5")
        public String IdCard = "";    // 户主证件号

        @Override
        public String toString() {
            // Builds a new Gson on each call and emits the annotated keys, so the output matches
            // the serialized names rather than the field names.
            return new Gson().toJson(this);
        }
    }

    @DataContentTag("info")
    public ActionAccountInfo Info = new ActionAccountInfo();
}
