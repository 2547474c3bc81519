/*
 * Gson model with an event session reference, an invoice total and a list of participants, each
 * written under the key named in its annotation.
 */
package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreateBookingSpec {

    @SerializedName("event_session")
    private String eventSession;

    /**
     * A String, so Gson writes the total as JSON text rather than a number.
     */
    @SerializedName("total_invoice")
    private String totalInvoice;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show up when the
     * object is serialized.
     */
    @SerializedName("participants")
    private ArrayList<ParticipantData> participants;

    public String getEventSession() {
        return eventSession;
    }

    public void setEventSession(String eventSession) {
        this.eventSession = eventSession;
    }

    public String getTotalInvoice() {
        return totalInvoice;
    }

    public void setTotalInvoice(String totalInvoice) {
        this.totalInvoice = totalInvoice;
    }

    public ArrayList<ParticipantData> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<ParticipantData> participants) {
        this.participants = participants;
    }
}
