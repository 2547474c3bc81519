/*
 * Gson model pairing an id with a nested UserPref object; the SerializedName annotations fix the
 * JSON keys, so renaming the fields does not change the parsed format.
 */
package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

public class AssignPrefResponse {
    @SerializedName("id")
    private String id;

    @SerializedName("preferences")
    private UserPref preferences;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserPref getPreferences() {
        return preferences;
    }

    public void setPreferences(UserPref preferences) {
        this.preferences = preferences;
    }
}
