package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A time of day on the 24-hour clock; a new one is 00:00.
 */
public class HourMinute {

    @SerializedName("hour")
    private int hour;

    @SerializedName("minute")
    private int minute;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
