/*
 * A read-only event price as Gson fills it from the server: an amount and a description, either of
 * which may be null.
 */
package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * An event price. BigDecimal keeps the amount exact.
 */
public class PriceData {

    @SerializedName("price")
    private BigDecimal price;

    @SerializedName("description")
    private String description;

    public BigDecimal getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
