package com.velretro.app.model.Payment;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * The payment of a booking. paymentType is "bank_transfer" or "credit_card"; transactionStatus
 * is one of the TransactionStatus names, e.g. "pending" or "settlement". bank, vaNumber,
 * grossAmount and expiredTime belong to a bank transfer.
 */
public class TransactionData {

    @SerializedName("payment_type")
    private String paymentType;

    @SerializedName("transaction_status")
    private String transactionStatus;

    @SerializedName("bank")
    private String bank;

    @SerializedName("va_number")
    private String vaNumber;

    @SerializedName("gross_amount")
    private BigDecimal grossAmount;

    @SerializedName("expired_time")
    private String expiredTime;

    public String getPaymentType() {
        return paymentType;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getBank() {
        return bank;
    }

    public String getVaNumber() {
        return vaNumber;
    }

    public BigDecimal getGrossAmount() {
        return grossAmount;
    }

    public String getExpiredTime() {
        return expiredTime;
    }
}
