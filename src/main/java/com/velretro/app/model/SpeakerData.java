/*
 * A speaker of an event, read from JSON, holding only a name.
 */
package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

public class SpeakerData {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
