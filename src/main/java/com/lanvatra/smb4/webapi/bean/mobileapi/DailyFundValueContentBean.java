/*
 * Gson-mapped daily value table with datatable rows of Content, plus errcode, errmsg and
 * totalrecords. Each row carries one fund's codes, names, net values, price figures and income
 * figures. The row layout overlaps AipRankContentBean.Content but adds the current-date and
 * pricing fields.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyFundValueContentBean implements Serializable {
	private static final long serialVersionUID = -4697172174072947979L;
	@SerializedName("datatable") public List<Content> datatable;
	@SerializedName("errcode") public int errcode;
	@SerializedName("errmsg") public String errmsg;
	@SerializedName("totalrecords") public int totalrecords;

	/**
	 * Content is a non-static inner class, so each row keeps a reference to its enclosing bean,
	 * and Java serialization writes that reference out as well.
	 */
	public class Content implements Serializable{
		private static final long serialVersionUID = 6752888696541075448L;
		@SerializedName("fundcurrdate") public String fundcurrdate;
		@SerializedName("fundcode") public String fundcode;
		@SerializedName("fundaliascode") public String fundaliascode;
		@SerializedName("fundinvestmenttypename") public String fundinvestmenttypename;
		@SerializedName("fundname") public String fundname;
		@SerializedName("fundnameabbr") public String fundnameabbr;
		/**
		 * Primitive doubles read 0.0 when their key is absent, so a missing value cannot be told
		 * from a real zero. Among the numbers, only fundtype and isshorttermfinancialproduct are
		 * boxed and can be null.
		 */
		@SerializedName("fundnetvalue") public double fundnetvalue;
		@SerializedName("fundtotalnetvalue") public double fundtotalnetvalue;
		@SerializedName("fundtype") public Integer fundtype;
		@SerializedName("incomepertenthousand")public double incomepertenthousand;
		@SerializedName("percentsevendays")public double percentsevendays;
		@SerializedName("fundincrease") public double fundincrease;
		@SerializedName("fundincreasepercent") public double fundincreasepercent;
		@SerializedName("fundpricenetvalue") public double fundpricenetvalue;
		@SerializedName("fundpricenetvaluerate") public double fundpricenetvaluerate;
		@SerializedName("fundprice") public double fundprice;
		@SerializedName("isshorttermfinancialproduct") public Integer isshorttermfinancialproduct;
	}
}
