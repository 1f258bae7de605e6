/*
 * Maps one row of the fund_archive table through ORMLite and is built from a server fund archive
 * data item. The data-item constructor copies each field, turns the integer flags into booleans
 * and converts the update time through DateHelper. The no-argument constructor lets ORMLite create
 * instances when reading rows. The guid is the primary key, so id-based reads and updates address
 * a row by it.
 */
package com.lanvatra.smb4.orm;

import com.lanvatra.common.DateHelper;
import com.lanvatra.dataservice.funddata.beans.MobileArchiveBaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 *基金纪录
 * 
 */
@DatabaseTable(tableName = "fund_archive")
public class FundArchive implements Serializable{

    /**
     * Fixed so Java serialization keeps matching across class changes; changing it makes earlier
     * serialized forms unreadable.
     */
    private static final long serialVersionUID = 8545765946604675118L;
    
    /**
     * 基金状态: 待发射
     */
    public static final int FUNDSTATE_PRE_ISSUE = 1;
    /**
     * 基金状态: 募集期
     */
    public static final int FUNDSTATE_RAISING_PERIOD = 2;
    /**
     * 基金状态: 募集结束
     */
    public static final int FUNDSTATE_RAISING_OVER = 3;

    /**
     * 基金状态: 成立(清盘)
     */
    public static final int FUNDSTATE_ESTABLISHED = 4;

    /**
     * 基金状态: 已退市
     */
    public static final int FUNDSTATE_DELISTED = 5;

    /**
     * 基金状态: 募集失败
     */
    public static final int FUNDSTATE_RAISING_FAIL = 6;

    /**
     * ID：GUID
     */
    @DatabaseField(id = true)
    private String guid;
    /**
     * 基金代码
     */
    @DatabaseField
    private String fundCode;
    /**
     * 别名
     */
    @DatabaseField
    private String aliasCode;
    /**
     * 基金名称简写
     */
    @DatabaseField
    private String fundNameAbbr;
    /**
     * 基金名称简写2
     */
    @DatabaseField
    private String fundNameAbbr2;
    /**
     * 拼音代码
     */
    @DatabaseField
    private String pinYinCode;
    /**
     * 基金状态<br>
     * <p>
     * 1：待发射<br>
     * 2：募集期<br>
     * 3：募集结束<br>
     * 4：成立<br>
     * 5：已退市<br>
     * 6：募集失败
     */
    @DatabaseField
    private int fundState;
    /**
     * 基金类型
     */
    @DatabaseField
    private int fundType;
    /**
     * 投资类型 0=积极；1=保守；2=平衡。
     */
    @DatabaseField
    private int investmentType;
    /**
     * InvestAdvisorGuid
     */
    @DatabaseField
    private String investAdvisorGuid;
    /**
     * 是否停申赎
     */
    @DatabaseField
    private boolean isSTF;
    /**
     * 是否货币基金
     */
    @DatabaseField
    private boolean isMonetary;
    /**
     * 是否删除
     */
    @DatabaseField
    private boolean isDeleted;
    /**
     * UpdateTime
     */
    @DatabaseField
    private Date updateTime;
    
    /**
     * @param mobArchiveDataItem 基金档案数据项
     */
    public FundArchive(MobileArchiveBaseBean.DataItem mobArchiveDataItem) {
        super();
        // A null item leaves every field at its default: null strings and date, zero codes, false
        // flags, and so a null guid key.
        if (mobArchiveDataItem != null) {
            // Server field names map one-to-one, except the guid, which comes from sm_guid and
            // becomes the table key.
            this.guid = mobArchiveDataItem.sm_guid;
            this.fundCode = mobArchiveDataItem.fund_code;
            this.aliasCode = mobArchiveDataItem.alias_code;
            this.fundNameAbbr = mobArchiveDataItem.fund_name_abbr;
            this.fundNameAbbr2 = mobArchiveDataItem.fund_name_abbr2;
            this.pinYinCode = mobArchiveDataItem.pin_yin_code;
            // State, type and investment type are copied as raw integers without range checks; the
            // FUNDSTATE constants name the expected state values 1 to 6.
            this.fundState = mobArchiveDataItem.fund_state;
            this.fundType = mobArchiveDataItem.fund_type;
            this.investmentType = mobArchiveDataItem.investment_type;
            this.investAdvisorGuid = mobArchiveDataItem.invest_advisor_guid;
            // Only the value 1 gives true; 0 and any other number, such as 2 or -1, give false.
            this.isSTF = (mobArchiveDataItem.is_stf == 1);
            this.isMonetary = (mobArchiveDataItem.is_monetary == 1);
            this.isDeleted = (mobArchiveDataItem.isdeleted == 1);
            // DateHelper turns the server time value into a Date, and its handling of bad input
            // decides what is stored here.
            this.updateTime = DateHelper.getInstance().getDate(mobArchiveDataItem.updatetime);            
        }
    }

