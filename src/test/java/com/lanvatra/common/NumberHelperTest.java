package com.lanvatra.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberHelperTest {

    @Test
    public void discountsAndBuyerCountsAtTheirBounds() {
        // 0.29 * 100 is 28.999999999999996 as a double: the discount shown is still 2.9折
        assertEquals("2.9折", NumberHelper.toDiscount(0.29, true, 0.006));
        // a count of exactly ten units of 亿 or 万 is formatted in that unit
        assertEquals("10亿", NumberHelper.toPeopleNumber(1000000000L));
        assertEquals("10万", NumberHelper.toPeopleNumber(100000L));
    }
}
