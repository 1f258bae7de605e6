/*
 * Gson-mapped fund company profile that has only a data field, with no errcode or errmsg. Data
 * holds the advisor names, a list of funds given as short name and code, and intro key/value pairs
 * kept in their JSON array order.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FundCompany implements Serializable {
    private static final long serialVersionUID = -8314335329708957622L;

    @SerializedName("data") public Data data;

    /**
     * Data, Fund and Intro are non-static inner classes, so each Fund or Intro references its
     * Data, and Data in turn references the outer FundCompany.
     */
    public class Data implements Serializable {
        @SerializedName("invest_advisor_english_name") public String investAdvisorEnglishName;
        @SerializedName("invest_advisor_name") public String investAdvisorName;
        @SerializedName("funds") public List<Fund> funds;
        @SerializedName("intro") public List<Intro> intro;

        public class Fund implements Serializable {
            @SerializedName("fundnameabbr") public String fundNameAbbr;
            @SerializedName("fundcode") public String fundCode;
        }

        public class Intro implements Serializable {
            @SerializedName("key") public String key;
            @SerializedName("value") public String value;
        }
    }
}
