/*
 * Looks codes up in two SDK dictionaries. An Integer and its String form give the same name, and
 * an unknown code or null gives an empty string.
 */
package com.seltadex.sdk.ext.util;

import static org.junit.Assert.assertEquals;

import com.seltadex.sdk.ext.util.SeltadexSdkFundTradingDictionary.Dictionary;

import org.junit.Test;

public class SeltadexSdkFundTradingDictionaryTest {

	@Test
	public void codesGiveTheirNamesWhateverTheirTypeAndUnknownCodesGiveEmpty() {
		// getInstance accepts null here, so these lookups run without a context.
		SeltadexSdkFundTradingDictionary dict = SeltadexSdkFundTradingDictionary.getInstance(null);
		assertEquals("高风险", dict.lookup(Dictionary.FundRiskLevel, 5));
		assertEquals("中风险", dict.lookup(Dictionary.FundRiskLevel, "3"));
		assertEquals("现金分红", dict.lookup(Dictionary.BonusType, "1"));
		assertEquals("红利再投资", dict.lookup(Dictionary.BonusType, 0));
		assertEquals("", dict.lookup(Dictionary.FundRiskLevel, 9));
		assertEquals("", dict.lookup(Dictionary.BonusType, null));
	}
}
