/*
 * Gson model of a certificate record; each field maps to the snake_case JSON key in its
 * SerializedName, which decides parsing regardless of the Java field name. Every field, including
 * both dates and the participant reference, is kept as a raw String, so no date format is checked
 * when parsing.
 */
package com.velretro.app.model;

import com.google.gson.annotations.SerializedName;

public class CertificateData {

    @SerializedName("id")
    private String id;

    @SerializedName("certificate")
    private String certificate;

    /**
     * Date text is stored verbatim; callers must parse it using the format the JSON carries.
     */
    @SerializedName("publish_date")
    private String publishDate;

    @SerializedName("expired_date")
    private String expiredDate;

    /**
     * A String, not a nested object, so JSON holding an object under this key fails to parse into
     * this field.
     */
    @SerializedName("event_booking_participant")
    private String eventBookingParticipant;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getEventBookingParticipant() {
        return eventBookingParticipant;
    }

    public void setEventBookingParticipant(String eventBookingParticipant) {
        this.eventBookingParticipant = eventBookingParticipant;
    }
}