    /**
     * @return the fundCode
     */
    public String getFundCode() {
        return fundCode;
    }

    /**
     * @param fundCode
     *            the fundCode to set
     */
    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    /**
     * @return the fundNameAbbr
     */
    public String getFundNameAbbr() {
        return fundNameAbbr;
    }

    /**
     * @param fundNameAbbr
     *            the fundNameAbbr to set
     */
    public void setFundNameAbbr(String fundNameAbbr) {
        this.fundNameAbbr = fundNameAbbr;
    }

    /**
     * @return the fundNameAbbr2
     */
    public String getFundNameAbbr2() {
        return fundNameAbbr2;
    }

    /**
     * @param fundNameAbbr2
     *            the fundNameAbbr2 to set
     */
    public void setFundNameAbbr2(String fundNameAbbr2) {
        this.fundNameAbbr2 = fundNameAbbr2;
    }

    /**
     * @return the fundState
     */
    public int getFundState() {
        return fundState;
    }

    /**
     * @param fundState
     *            the fundState to set
     */
    public void setFundState(int fundState) {
        // Any int is accepted; nothing ties it to the FUNDSTATE constants.
        this.fundState = fundState;
    }

    /**
     * @return the fundType
     */
    public int getFundType() {
        return fundType;
    }

    /**
     * @param fundType
     *            the fundType to set
     */
    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    /**
     * @return the isSTF
     */
    public boolean isSTF() {
        return isSTF;
    }

    /**
     * @param isSTF
     *            the isSTF to set
     */
    public void setSTF(boolean isSTF) {
        // ORMLite reads and writes the field itself by default, so this setter is only for
        // application code.
        this.isSTF = isSTF;
    }

    /**
     * @return the isMonetary
     */
    public boolean isMonetary() {
        return isMonetary;
    }

    /**
     * @param isMonetary
     *            the isMonetary to set
     */
    public void setMonetary(boolean isMonetary) {
        this.isMonetary = isMonetary;
    }

    /**
     * ORMLite needs this no-argument constructor to create instances when reading rows; it leaves
     * every field at its default.
     */
    public FundArchive() {
        super();
    }

    public String getGuid() {
        return guid;
    }

    /**
     * The guid is the row's primary key, so changing it makes later id-based writes address a
     * different row.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAliasCode() {
        return aliasCode;
    }

    public void setAliasCode(String aliasCode) {
        this.aliasCode = aliasCode;
    }

    public String getPinYinCode() {
        return pinYinCode;
    }

    public void setPinYinCode(String pinYinCode) {
        this.pinYinCode = pinYinCode;
    }

    public String getInvestAdvisorGuid() {
        return investAdvisorGuid;
    }

    public void setInvestAdvisorGuid(String investAdvisorGuid) {
        this.investAdvisorGuid = investAdvisorGuid;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the raw code, not checked against the three documented values.
     */
    public int getInvestmentType() {
        return investmentType;
    }

    public void setInvestmentType(int investmentType) {
        this.investmentType = investmentType;
    }

    /**
     * Lists every mapped field, including the converted update time, for logs and debugging.
     */
    @Override
    public String toString() {
        return "FundArchive [guid=" + guid + ", fundCode=" + fundCode
                + ", aliasCode=" + aliasCode + ", fundNameAbbr="
                + fundNameAbbr + ", fundNameAbbr2=" + fundNameAbbr2
                + ", pinYinCode=" + pinYinCode + ", fundState=" + fundState
                + ", fundType=" + fundType + ", investmentType="
                + investmentType + ", investAdvisorGuid=" + investAdvisorGuid
                + ", isSTF=" + isSTF + ", isMonetary=" + isMonetary
                + ", isDeleted=" + isDeleted + ", updateTime=" + updateTime
                + "]";
    }

    
}
