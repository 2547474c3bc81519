package com.velretro.app.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the bank list: the bank's id (such as "bni"), its name and its logo.
 */
public class BankViewData {
    private String id;
    private String name;
    private Drawable image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
