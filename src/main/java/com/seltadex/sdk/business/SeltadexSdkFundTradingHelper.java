/*
 * Builds and reads Android Bundles that carry a trading function and an optional parameter object
 * under two fixed keys. setupTradingBundle checks the parameter against the per-function entry in
 * SeltadexSdkTradingFunctionConfig before merging it into the caller's bundle.
 * getFundTradingArguments stores whatever it is given without that check. getTradingPageFileName
 * reads the same config. The two getters read the function and a typed parameter back out of a
 * bundle written by either builder.
 */
package com.seltadex.sdk.business;

import android.os.Bundle;

import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

import java.io.Serializable;
import java.util.EnumMap;

public final class SeltadexSdkFundTradingHelper {
    /**
     * Both builders and both getters use these two keys, so writers and readers must agree on
     * them.
     */
    public static final String FundTradingFunctionTag = "SeltadexSdk.FundTrading.Function";
    public static final String FundTradingParamTag = "SeltadexSdk.FundTrading.Param";

    /**
     * Unlike setupTradingBundle, this skips the config check, so any subtype is stored for any
     * function. A null param leaves the param key absent, and getTradingParam then returns null.
     */
    public static <T extends SeltadexSdkTradeParamBase> Bundle getFundTradingArguments(SeltadexSdkFundTradingFunction function, T tradingParam) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FundTradingFunctionTag, function);
        if (tradingParam != null) {
            bundle.putSerializable(FundTradingParamTag, tradingParam);
        }

        return bundle;
    }

    /**
     * The entries are built in a separate bundle first, so a rejected param throws before the
     * caller's bundle is touched. putAll then replaces any existing values under the two keys.
     */
    public static <T extends SeltadexSdkTradeParamBase> void setupTradingBundle(Bundle bundle, SeltadexSdkFundTradingFunction function, T param) throws Exception {
        Bundle b = makeTradingBundle(function, param);
        bundle.putAll(b);
    }

    private static <T extends SeltadexSdkTradeParamBase> Bundle makeTradingBundle(
            SeltadexSdkFundTradingFunction function, T param)
            throws Exception {

        Bundle bundle = new Bundle();
        bundle.putSerializable(FundTradingFunctionTag, function);

        EnumMap<SeltadexSdkFundTradingFunction, SeltadexSdkTradingFunctionConfig.ConfigItem> configItemMap = SeltadexSdkTradingFunctionConfig.getInstance().getConfigItemMap();
        // A function missing from the config still gets its function entry, but any param passed
        // for it is dropped without an exception.
        if (configItemMap.containsKey(function)) {
            SeltadexSdkTradingFunctionConfig.ConfigItem config = configItemMap.get(function);

            if (param != null) {
                // A null param class in the config means the function accepts any
                // SeltadexSdkTradeParamBase subtype.
                if (config.clazzTradeParam != null) {
                    // isInstance also accepts subclasses. For example, Purchase with a
                    // SeltadexSdkRedeemParam lands here and throws, unless that class extends
                    // SeltadexSdkPurchaseFundParam.
                    if (config.clazzTradeParam.isInstance(param)) {
                        bundle.putSerializable(FundTradingParamTag, param);
                    } else {
                        throw new Exception("传入参数有误，请检查参数");
                    }
                } else {
                    bundle.putSerializable(FundTradingParamTag, param);
                }
            }
        }

        return bundle;
    }

    /**
     * Returns null for a function that has no config entry, so callers must handle a missing page.
     */
    public static String getTradingPageFileName(SeltadexSdkFundTradingFunction function) {
        String fileName = null;

        EnumMap<SeltadexSdkFundTradingFunction, SeltadexSdkTradingFunctionConfig.ConfigItem> configItemMap = SeltadexSdkTradingFunctionConfig.getInstance().getConfigItemMap();
        if (configItemMap.containsKey(function)) {
            SeltadexSdkTradingFunctionConfig.ConfigItem config = configItemMap.get(function);
            fileName = config.pageFileName;
        }

        return fileName;
    }

    /**
     * Throws ClassCastException if something other than a SeltadexSdkFundTradingFunction is stored
     * under the function tag.
     */
    public static SeltadexSdkFundTradingFunction getTradingFunction(Bundle bundle) {
        return bundle.containsKey(FundTradingFunctionTag)
                ? (SeltadexSdkFundTradingFunction) bundle.get(FundTradingFunctionTag)
                : null;
    }

    /**
     * Returns null when the param key is absent or when the stored object is neither clazz nor a
     * subtype of it; the cast is checked before it is made.
     */
    public static <T extends SeltadexSdkTradeParamBase> T getTradingParam(Bundle bundle, SeltadexSdkFundTradingFunction function, Class<T> clazz) {
        if (bundle.containsKey(FundTradingParamTag)) {
            Serializable param = (Serializable) bundle.getSerializable(FundTradingParamTag);
            if (clazz.isAssignableFrom(param.getClass())) {
                return clazz.cast(param);
            }
        }

        return null;
    }
}
