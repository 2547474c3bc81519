package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The session of a booking. Unlike an event's own sessions it carries the whole event.
 */
public class SessionDataBooking extends SessionData {

    @SerializedName("event")
    private EventData event = new EventData();

    public EventData getEvent() {
        return event;
    }
}
