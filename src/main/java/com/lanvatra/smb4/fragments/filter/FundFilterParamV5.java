/*
 * Holds the fund-list filter and sort settings and derives from them the column header titles and
 * the server sort code. It is Serializable, so it can be passed as a fragment argument or intent
 * extra. clone makes a deep copy by writing it out and reading it back through Java serialization.
 * equals compares all six settings, so a caller can tell whether a new set really differs from the
 * current one.
 */
package com.lanvatra.smb4.fragments.filter;

import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.dataservice.funddata.FundSortMode;
import com.lanvatra.smb4.adapter.FundFilterDataAdapter.TDataItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FundFilterParamV5 implements Serializable, Cloneable {
	
	/**
	 * The fragment's broadcast uses the same literal as its extra name.
	 */
	public static final String ARG_NAME = "FundFilterParam";
	
	private static final long serialVersionUID = -480583038400917729L;
	/** 基金分类 */
	private FundCategoryTag categoryTag = FundCategoryTag.OPEN;
	/** 排序方式 */
	private FundSortMode fundSortMode = FundSortMode.DailyPercent;
	/** 仅显示自选基金 */
	private boolean favoriteFundOnly = false;
	/** 仅显示可购买基金 */
	private boolean onSaleOnly = false;
	/** 是否是降序排列，如按日涨跌幅，高到低 */
	private boolean descend = true;
		
	/**
	 * @return 净值列名，如果是货币基金，则显示为：万份收益
	 */
	public String getNetValueColumnName() {
		// Estimate sort modes are checked before the category, so a monetary fund sorted by
		// EstimateValue still gets the estimate title.
		String netValueColumnName = "单位净值";
		if (fundSortMode == FundSortMode.EstimatePercent || fundSortMode == FundSortMode.EstimateValue) {
			netValueColumnName = "估算净值";
		} else {
			if (isMonetaryOrSTF()) {
				netValueColumnName = "万份收益";
			}
		}
		return netValueColumnName;
	}
	
	/**
	 * @return 涨幅列名
	 */
	public String getPercentColumnName() {
		// DailyPercent switches to the seven-day title for monetary and STF categories. The period
		// modes use the income wording for those categories and the rise wording for all others,
		// and both estimate modes share one title. For any mode not listed, the daily title set at
		// the start is kept.
		String percentColumnName = "日涨跌幅";
		if(null != fundSortMode){
			switch (fundSortMode) {
			case DailyPercent:
				if (isMonetaryOrSTF()) {
					percentColumnName = "七日年化";
				} else {
					percentColumnName = "日涨跌幅";
				}
				break;
			case Yield1Month:
				percentColumnName = "一月收益";
				if (!isMonetaryOrSTF()) {
					percentColumnName = "一月涨幅";
				} 
				break;
			case Yield3Month:
				percentColumnName = "季度收益";
				if (!isMonetaryOrSTF()) {
					percentColumnName = "季度涨幅";
				} 
				break;
			case Yield6Month:
				percentColumnName = "半年收益";
				if (!isMonetaryOrSTF()) {
					percentColumnName = "半年涨幅";
				} 
				break;
			case Yield1Year:
				percentColumnName = "一年收益";
				if (!isMonetaryOrSTF()) {
					percentColumnName = "一年涨幅";
				} 
				break;
			case YieldThisYear:
				percentColumnName = "今年收益";
				if (!isMonetaryOrSTF()) {
					percentColumnName = "今年涨幅";
				} 
				break;
			case EstimateValue:
			case EstimatePercent:
				percentColumnName = "估算涨幅";
				break;
			case CGSRating3Year:
				percentColumnName = "银河评级";
				break;
			case Assets:
				percentColumnName = "资产总值";
				break;
			case NetValue:
				// Under NetValue sorting the title follows percentDataItem instead of the sort
				// mode; items without a case, such as the default IncreasePercent, keep the daily
				// title.
				switch(percentDataItem){
				case Yield1Month:
					percentColumnName = "一月收益";
					if (!isMonetaryOrSTF()) {
						percentColumnName = "一月涨幅";
					} 
					break;
				case Yield3Month:
					percentColumnName = "季度收益";
					if (!isMonetaryOrSTF()) {
						percentColumnName = "季度涨幅";
					} 
					break;
				case Yield6Month:
					percentColumnName = "半年收益";
					if (!isMonetaryOrSTF()) {
						percentColumnName = "半年涨幅";
					} 
					break;
				case Yield1Year:
					percentColumnName = "一年收益";
					if (!isMonetaryOrSTF()) {
						percentColumnName = "一年涨幅";
					} 
					break;
				case YieldThisYear:
					percentColumnName = "今年收益";
					if (!isMonetaryOrSTF()) {
						percentColumnName = "今年涨幅";
					} 
					break;
				case CGSRating3Year:
					percentColumnName = "银河评级";
					break;
				case Assets:
					percentColumnName = "资产总值";
					break;
				}
				break;
			}	
		}
		return percentColumnName;
	}
	
	public String getSortCode() {
		String sortCode = "";
		// The server sort string comes only from the sort mode's two codes, picked by descend.
		sortCode = descend ? fundSortMode.getDescendSortCode(): fundSortMode.getAscendSortCode();
		return sortCode;
	}
	
	/**
	 * MONETARY and STF share the income-style column titles.
	 */
	private boolean isMonetaryOrSTF() {
		return categoryTag == FundCategoryTag.MONETARY || categoryTag == FundCategoryTag.STF;
	}
	
	public FundCategoryTag getCategoryTag() {
		return categoryTag;
	}
	public void setCategoryTag(FundCategoryTag categoryTag) {
		this.categoryTag = categoryTag;
	}
	public FundSortMode getFundSortMode() {
		return fundSortMode;
	}
	public void setFundSortMode(FundSortMode fundSortMode) {
		this.fundSortMode = fundSortMode;
	}
	public boolean isFavoriteFundOnly() {
		return favoriteFundOnly;
	}
	public void setFavoriteFundOnly(boolean favoriteFundOnly) {
		this.favoriteFundOnly = favoriteFundOnly;
	}
	public boolean isOnSaleOnly() {
		return onSaleOnly;
	}
	public void setOnSaleOnly(boolean onSaleOnly) {
		this.onSaleOnly = onSaleOnly;
	}
	
	public TDataItem getPercentDataItem() {
		return percentDataItem;
	}
	
	public void setPercentDataItem(TDataItem percentDataItem) {
		this.percentDataItem = percentDataItem;
	}
	
	public boolean isDescend() {
		return descend;
	}
	public void setDescend(boolean descend) {
        this.descend = descend;
    }
    
    /**
     * Default data item; it is read only for NetValue titles and counts in equals.
     */
    private TDataItem percentDataItem = TDataItem.IncreasePercent;
    
    /**
     * Enum fields are compared by identity, which is exact for enum constants; null or any other
     * type gives false.
     */
    @Override
    public boolean equals(Object o) {
    	boolean rc = false;
    	if(o != null && o instanceof FundFilterParamV5) {
    		FundFilterParamV5 obj = (FundFilterParamV5)o;
    		if(this.categoryTag == obj.categoryTag
    				&& this.fundSortMode == obj.fundSortMode
    				&& this.favoriteFundOnly == obj.favoriteFundOnly
    				&& this.onSaleOnly == obj.onSaleOnly
    				&& this.descend == obj.descend
    				&& this.percentDataItem == obj.percentDataItem) {
    			rc = true;
    		}else {
    			rc = false;
    		}
    	}
    	return rc;
    }
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
    	Object o = null;
    	try {
    		ByteArrayOutputStream bo = new ByteArrayOutputStream();
        	ObjectOutputStream oo = new ObjectOutputStream(bo);
        	oo.writeObject(this);
        	
        	ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        	ObjectInputStream oi = new ObjectInputStream(bi);
        	o = oi.readObject();
    	}catch(Exception e){}
    	return o;
    }
}
