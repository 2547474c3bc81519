package com.velretro.app.model.Payment;

import com.google.gson.annotations.SerializedName;

/**
 * Card details of a card payment, as typed: the number may hold spaces, the expiry month is "MM"
 * and the year "YY".
 */
public class CreditCardData {

    @SerializedName("card_number")
    private String cardNumber;

    @SerializedName("card_cvv")
    private String cardCvv;

    @SerializedName("card_expired_month")
    private String cardExpiredMonth;

    @SerializedName("card_expired_year")
    private String cardExpiredYear;

    @SerializedName("name")
    private String name;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardCvv(String cardCvv) {
        this.cardCvv = cardCvv;
    }

    public void setCardExpiredMonth(String cardExpiredMonth) {
        this.cardExpiredMonth = cardExpiredMonth;
    }

    public void setCardExpiredYear(String cardExpiredYear) {
        this.cardExpiredYear = cardExpiredYear;
    }

    public void setName(String name) {
        this.name = name;
    }
}
