package com.velretro.app.model.Attendance;

import com.google.gson.annotations.SerializedName;

/**
 * Request body recording a participant's attendance: the code read from the ticket.
 */
public class AttendanceSpec {

    @SerializedName("code")
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
