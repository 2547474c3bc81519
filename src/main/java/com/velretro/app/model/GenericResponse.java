package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A server reply that carries only a message, on success or as an error body.
 */
public class GenericResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
