package com.lanvatra.dataservice.funddata.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 返回基类：状态码，错误信息,总记录数
 */
public abstract class MobileFundDataBean extends FundDataBeanBase{
	/// <summary>
    /// 状态码
    /// 0：成功接收；
    /// 99：系统错误，接收失败
    /// </summary>
    @SerializedName("code")
	public Integer Code = 0;
	/// <summary>
	/// 错误信息
	/// </summary>
    @SerializedName("errmsg")
	public String ErrMsg = "";
	/// <summary>
	/// 记录数目
	/// </summary>
    @SerializedName("totalrecords")
	public Integer TotalRecords = 0;
}
