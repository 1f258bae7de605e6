/*
 * Gson-mapped response with a list of Content rows under datatable, plus errcode, errmsg and
 * totalrecords. Each @SerializedName fixes the JSON key, so fields can be renamed without changing
 * the mapping.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AipRankContentBean implements Serializable {
	private static final long serialVersionUID = 5392465867432762281L;
	@SerializedName("datatable") public List<Content> datatable;
	/**
	 * This is a primitive int, so Gson leaves it at 0 when the key is absent; an absent key and a
	 * zero code look the same.
	 */
	@SerializedName("errcode") public int errcode;
	@SerializedName("errmsg") public String errmsg;
	@SerializedName("totalrecords") public int totalrecords;

	/**
	 * Content is a non-static inner class, so every Content instance holds a reference to an
	 * enclosing AipRankContentBean.
	 */
	public class Content implements Serializable{
		private static final long serialVersionUID = 767646925425849029L;
		
		@SerializedName("fundaliascode") public String fundaliascode;
		@SerializedName("fundcode") public String fundcode;
		@SerializedName("fundinvestmenttypename") public String fundinvestmenttypename;
		@SerializedName("fundname") public String fundname;
		@SerializedName("fundnameabbr") public String fundnameabbr;
		@SerializedName("fundnetvalue") public double fundnetvalue;
		@SerializedName("fundtotalnetvalue") public double fundtotalnetvalue;
		@SerializedName("fundtype") public Integer fundtype;
		@SerializedName("regularinvestyield") public double regularinvestyield;
		@SerializedName("netvalueyield") public double netvalueyield;
		@SerializedName("reportdate") public String reportdate;
	}
}
