package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An event as the server sends it. Pictures are relative paths for Utils.imgUrl. Title, detail,
 * city and the lists start non-null, because callers use them unchecked.
 */
public class EventData {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title = "";

    @SerializedName("detail")
    private String detail = "";

    @SerializedName("picture")
    private String picture;

    @SerializedName("picture_thumbnail")
    private String pictureThumbnail;

    @SerializedName("sessions")
    private ArrayList<SessionData> sessions = new ArrayList<>();

    @SerializedName("speakers")
    private ArrayList<SpeakerData> speakers = new ArrayList<>();

    @SerializedName("city")
    private CityData city = new CityData();

    /**
     * The address, as text.
     */
    @SerializedName("location")
    private String location;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    /**
     * Null when no price applies today; a free event needs none.
     */
    @SerializedName("active_price")
    private PriceData activePrice;

    @SerializedName("is_free")
    private boolean isFree;

    /**
     * Whether the member who asked has bookmarked this event.
     */
    @SerializedName("is_bookmark")
    private boolean isBookmark;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getPicture() {
        return picture;
    }

    public String getPictureThumbnail() {
        return pictureThumbnail;
    }

    public ArrayList<SessionData> getSessions() {
        return sessions;
    }

    public ArrayList<SpeakerData> getSpeakers() {
        return speakers;
    }

    public CityData getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public PriceData getActivePrice() {
        return activePrice;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isBookmark() {
        return isBookmark;
    }
}
