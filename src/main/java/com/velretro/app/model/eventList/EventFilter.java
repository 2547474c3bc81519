/*
 * Gathers the criteria for searching events and maps them to JSON through Gson: search-type and
 * time-type lists, optional start and end dates, cities, categories, title text and a bookmark
 * flag. location and categories start as empty lists, so a new filter can be appended to without a
 * null check, while the two type lists start null. Gson runs the implicit no-arg constructor, so
 * JSON without a "location" key keeps the empty list.
 */
package com.velretro.app.model.eventList;

import android.support.annotation.Nullable;

import com.velretro.app.model.Category;
import com.velretro.app.model.CityData;
import com.velretro.app.model.MonthDayYear;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventFilter {

    @SerializedName("eventFilterSearchType")
    private ArrayList<EventFilterSearchType> eventFilterSearchType;

    @SerializedName("eventFilterTimeType")
    private ArrayList<EventFilterTimeType> eventFilterTimeType;

    /**
     * Either date may be null; nothing here requires both to be set together or endDate to follow
     * startDate.
     */
    @SerializedName("startDate")
    @Nullable
    private MonthDayYear startDate;

    @SerializedName("endDate")
    @Nullable
    private MonthDayYear endDate;

    /**
     * Defaults to an empty list rather than null; calling setLocation(null) or reading an explicit
     * JSON null replaces that default.
     */
    @SerializedName("location")
    private ArrayList<CityData> location = new ArrayList<>();

    @SerializedName("categories")
    private ArrayList<Category> categories = new ArrayList<>();

    @SerializedName("title")
    private String title;

    /**
     * The wire key is the exact string "is_boomark"; JSON read or written by other code must use
     * that same spelling for the flag to round-trip.
     */
    @SerializedName("is_boomark")
    private boolean isBookmark;

    public ArrayList<EventFilterSearchType> getEventFilterSearchType() {
        return eventFilterSearchType;
    }

    public void setEventFilterSearchType(ArrayList<EventFilterSearchType> eventFilterSearchType) {
        this.eventFilterSearchType = eventFilterSearchType;
    }

    public ArrayList<EventFilterTimeType> getEventFilterTimeType() {
        return eventFilterTimeType;
    }

    public void setEventFilterTimeType(ArrayList<EventFilterTimeType> eventFilterTimeType) {
        this.eventFilterTimeType = eventFilterTimeType;
    }

    @Nullable
    public MonthDayYear getStartDate() {
        return startDate;
    }

    public void setStartDate(@Nullable MonthDayYear startDate) {
        this.startDate = startDate;
    }

    @Nullable
    public MonthDayYear getEndDate() {
        return endDate;
    }

    public void setEndDate(@Nullable MonthDayYear endDate) {
        this.endDate = endDate;
    }

    public ArrayList<CityData> getLocation() {
        return location;
    }

    public void setLocation(ArrayList<CityData> location) {
        this.location = location;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    /**
     * Follows the JavaBeans boolean naming of isBookmark and setBookmark; Gson ignores both and
     * reads the field directly.
     */
    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }
}
