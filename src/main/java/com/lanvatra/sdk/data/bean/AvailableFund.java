/*
 * Public-field fund entry. RiskLevel is boxed and may be null, while both state flags default to
 * false.
 */
package com.lanvatra.sdk.data.bean;

/**
 * 可交易的基金
 */
public class AvailableFund {
	public String FundCode;
	public String FundName;
	public Integer RiskLevel;
	public String ShareType;
	/** 可认购（发行中） */
	public boolean SubscribeState;
	/** 可申购 */
	public boolean DeclareState;
}
