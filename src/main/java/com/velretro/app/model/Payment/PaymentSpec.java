/*
 * Describes a payment for a booking: the booking id, the payment type, and optionally a bank or a
 * credit card, all mapped to JSON keys through @SerializedName. bank and creditCard are @Nullable,
 * so either may be left unset, and nothing here checks which one belongs with a given payment
 * type.
 */
package com.velretro.app.model.Payment;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class PaymentSpec {
    public PaymentSpec() {
    }

    @SerializedName("event_booking_id")
    private String eventBookingId;

    @SerializedName("payment_type")
    private String paymentType;

    /**
     * With Gson's default settings a null field is left out of the output JSON entirely, so an
     * unset bank sends no "bank" key.
     */
    @SerializedName("bank")
    @Nullable
    private String bank;

    @SerializedName("credit_card")
    @Nullable
    private CreditCardData creditCard;

    public String getEventBookingId() {
        return eventBookingId;
    }

    public void setEventBookingId(String eventBookingId) {
        this.eventBookingId = eventBookingId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    @Nullable
    public String getBank() {
        return bank;
    }

    public void setBank(@Nullable String bank) {

        this.bank = bank;
    }

    @Nullable
    public CreditCardData getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(@Nullable CreditCardData creditCard) {
        this.creditCard = creditCard;
    }
}
