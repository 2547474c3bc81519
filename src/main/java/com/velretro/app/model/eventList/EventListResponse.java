/*
 * Holds the result of an event list query as read by Gson: a full event list, separate top and
 * other lists, an EventFilter, and lists of locations and time ranges. Each list is stored and
 * returned as the same reference, with no copying. A key absent from the JSON leaves its field
 * null, so callers check each list before iterating.
 */
package com.velretro.app.model.eventList;

import com.velretro.app.model.eventItem.EventItemData;
import com.velretro.app.model.location.LocationData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventListResponse {

    @SerializedName("events")
    private ArrayList<EventItemData> events;

    @SerializedName("eventsTop")
    private ArrayList<EventItemData> eventsTop;

    @SerializedName("eventsOther")
    private ArrayList<EventItemData> eventsOther;

    @SerializedName("eventFilter")
    private EventFilter eventFilter;

    /**
     * This list holds LocationData, whereas EventFilter.location holds CityData; the two are
     * different types and not interchangeable.
     */
    @SerializedName("location")
    private ArrayList<LocationData> location;

    /**
     * Gson maps each JSON string to an EventFilterTimeType by constant name, and a string that
     * matches no constant becomes a null element in this list.
     */
    @SerializedName("time")
    private ArrayList<EventFilterTimeType> time;

    public ArrayList<EventItemData> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<EventItemData> events) {
        this.events = events;
    }

    public ArrayList<EventItemData> getEventsTop() {
        return eventsTop;
    }

    public void setEventsTop(ArrayList<EventItemData> eventsTop) {
        this.eventsTop = eventsTop;
    }

    public ArrayList<EventItemData> getEventsOther() {
        return eventsOther;
    }

    public void setEventsOther(ArrayList<EventItemData> eventsOther) {
        this.eventsOther = eventsOther;
    }

    public EventFilter getEventFilter() {
        return eventFilter;
    }

    public void setEventFilter(EventFilter eventFilter) {
        this.eventFilter = eventFilter;
    }

    public ArrayList<LocationData> getLocation() {
        return location;
    }

    public void setLocation(ArrayList<LocationData> location) {
        this.location = location;
    }

    public ArrayList<EventFilterTimeType> getTime() {
        return time;
    }

    public void setTime(ArrayList<EventFilterTimeType> time) {
        this.time = time;
    }
}
