/*
 * Tests the shared DateHelper instance: parsing dates in several server forms, null or empty
 * results on bad input, formatting and truncating by pattern, same-day comparison and weekday
 * names.
 */
package com.lanvatra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateHelperTest {
    private final DateHelper helper = DateHelper.getInstance();
    /**
     * The pattern shows milliseconds, so parsed fractions of a second can be checked.
     */
    private static final String FULL = "yyyy-MM-dd HH:mm:ss.SSS";

    @Test
    public void getDateReadsEveryServerForm() {
        assertEquals("2015-06-01 00:00:00.000", helper.getStringDate("2015-06-01", FULL));
        assertEquals("2015-06-01 00:00:00.000", helper.getStringDate("2015/06/01", FULL));
        assertEquals("2015-06-01 09:30:00.000", helper.getStringDate("2015-06-01 09:30", FULL));
        assertEquals("2015-06-01 09:30:00.000", helper.getStringDate("2015-06-01T09:30", FULL));
        assertEquals("2015-06-01 09:30:15.000", helper.getStringDate("2015-06-01T09:30:15", FULL));
        // The fraction is read as a decimal part, not a count: .5 gives 500 ms, and digits past
        // the third are dropped, so .1234567 gives 123.
        assertEquals("2015-06-01 09:30:15.500", helper.getStringDate("2015-06-01T09:30:15.5", FULL));
        assertEquals("2015-06-01 09:30:15.123", helper.getStringDate("2015-06-01T09:30:15.1234567", FULL));
    }

    @Test
    public void badInputGivesNullDateAndEmptyText() {
        // Each input is the assertion message, so a failure names it; a month of 13, trailing text
        // and a bare time all give null.
        for (String s : new String[] { null, "", "  ", "abc", "2015-13-01", "2015-06-01X", "09:30" })
            assertNull(s, helper.getDate(s));
        // Formatting a null date or unreadable text gives an empty string, while getDate on a null
        // Date gives null.
        assertEquals("", helper.getStringDate((Date) null, "yyyy-MM-dd"));
        assertEquals("", helper.getStringDate("abc", "yyyy-MM-dd"));
        assertNull(helper.getDate((Date) null, "yyyy-MM-dd"));
    }

    @Test
    public void formatsAndTruncatesByPattern() {
        Date d = helper.getDate("2015-06-01T09:30:15.250");
        assertEquals("6月1日", helper.getStringDate(d, "M月d日"));
        assertEquals("预计6月1日到帐", helper.getStringDate("2015-06-01", "预计M月d日到帐"));
        // Reformatting through the pattern drops what it leaves out: 09:30:15.250 becomes 09:30.
        assertEquals(helper.getDate("2015-06-01 09:30"), helper.getDate(d, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void isSameDayComparesTheCalendarDay() {
        assertTrue(helper.isSameDay("2015-06-01T00:00:00", "2015-06-01 23:59"));
        assertFalse(helper.isSameDay("2015-06-01", "2015-07-01"));
        // A null on either side is not the same day.
        assertFalse(helper.isSameDay("2015-06-01", null));
    }

    @Test
    public void toWeekDayCountsFromMondayAtZero() {
        assertEquals("周一", helper.toWeekDay(0));
        assertEquals("周日", helper.toWeekDay(6));
        // An index past Sunday is shown as the index plus one.
        assertEquals("9", helper.toWeekDay(8));
    }
}
