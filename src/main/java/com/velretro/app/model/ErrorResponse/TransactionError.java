package com.velretro.app.model.ErrorResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of a refused payment.
 */
public class TransactionError {

    @SerializedName("status_message")
    private String statusMessage;

    public String getStatusMessage() {
        return statusMessage;
    }
}
