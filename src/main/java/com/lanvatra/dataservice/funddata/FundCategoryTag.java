/*
 * Fund category tags, each pairing a Chinese display name with a short tagline (ALL has an empty
 * one). getFundCategoryTag maps a constant name, case-insensitively, back to its tag.
 */
package com.lanvatra.dataservice.funddata;

public enum FundCategoryTag {
    /**
     * 全部
     */
    ALL("全部", ""),
    /**
     * 开放式
     */
    OPEN("开放式", "所有开放式基金"),
    /**
     * 股票型
     */
    STOCK("股票型", "投资股票市场 高风险 高收益"),
    /**
     * 货币型
     */
    MONETARY("货币型", "秒杀活期储蓄 零费用 超定存"),
    /**
     * 混合型
     */
    HYBIRD("混合型", "股债灵活配置 进可攻 退可守"),
    /**
     * 债券型
     */
    BOND("债券型", "投资债券市场 风险低 收益稳"),
    /**
     * 短期理财
     */
    STF("短期理财", "定期理财神器 零费用 定期盈"),
    /**
     * 指数型
     */
    INDEX("指数型", "跟踪心仪指数 低成本 轻松赚"),
    /**
     * QDII
     */
    QDII("QDII", "投资海外市场 把握全球机遇"),
    /**
     * 保本型
     */
    GUARANTEED("保本型", "本金安全保障 安心享受收益"),
    /**
     * 创新型
     */
    INNOVATION("创新型", "创新设计 满足个性化投资需求");
    /**
     * Display label, distinct from the constant name: MONETARY carries 货币型, and getFundCategoryTag
     * does not match on it.
     */
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    FundCategoryTag(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Compares the input, ignoring case, with each constant's own name, so "stock" and "Stock"
     * both give STOCK, and HYBIRD must be spelled as the constant is. equalsIgnoreCase on a
     * literal is false for null, so null input falls through without an exception.
     */
    public static FundCategoryTag getFundCategoryTag(String fundcategorytag) {
        if ("ALL".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.ALL;
        } else if ("OPEN".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.OPEN;
        } else if ("STOCK".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.STOCK;
        } else if ("MONETARY".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.MONETARY;
        } else if ("HYBIRD".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.HYBIRD;
        } else if ("BOND".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.BOND;
        } else if ("STF".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.STF;
        } else if ("INDEX".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.INDEX;
        } else if ("QDII".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.QDII;
        } else if ("GUARANTEED".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.GUARANTEED;
        } else if ("INNOVATION".equalsIgnoreCase(fundcategorytag)) {
            return FundCategoryTag.INNOVATION;
        }

        // Reached for null, for a display label such as 股票型, and for any unknown string. Callers
        // must handle a null tag.
        return null;
    }
}
