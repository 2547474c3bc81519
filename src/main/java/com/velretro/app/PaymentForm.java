/*
 * Collects the payment details for one booking and submits them. onCreate reads the booking id and
 * a payment group string, then builds a bank picker or a card form to match and wires the submit
 * button. A click puts the id, group and chosen bank or card data into a PaymentSpec and posts it.
 * On success the returned booking is sent as JSON to PaymentConfirmation; otherwise a dialog shows
 * the error and lets the user stay or go back to pick another method.
 */
package com.velretro.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velretro.app.Utils.ApiErrorUtils;
import com.velretro.app.Utils.ThemedSnackbar;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.LoggedActivity;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.ErrorResponse.TransactionError;
import com.velretro.app.model.Payment.PaymentSpec;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.CCFormView;
import com.velretro.app.widget.SelectBankView;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentForm extends LoggedActivity implements View.OnClickListener {
    private String TAG = PaymentForm.class.getSimpleName();
    private CCFormView ccFormView;
    private SelectBankView selectBankView;
    /**
     * paymentGroup is "bank_transfer" or "credit_card", the strings PaymentMethod sends; it
     * selects the header, the form and the request branch.
     */
    private String paymentGroup, bookingId;
    private LinearLayout contentView;
    /**
     * getDimension returns pixels as a float; the cast drops the fraction.
     */
    private int margin;
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_form);
        margin = (int) getResources().getDimension(R.dimen.content_vertical_space);
        bookingId = getIntent().getStringExtra(ExtraDataField.BOOKING_ID.toString());
        paymentGroup = getIntent().getStringExtra(ExtraDataField.PAYMENT_GROUP.toString());

        constraintLayout = findViewById(R.id.constraintLayout);
        contentView = findViewById(R.id.paymentContent);
        initHeader();
        // Only the matching form is built, so only one of selectBankView and ccFormView is
        // non-null.
        if (paymentGroup.equals("bank_transfer")) {
            initBankTransferView();
        } else if (paymentGroup.equals("credit_card")) {
            initCCView();
        }

        initButtonSubmit();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkLogin(this, Login.class);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        if (paymentGroup.equals("bank_transfer")) {
            topBarView.setHeaderContent(getResources().getString(R.string.transfer_label));
        } else if (paymentGroup.equals("credit_card")) {
            topBarView.setHeaderContent(getResources().getString(R.string.credit_card_label));
        }
        topBarView.hideButtonMenu();
    }

    private void initBankTransferView() {
        selectBankView = new SelectBankView(this);
        // Reuses the layout params the bank view already carries and only adds margins, so its
        // params must be RelativeLayout ones.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectBankView.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        selectBankView.setLayoutParams(params);
        contentView.addView(selectBankView);
    }

    private void initCCView() {
        ccFormView = new CCFormView(this);
        // The card form gets new params that fill the width and wrap its height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(margin, margin, margin, margin);
        ccFormView.setLayoutParams(params);

        contentView.addView(ccFormView);
    }

    private void initButtonSubmit() {
        Button btnSubmit = findViewById(R.id.buttonSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickEOAPIService clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);

        PaymentSpec paymentSpec = new PaymentSpec();
        paymentSpec.setEventBookingId(bookingId);
        paymentSpec.setPaymentType(paymentGroup);

        Call<BookingDetailData> postPayment;

        if (paymentGroup.equals("bank_transfer")) {
            String bank = selectBankView.getSelectedBank();

            // A null bank means none was picked; a snackbar asks for one and no request is sent.
            if (bank == null) {
                snackbar = ThemedSnackbar.make(constraintLayout, getResources().getString(R.string.note_select_bank), Snackbar.LENGTH_LONG, ThemedSnackbar.Status.ERROR);
                snackbar.show();
                return;
            } else {
                paymentSpec.setBank(bank);

                postPayment = clickEOAPIService.postPayment(getClientKey(), getxToken(), paymentSpec);
            }
        } else {
            // Every group other than bank transfer takes this branch and reads the card form built
            // in initCCView.
            paymentSpec.setCreditCard(ccFormView.getCreditCardData());

            postPayment = clickEOAPIService.postPayment(getClientKey(), getxToken(), paymentSpec);
        }

        postPayment.enqueue(new retrofit2.Callback<BookingDetailData>() {
            @Override
            public void onResponse(Call<BookingDetailData> call, Response<BookingDetailData> response) {
                // The body is serialized to JSON so PaymentConfirmation can rebuild it with Gson;
                // this form is not finished and stays below it.
                if (response.isSuccessful()) {
                    BookingDetailData bookingDetailData = response.body();
                    Gson gson = new Gson();
                    String paymentResponse = gson.toJson(bookingDetailData);
                    Intent intent = new Intent(PaymentForm.this, PaymentConfirmation.class);
                    intent.putExtra(ExtraDataField.PAYMENT_RESPONSE.toString(), paymentResponse);
                    startActivity(intent);

                } else {
                    // The error body is parsed for a status message to show in the dialog.
                    TransactionError error = ApiErrorUtils.parseErrorTransaction(response);
                    PaymentForm.this.failedMessage(error.getStatusMessage());
                }
            }

            @Override
            public void onFailure(Call<BookingDetailData> call, Throwable t) {
                Log.e(TAG, t.toString());
                // Network failures get a fixed message instead of a server one.
                PaymentForm.this.failedMessage(getResources().getString(R.string.note_payment_failed));
            }
        });
    }

    /**
     * Builds the failure dialog: the positive button only closes it, the negative one leaves the
     * form.
     */
    private void failedMessage(String message) {
        (new AlertDialog.Builder(this))
                .setMessage(message)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .setPositiveButton(getResources().getString(R.string.ok_label).toUpperCase(), null)
                .setNegativeButton(getResources().getString(R.string.other_payment).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the default back behaviour so the user can choose another payment
                        // method.
                        PaymentForm.super.onBackPressed();
                    }
                })
                .show();
    }
}
