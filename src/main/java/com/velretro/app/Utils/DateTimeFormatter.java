/*
 * Builds Calendar values from the app's MonthDayYear and HourMinute models or from text in a given
 * pattern, and formats Calendars with SimpleDateFormat in Constants.DEFAULT_LOCALE. The two
 * Calendar builders treat the month differently: the date-only getDate passes the model's month to
 * Calendar unchanged, while the date-and-time getDate subtracts one, and each format overload uses
 * the builder that takes the same arguments.
 */
package com.velretro.app.Utils;

import android.support.annotation.Nullable;

import com.velretro.app.constants.Constants;
import com.velretro.app.model.HourMinute;
import com.velretro.app.model.MonthDayYear;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeFormatter {

    /**
     * Returns null for a null model; the month goes to Calendar.set unchanged, and the time of day
     * stays at the current clock time from getInstance.
     */
    public static Calendar getDate(@Nullable MonthDayYear monthDayYear ){
        if (monthDayYear == null){
            return null;
        }
        Calendar date = Calendar.getInstance();
        date.set(monthDayYear.getYear(), monthDayYear.getMonth(), monthDayYear.getDay());
        return date;
    }

    public static Calendar getDate(MonthDayYear monthDayYear, HourMinute hourMinute){
        Calendar date = Calendar.getInstance();
        // Subtracting one turns a model month of 3 into Calendar index 2, because Calendar counts
        // months from 0; seconds and milliseconds keep the current time's values.
        date.set(monthDayYear.getYear(), monthDayYear.getMonth()-1, monthDayYear.getDay(),
                hourMinute.getHour(), hourMinute.getMinute());
        return date;
    }

    public static Calendar getDate(String format, String date) throws ParseException {
        // Parses with Constants.LOCALE_ID rather than DEFAULT_LOCALE; text that does not match the
        // pattern throws ParseException to the caller.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Constants.LOCALE_ID);

        Date dateFormatted = formatter.parse(date);
        Calendar dateSpec = Calendar.getInstance();
        dateSpec.setTime(dateFormatted);

        return dateSpec;
    }

    public static String format(MonthDayYear monthDayYear, String format){
        // A null model gives a null string instead of a formatted date.
        if (monthDayYear == null){
            return null;
        }
        Calendar date = getDate(monthDayYear);
        SimpleDateFormat formatter = new SimpleDateFormat(format, Constants.DEFAULT_LOCALE);
        formatter.setLenient(false);

        String dateString = formatter.format(date.getTime());

        return dateString;
    }

    public static String format(MonthDayYear monthDayYear, HourMinute hourMinute, String format){

        // Unlike the date-only overload, there is no null check, so both models must be non-null.
        Calendar date = getDate(monthDayYear, hourMinute);
        SimpleDateFormat formatter = new SimpleDateFormat(format, Constants.DEFAULT_LOCALE);
        formatter.setLenient(false);

        String dateString = formatter.format(date.getTime());

        return dateString;
    }

    public static String format(Calendar date, String format){

        SimpleDateFormat formatter = new SimpleDateFormat(format, Constants.DEFAULT_LOCALE);
        formatter.setLenient(false);

        String dateString = formatter.format(date.getTime());

        return dateString;
    }
}
