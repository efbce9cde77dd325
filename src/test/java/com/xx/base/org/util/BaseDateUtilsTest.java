/*
 * Formats one fixed local date, 5 March 2024 at 09:07, with BaseDateUtils' Chinese patterns, the
 * weekday name, a null date and a two-year offset, and compares each result with the exact text
 * the pages show.
 */
package com.xx.base.org.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The dates that the lists and detail pages show. */
public class BaseDateUtilsTest {

    @Test
    public void datesInTheFormatsShown() {
        // Calendar.MARCH is used instead of 3 because GregorianCalendar counts months from zero.
        Date date = new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 7).getTime();
        assertEquals("2024年03月05日", BaseDateUtils.formatData(BaseDateUtils.dateFormatYMDofChinese, date.getTime()));
        assertEquals("2024年03月05日 09:07", BaseDateUtils.getStringByFormat(date.getTime(), BaseDateUtils.dateFormatYMDHMofChinese));
        // 5 March 2024 was a Tuesday, so getWeekNumber is expected to return 星期二 for this date.
        assertEquals("03月05日 星期二", BaseDateUtils.getStringByFormat(date, BaseDateUtils.dateFormatMDofChinese) + " " + BaseDateUtils.getWeekNumber(date));
        // A null Date is expected to give an empty string rather than throw.
        assertEquals("", BaseDateUtils.getStringByFormat((Date) null, BaseDateUtils.dateFormatYMDofChinese));
        // a service renewed for 2 years ends 2 years on
        assertEquals("2026-03-05", BaseDateUtils.getDateStr(BaseDateUtils.getDateByOffset(date, Calendar.YEAR, 2), BaseDateUtils.dateFormatYMD));
    }
}
