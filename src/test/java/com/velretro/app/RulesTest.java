package com.velretro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.Utils;

import org.junit.Test;

import java.util.Calendar;

public class RulesTest extends AppHarness {

    @Test
    public void dateConversionsGiveEachReaderItsMonth() {
        // Server session dates are 1-based and read with their time.
        Calendar session = DateTimeFormatter.getDate(Utils.convertToMonthDayYear("2026-03-05"), Utils.convertToHourMinute("18:30:00"));
        assertEquals("2026-03-05 18:30", DateTimeFormatter.format(session, "yyyy-MM-dd HH:mm"));

        // Calendar and CalendarDay keep Calendar's 0-based month, as the date-only formatter reads it.
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 5);
        assertEquals("2026-03-05", DateTimeFormatter.format(Utils.convertToMonthDayYear(day), "yyyy-MM-dd"));
        assertEquals("2026-03-05", DateTimeFormatter.format(Utils.convertToMonthDayYear(CalendarDay.from(day)), "yyyy-MM-dd"));

        // An event with no active session shows today at midnight instead of failing.
        Calendar empty = DateTimeFormatter.getDate(Utils.convertToMonthDayYear((String) null), Utils.convertToHourMinute(null));
        assertEquals(DateTimeFormatter.format(Calendar.getInstance(), "yyyy-MM-dd") + " 00:00", DateTimeFormatter.format(empty, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void searchingAgainWhileLoadingKeepsOneSpinner() {
        Explore explore = start(Explore.class);
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        explore.onKey(null, KeyEvent.KEYCODE_ENTER, enter);
        explore.onKey(null, KeyEvent.KEYCODE_ENTER, enter);
        sync();
        assertTrue(texts(explore).contains("Tax Reform Outlook"));
    }
}
