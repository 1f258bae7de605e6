/*
 * Pairs a TagType with a value and formats the pair as a JPush tag string, which PushCenter sends
 * through setUserTag.
 */
package com.lanvatra.smb4.push;

import android.text.TextUtils;

/**
 * 用户推送标签
 *
 */
public class PushUserTag {

	/** 推送标签类型 */
	public static enum TagType {
		/** 用户ID */
		UserId, 
		/** 用户名称 */
		UserName, 
		/** 用户身份证号 */
		IdCard, 
		/** 绑定手机 */
		Mobile, 
		/** 开户状态, 已开户为"1"，否则为"0" */
		OpenAcco, 
		/** 登录状态, “0”为未登陆状态，“1”为已登陆状态 */
		Login
	}

	private String value;

	private TagType tagType;

	/** 实例化 */
	public PushUserTag(TagType tagType, Object val) {
		super();
		this.tagType = tagType;
		if (val != null)
			this.value = val.toString();
	}

	/** 创建标签实例 */
	public static PushUserTag create(TagType type, Object val) {
		return new PushUserTag(type, val);
	}

	/** 获取标签 */
	public String getTag() {
		// Builds "__", then the lower-cased type, then "__" and the value; for example, OpenAcco
		// with "1" gives "__openacco__1". A null or empty value gives null.
		return TextUtils.isEmpty(value) ? null : ("__" + tagType.toString().toLowerCase() + "__" + value);
	}

}
