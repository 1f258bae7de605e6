/*
 * One category of the home-page bestseller board. categoryId chooses a plain list (0) or a
 * category list (any other value), and categoryTheme chooses one of three list styles. When data
 * is present, the card shows that single fund in place of the list. Data holds the single fund
 * with its category text, Fund is one entry of the list, and every field is read through a getter.
 */
package com.lanvatra.smb4.webapi.bean.indexv53;

import java.util.List;

/**
 * 首页热销榜的一个分类
 */
public class BillBoardBean {
    private String title;
    private String icon;
    private String intro;
    /**
     * 0:普通列表 其它:分类列表
     */
    private int categoryId;
    /**
     * 列表样式 0/1/2
     */
    private int categoryTheme;
    private String categoryTitle;
    /**
     * 不为空时只显示这一只基金
     */
    private Data data;
    private List<Fund> fund;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Compare against 0 rather than a particular id: 0 gives the plain list, while 3 and -1 both
     * give the category list.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public int getCategoryTheme() {
        return categoryTheme;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    /**
     * Check this for null first: a non-null Data means only this one fund is shown.
     */
    public Data getData() {
        return data;
    }

    public List<Fund> getFund() {
        return fund;
    }

    /**
     * The single featured fund with its category name and intro. participateCount is kept as a
     * string, not a number.
     */
    public static class Data {
        private String categoryIntro;
        private String categoryName;
        private String fundCode;
        private String fundName;
        private String fundTradeCode;
        private String participateCount;
        private String yieldItemName;
        /**
         * Boxed, so a missing yield value stays null.
         */
        private Double yieldItemValue;

        public String getCategoryIntro() {
            return categoryIntro;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getFundCode() {
            return fundCode;
        }

        public String getFundName() {
            return fundName;
        }

        public String getFundTradeCode() {
            return fundTradeCode;
        }

        public String getParticipateCount() {
            return participateCount;
        }

        public String getYieldItemName() {
            return yieldItemName;
        }

        public Double getYieldItemValue() {
            return yieldItemValue;
        }
    }

    /**
     * One entry of the board list, carrying its own category tag fields and an optional corner
     * image URL.
     */
    public static class Fund {
        private String fundCode;
        private String fundName;
        private String fundTradeCode;
        private String fundCategoryTag;
        private String fundCategoryTagCN;
        private String intro;
        private String participateCount;
        private String yieldItemName;
        /**
         * Boxed, so a missing yield value stays null and has to be checked before unboxing.
         */
        private Double yieldItemValue;
        /**
         * 角标图片, 为空时不显示
         */
        private String cornerImgURL;

        public String getFundCode() {
            return fundCode;
        }

        public String getFundName() {
            return fundName;
        }

        public String getFundTradeCode() {
            return fundTradeCode;
        }

        public String getFundCategoryTag() {
            return fundCategoryTag;
        }

        public String getFundCategoryTagCN() {
            return fundCategoryTagCN;
        }

        public String getIntro() {
            return intro;
        }

        public String getParticipateCount() {
            return participateCount;
        }

        public String getYieldItemName() {
            return yieldItemName;
        }

        public Double getYieldItemValue() {
            return yieldItemValue;
        }

        public String getCornerImgURL() {
            return cornerImgURL;
        }
    }
}
