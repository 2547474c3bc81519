package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One session of an event as the server sends it. The date ("yyyy-MM-dd") and the times
 * ("HH:mm:ss") are kept as raw strings.
 */
public class SessionData {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("session_date")
    private String sessionDate;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("is_active")
    private boolean isActive;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSessionDate() {
        return sessionDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isActive() {
        return isActive;
    }
}
