/*
 * Holds the description of a project's borrower as public fields, with separate person and corp
 * groups plus a free key/value list. None of the fields carry SerializedName, so any JSON mapping
 * matches keys to these exact field names.
 */
package com.lanvatra.smb4.webapi.bean.p2p;

import java.util.List;

public class BorrowerBean {
    public String borrowerName;
    public String prjId;
    public String tplTitle;
    public String tplType;

    public String borrowerType;
    // 借款人类型
    public String borrowerTypeCN;

    public String personCreditGrade;
    public String personLoanCardDesc;
    public String personSex;
    public String personAge;
    // 学历
    public String personEducational;
    // 婚姻状态
    public String personMatrimonial;

    public String corpCreditGrade;
    public String corpLoanCardDesc;
    public String corpFoundDate;
    public String corpTrade;
    public String corpScale;
    public String registerCapital;
    public String annualEarnings;
    public String mainBusiness;
    public String corpownerAge;
    public String corpownerEducational;
    public String corpownerMatrimonial;
    public String lastYearSaleAmount;
    public String corpownerSex;

    /**
     * These are Boolean wrappers, so an absent value stays null and is distinct from false.
     */
    public Boolean hasHouse;
    public Boolean hasCar;
    public Boolean hasOtherLoan;

    public Boolean hasFinancialAssets;

    public List<BorrowerInfo> borrowerInfo;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing BorrowerBean.
     * Each entry holds one extra key/value pair.
     */
    public class BorrowerInfo {
        public String key;
        public String value;

    }

}
