/*
 * Holds one booking record as read from JSON by Gson: each @SerializedName ties a private field to
 * a snake_case key, and Gson fills those fields directly by reflection, so the getters and setters
 * only expose them. Participants, the event session and the transaction are other model types that
 * Gson builds recursively. Nothing is validated or defaulted, so a key missing from the JSON
 * leaves its field null, or 0 for payment.
 */
package com.velretro.app.model.CreateBookingResponse;

import com.velretro.app.model.ParticipantData;
import com.velretro.app.model.Payment.TransactionData;
import com.velretro.app.model.SessionDataBooking;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BookingDetailData {

    /**
     * Gson calls this no-arg constructor to create the object before it sets fields from the JSON.
     */
    public BookingDetailData() {
    }

    @SerializedName("id")
    private String id;

    @SerializedName("participants")
    private ArrayList<ParticipantData> participants;

    @SerializedName("event_session")
    private SessionDataBooking eventSession;

    @SerializedName("transaction")
    private TransactionData transaction;

    @SerializedName("code")
    private String code;

    /**
     * payment is a primitive int, so a missing or null "payment" key leaves it 0, and 0 cannot be
     * told apart from an absent value.
     */
    @SerializedName("payment")
    private int payment;

    /**
     * Gson parses the JSON number straight into BigDecimal, so a total such as 150000.50 keeps
     * every digit with no floating-point rounding.
     */
    @SerializedName("total_invoice")
    private BigDecimal totalInvoice;

    /**
     * created_at stays the raw JSON string; nothing here parses it, so its format is whatever the
     * JSON carried.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("member")
    private String member;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it changes this
     * object.
     */
    public ArrayList<ParticipantData> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<ParticipantData> participants) {
        this.participants = participants;
    }

    public SessionDataBooking getEventSession() {
        return eventSession;
    }

    public void setEventSession(SessionDataBooking eventSession) {
        this.eventSession = eventSession;
    }

    public TransactionData getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionData transaction) {
        this.transaction = transaction;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public BigDecimal getTotalInvoice() {
        return totalInvoice;
    }

    public void setTotalInvoice(BigDecimal totalInvoice) {
        this.totalInvoice = totalInvoice;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
