package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The categories and cities a user prefers. Both lists start empty, so a missing key reads as no
 * preference.
 */
public class UserPref {

    @SerializedName("categories")
    private ArrayList<Category> categories = new ArrayList<>();

    @SerializedName("cities")
    private ArrayList<CityData> cities = new ArrayList<>();

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<CityData> getCities() {
        return cities;
    }

    public void setCities(ArrayList<CityData> cities) {
        this.cities = cities;
    }
}
