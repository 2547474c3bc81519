/*
 * Describes one event, with its images, title, speakers, date and times, location, sessions,
 * price, text detail and map position. Gson fills it from camelCase JSON keys via @SerializedName,
 * while the two argument constructors build it in code. Any field that neither the JSON nor the
 * chosen constructor supplies stays null, so readers must check optional parts before use.
 */
package com.velretro.app.model.eventItem;

import com.velretro.app.model.HourMinute;
import com.velretro.app.model.MonthDayYear;
import com.velretro.app.model.location.LocationData;
import com.velretro.app.model.mapLocation.MapLocation;
import com.velretro.app.model.priceValue.PriceValue;
import com.velretro.app.model.schedule.SessionData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventItemData {

    @SerializedName("id")
    private String id;

    /**
     * imageUrl and smallImageUrl are kept as plain strings; nothing checks that they are
     * well-formed URLs.
     */
    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("smallImageUrl")
    private String smallImageUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("speakers")
    private ArrayList<String> speakers;

    /**
     * Date and times live in separate objects, and nothing here checks that finishTime falls after
     * startTime.
     */
    @SerializedName("date")
    private MonthDayYear date;

    @SerializedName("startTime")
    private HourMinute startTime;

    @SerializedName("finishTime")
    private HourMinute finishTime;

    @SerializedName("location")
    private LocationData location;

    @SerializedName("sessions")
    private ArrayList<SessionData> sessions;

    @SerializedName("price")
    private PriceValue price;

    @SerializedName("detail")
    private String detail;

    @SerializedName("mapLocation")
    private MapLocation mapLocation;

    /**
     * Gson uses this no-arg constructor before it fills fields from JSON.
     */
    public EventItemData() {
    }

    /**
     * Sets only seven fields. startTime, finishTime, sessions, price, detail and mapLocation stay
     * null, so code that reads those from an object built this way must handle null.
     */
    public EventItemData(String id, String imageUrl, String smallImageUrl, String title, ArrayList<String> speakers, MonthDayYear date, LocationData location) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.smallImageUrl = smallImageUrl;
        this.title = title;
        this.speakers = speakers;
        this.date = date;
        this.location = location;
    }

    /**
     * Assigns all thirteen fields in parameter order. Lists are stored as passed, so later changes
     * to the caller's speakers or sessions list show up in this object.
     */
    public EventItemData(String id,
                         String imageUrl,
                         String smallImageUrl,
                         String title,
                         ArrayList<String> speakers,
                         MonthDayYear date,
                         HourMinute startTime,
                         HourMinute finishTime,
                         LocationData location,
                         ArrayList<SessionData> sessions,
                         PriceValue price,
                         String detail,
                         MapLocation mapLocation) {

        this.id = id;
        this.imageUrl = imageUrl;
        this.smallImageUrl = smallImageUrl;
        this.title = title;
        this.speakers = speakers;
        this.date = date;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.location = location;
        this.sessions = sessions;
        this.price = price;
        this.detail = detail;
        this.mapLocation = mapLocation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list, not a copy; edits through it change this event.
     */
    public ArrayList<String> getSpeakers() {
        return speakers;
    }

    public void setSpeakers(ArrayList<String> speakers) {
        this.speakers = speakers;
    }

    public MonthDayYear getDate() {
        return date;
    }

    public void setDate(MonthDayYear date) {
        this.date = date;
    }

    public HourMinute getStartTime() {
        return startTime;
    }

    public void setStartTime(HourMinute startTime) {
        this.startTime = startTime;
    }

    public HourMinute getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(HourMinute finishTime) {
        this.finishTime = finishTime;
    }

    public LocationData getLocation() {
        return location;
    }

    public void setLocation(LocationData location) {
        this.location = location;
    }

    /**
     * May be null when the event came from the short constructor or from JSON without a "sessions"
     * key.
     */
    public ArrayList<SessionData> getSessions() {
        return sessions;
    }

    public void setSessions(ArrayList<SessionData> sessions) {
        this.sessions = sessions;
    }

    public PriceValue getPrice() {
        return price;
    }

    public void setPrice(PriceValue price) {
        this.price = price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public MapLocation getMapLocation() {
        return mapLocation;
    }

    public void setMapLocation(MapLocation mapLocation) {
        this.mapLocation = mapLocation;
    }
}
