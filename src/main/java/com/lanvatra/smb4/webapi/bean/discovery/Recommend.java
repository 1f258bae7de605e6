/*
 * Public-field model of a recommendation payload: a status block for one module, a list of
 * categories, and a list of funds shown with named rank and yield items. The three nested types
 * are static, so each can be created without a Recommend instance.
 */
package com.lanvatra.smb4.webapi.bean.discovery;

import java.math.BigDecimal;
import java.util.List;

public class Recommend {
    public XhhModuleStatus xhhModuleStatus;
    public List<Category> categories;
    public List<Fund> funds;

    public static class XhhModuleStatus{
        public String moduleName;
        /**
         * Boxed Boolean that stays null until set; unboxing it while null throws
         * NullPointerException.
         */
        public Boolean isEnabled;
        public String url;
    }

    public static class Category {
        public String categoryId;
        public String categoryName;
        public String categoryIntro;
        public String categoryIcon;
    }

    public static class Fund {
        public String currDate;
        public String fundCode;
        public String fundAliasCode;
        public String fundTradeCode;
        public String fundName;
        public String participateCount;
        public String rankItemName;
        public String rankItemValue;
        public String yieldItemName;
        public BigDecimal yieldItemValue;
        public String intro;
        public String buyAction;
    }
}
