package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A calendar date. Whether month counts from 0 or from 1 depends on who made it: see the
 * Utils.convertToMonthDayYear overloads.
 */
public class MonthDayYear {

    @SerializedName("day")
    private int day;

    @SerializedName("month")
    private int month;

    @SerializedName("year")
    private int year;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
