/*
 * Formats numbers for display: percentages, money amounts, discount labels, fixed-precision
 * values, asset amounts scaled to 亿 or 万, and head counts. Each method is static and independent.
 * The exception is the BigDecimal toPercent overloads, which chain down to the five-argument
 * version and fill in, in turn, HALF_UP rounding, multiplication by 100, scale 2 and no plus sign.
 * Null input gives "--" in most methods, and the percent and precision methods also give "--" for
 * -1985.
 */
package com.lanvatra.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberHelper {
    public static final String STRING_NO_POUNDAGE = "免手续费";
    public static final String STRING_NO_DISCOUNT = "无折扣";
    /**
     * Divisors for the 亿 (10^8) and 万 (10^4) units used by toAssetNumber and toPeopleNumber.
     */
    private static final int HUNDRED_MILLIONS = 100000000;
    private static final int TEN_THOUSAND = 10000;
    
    /**
     * Groups the integer part in threes and always shows two decimals with at least one integer
     * digit, so 1234.5 gives "1,234.50" and 0.5 gives "0.50".
     */
    public static final DecimalFormat amountFormat = new DecimalFormat("###,###,##0.00");
    /**
     * Shared formatter fixed to exactly two decimals by the static block below; toMoney gives
     * 1234567.891 as "1,234,567.89", rounding with the formatter's default HALF_EVEN mode.
     */
    private static NumberFormat moneyNumberFormat = NumberFormat.getInstance(Locale.CHINA);
    static {
        moneyNumberFormat.setMaximumFractionDigits(2);
        moneyNumberFormat.setMinimumFractionDigits(2);
    }

    /**
     * Compared with BigDecimal.equals, which also checks scale, so only -1985 at scale 0 is shown
     * as "--"; -1985.0 is formatted.
     */
    private static final BigDecimal bd_1985 = new BigDecimal(-1985);
    private static final BigDecimal bd100 = new BigDecimal(100);

    /**
     * 使用"%.2f%%"格式输出
     *
     * @param val
     * @param is100Percent val值 是否需要乘100
     * @return 带%的百分数
     */
    public static String toPercent(Double val, boolean is100Percent, boolean hasPositivePlus) {
        String r = "--";
        // The Double is unboxed and compared numerically, so both null and -1985 yield "--"; with
        // is100Percent, 0.1234 gives "12.34%".
        if (val != null && val != -1985) {
            r = String.format("%.2f%%", val * (is100Percent ? 100 : 1));
            // The plus test uses the raw value, not the rounded text, so 0.00001 with is100Percent
            // prints "+0.00%".
            if (hasPositivePlus && val > 0) {
                r = "+" + r;
            }
        }
        return r;
    }
    /**
     *
     * @param val 原值
     * @param is100Percent 原值是否需要乘100
     * @param hasPositivePlus 结果为正时是否加上+号
     * @param scale 精度
     * @param roundmode 精度模式
     * @return 带%的百分数
     */
    public static String toPercent(BigDecimal val, boolean is100Percent, boolean hasPositivePlus, int scale, RoundingMode roundmode) {
        String r = "--";
        if (val != null && !val.equals(bd_1985)) {
            if (is100Percent) {
                val = val.multiply(bd100);
            }
            // Rounding happens after the optional multiplication, so 0.12345 at scale 2 becomes
            // 12.345 and then "12.35%" with HALF_UP.
            val = val.setScale(scale, roundmode);
            StringBuilder sb = new StringBuilder();
            // The sign is checked after rounding, so a tiny positive value that rounds to 0.00
            // gets no plus sign.
            if (hasPositivePlus && val.signum() > 0) {
                sb.append("+");
            }
            sb.append(val.toString());
            sb.append("%");
            r = sb.toString();
        }
        return r;
    }

    // 默认使用round of type half_up
    public static String toPercent(BigDecimal bg, boolean is100Percent, boolean hasPositivePlus, int scale) {
        return toPercent(bg, is100Percent, hasPositivePlus, scale, RoundingMode.HALF_UP);
    }

    // 默认乘100
    public static String toPercent(BigDecimal bg, boolean hasPositivePlus, int scale) {
        return toPercent(bg, true, hasPositivePlus, scale);
    }

    // 默认精度为2
    public static String toPercent(BigDecimal bg, boolean hasPositivePlus) {
        return toPercent(bg, hasPositivePlus, 2);
    }

    // 默认不加+号
    public static String toPercent(BigDecimal bg) {
        return toPercent(bg, false);
    }

    /**
     * 一般金额的显示：元、手续费、总额等
     */
    public static String toMoney(Double d) {
        return d == null ? "--" : moneyNumberFormat.format(d);
    }

    /**
     * @param discount
     * 折扣值
     * @param val100
     * 折扣值是否需要乘100
     * @return
     */
    public static String toDiscount(Double discount, boolean val100, Double salesChargeRateValue) {
        // Starts as 无折扣 and is replaced only when the fee rate is exactly zero or the computed
        // discount is below 100.
        String discountStr = STRING_NO_DISCOUNT;
        // A zero fee rate takes priority, and the discount value is not read at all in that case.
        if (salesChargeRateValue != null && salesChargeRateValue == 0) {
            // 申购费率为0时显示免手续费
            discountStr = STRING_NO_POUNDAGE;
        } else {
            // The conversion truncates. With val100, 0.855 gives 85 and "8.5折", and 0.8 gives 80 and
            // "8折". A result of 100 or more keeps "无折扣".
            int iDiscount = BigDecimal.valueOf(discount).multiply(val100 ? bd100 : BigDecimal.ONE).intValue();
            // Without val100 the discount is taken as already scaled, so 85.0 gives 85 and "8.5折".
            if (iDiscount < 100) {
                if (iDiscount % 10 == 0) {
                    iDiscount /= 10;
                    discountStr = iDiscount + "折";
                } else {
                    discountStr = iDiscount / 10.0 + "折";
                }
            }
        }
        return discountStr;
    }

    /**
     * 四舍五入.
     *
     * @param val
     *            原值
     * @param precision
     *            精度
     * @return
     */
 public static String RoundOff(Double val, int precision ) {
   // new BigDecimal(double) keeps the exact binary value, so 2.675 is really slightly below 2.675
   // and rounds to "2.67" at precision 2.
   return new BigDecimal(val).setScale(precision, RoundingMode.HALF_UP).toString();
 }
 
 /**
 *
 * @param val 原值
 * @param precision 精度
 * @return
 */
 
    public static String toPrecious(Double val, int precision) {
        String r = "--";
        if (val != null && val != -1985) {
            // Builds the format pattern itself, where "%%" escapes to a literal percent sign, so
            // precision 3 yields "%.3f" and 1.23456 then prints "1.235".
            String precisionFormat = String.format("%%.%df", precision);
            r = String.format(precisionFormat, val);
        }
        return r;
    }

    public static String toPrecious(Double val, int precision, boolean hasPositivePlus) {
        String r = toPrecious(val, precision);
        // -1985 is negative, so it never gets a plus and stays "--".
        if (hasPositivePlus && val != null && val > 0) {
            r = "+" + r;
        }
        return r;
    }

    /**
     * 资产型数值的样式（保留2位小数）：
     * 
     * @param d
     *            原值
     * @return 不小于1亿时以亿为单位，其他正数以万为单位，其余直接输出
     */
    public static String toAssetNumber(Double d) {
        String ret = "--";
        if (d != null) {
            // The integer part of d/10^8 is positive only for d >= 10^8, e.g. 250000000 gives
            // "2.50亿".
            int multiple = (int) (d / HUNDRED_MILLIONS);
            final double val = d / HUNDRED_MILLIONS;
            if (multiple > 0) {
                ret = String.format("%.2f亿", val);
            } else {
                final double val1 = d / TEN_THOUSAND;
                // Any positive amount below 10^8 is shown in 万, even small ones: 12345 gives
                // "1.23万" and 500 gives "0.05万"; zero and negatives print plainly, e.g. "-3.00".
                if (val1 > 0) {
                    ret = String.format("%.2f万", val1);
                } else {
                    ret = String.format("%.2f", d);
                }
            }
        }
        return ret;
    }

    /**
     * 人数（产品持有人）的样式（最多1位小数）：
     * 
     * @param d
     *            原值
     * @return 以亿或万为单位的人数，较小时直接输出原值
     */
    public static String toPeopleNumber(Long d) {
        DecimalFormat format = new DecimalFormat();
        String ret = "--";
        if (d != null) {
            // Counts of at least 10^8 use 亿, with one optional decimal below 10 and none from 10
            // up, so 250000000 gives "2.5亿" and 1500000000 gives "15亿".
            double multiple = (d * 1.0) / HUNDRED_MILLIONS;
            if (multiple >= 1 && multiple < 10) {
                format.applyPattern("#.#亿");
                ret = format.format(multiple);
            } else if (multiple >= 10) {
                format.applyPattern("#亿");
                ret = format.format(multiple);
            } else if (multiple < 1) {
                // Below 10^8 the same rule applies in 万: 35000 gives "3.5万" and 123456 gives "12万"
                // (DecimalFormat rounds half-even), while 10000 and smaller, including negatives,
                // print as the raw number.
                multiple = (d * 1.0) / TEN_THOUSAND;
                if (multiple > 1 && multiple < 10) {
                    format.applyPattern("#.#万");
                    ret = format.format(multiple);
                } else if (multiple >= 10) {
                    format.applyPattern("#万");
                    ret = format.format(multiple);
                } else {
                    ret = String.valueOf(d);
                }
            }
        }
        return ret;
    }

}
