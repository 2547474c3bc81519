package com.velretro.app.model.EventsResponse;

import com.velretro.app.model.EventData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of events. results starts empty, so a missing key reads as no events.
 */
public class EventsResponse {

    @SerializedName("results")
    private ArrayList<EventData> results = new ArrayList<>();

    public ArrayList<EventData> getResults() {
        return results;
    }
}
