package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body assigning preferences: the ids of the chosen categories and cities.
 */
public class UserPreference {

    @SerializedName("categories")
    private ArrayList<String> categories;

    @SerializedName("cities")
    private ArrayList<String> cities;

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setCities(ArrayList<String> cities) {
        this.cities = cities;
    }
}
