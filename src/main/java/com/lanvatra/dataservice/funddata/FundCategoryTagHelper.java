package com.lanvatra.dataservice.funddata;

/**
 * Lazily created single instance that offers one check: whether a category tag is STF or MONETARY.
 */
public final class FundCategoryTagHelper {
    private static FundCategoryTagHelper instance;

    public static FundCategoryTagHelper getInstance() {
        if (instance == null) {
            instance = new FundCategoryTagHelper();
        }
        return instance;
    }

    public boolean isMonetaryOrSTF(FundCategoryTag tag) {
        // Calls equals on tag, so a null tag, such as getFundCategoryTag returns for unknown text,
        // throws NullPointerException.
        return tag.equals(FundCategoryTag.STF) || tag.equals(FundCategoryTag.MONETARY);
    }
}
