package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An event category. Callers match it by its simple class name, and a null id stands for "all
 * categories".
 */
public class Category {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
