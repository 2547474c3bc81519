/*
 * Holds the inputs for making a booking: event id, schedule id, participants and a total price.
 * Unlike the other models its fields carry no @SerializedName, so if Gson serializes it the JSON
 * keys are the Java field names as written, such as "eventId" and "totalPrice".
 */
package com.velretro.app.model.booking;

import com.velretro.app.model.ParticipantData;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CreateBookingRequestSpec {

    public CreateBookingRequestSpec() {
    }

    private String eventId;

    private ArrayList<ParticipantData> participants;

    private String scheduleId;

    /**
     * BigDecimal keeps the total exact; nothing here ties it to the number or prices of
     * participants.
     */
    private BigDecimal totalPrice;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public ArrayList<ParticipantData> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<ParticipantData> participants) {
        this.participants = participants;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }
}
