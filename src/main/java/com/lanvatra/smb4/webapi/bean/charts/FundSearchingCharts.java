/*
 * Mutable holder for one fund search entry: codes, name, category name and two integer type codes,
 * read and written only through getters and setters. Unlike the Gson beans nearby it has no
 * @SerializedName annotations. The two Integer fields stay null until their setters run.
 */
package com.lanvatra.smb4.webapi.bean.charts;

public class FundSearchingCharts {

    private String aliasCode;
    private String categoryName;
    private String fundCode;
    private String fundName;
    private Integer fundType;
    private Integer investmentType;


    public String getFundCode() {
        return fundCode;
    }


    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }


    public String getAliasCode() {
        return aliasCode;
    }


    /**
     * The parameter is capitalised, but its value is still assigned to the lower-case field
     * aliasCode.
     */
    public void setAliasCode(String AliasCode) {
        this.aliasCode = AliasCode;
    }


    public String getFundName() {
        return fundName;
    }


    public void setFundName(String fundName) {
        this.fundName = fundName;
    }


    public Integer getInvestmentType() {
        return investmentType;
    }


    public void setInvestmentType(Integer investmentType) {
        this.investmentType = investmentType;
    }


    public Integer getFundType() {
        return fundType;
    }


    public void setFundType(Integer fundType) {
        this.fundType = fundType;
    }


    public String getCategoryName() {
        return categoryName;
    }


    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
