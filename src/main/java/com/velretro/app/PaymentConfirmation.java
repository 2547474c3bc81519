/*
 * Shows the outcome of a booking payment and watches the booking until the payment clears.
 * onCreate rebuilds the booking from the JSON string PaymentForm puts under PAYMENT_RESPONSE. Each
 * onStart calls initView, which picks the free, bank transfer or card panel from the transaction.
 * For a paid booking it starts a loop: loadBookingDetail fetches the booking, and each successful
 * response reveals the success button once the status qualifies and calls polling, which schedules
 * the next fetch ten seconds later. onStop cancels the scheduled fetch and the request in flight,
 * and the success button leads on to OrderDetail.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.constants.Constants;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.LoggedActivity;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.Payment.TransactionData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentConfirmation extends LoggedActivity implements View.OnClickListener {
    private String TAG = PaymentConfirmation.class.getSimpleName();
    /**
     * Booking parsed from the intent; its id drives every reload and the hand-off to OrderDetail,
     * and poll responses never replace it.
     */
    private BookingDetailData bookingDetailData;
    /**
     * Null marks a free booking; otherwise its payment type chooses the panel and which polled
     * statuses count as paid.
     */
    private TransactionData transactionData;
    private ClickEOAPIService clickEOAPIService;
    private LinearLayout bankTransferView, ccView, freeView;
    private Button btnCCSuccess, btnTrsSuccess, btnFreeSuccess;
    /**
     * Holds the pending delayed fetch, so onStop can drop it with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    /**
     * Latest booking request, kept only so onStop can cancel it while it is in flight.
     */
    private Call<BookingDetailData> detailCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirmation);
        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);

        bankTransferView = findViewById(R.id.bankTransfer);
        ccView = findViewById(R.id.cc);
        freeView = findViewById(R.id.freeView);
        btnCCSuccess = findViewById(R.id.btnCCSuccess);
        btnTrsSuccess = findViewById(R.id.btnTrsSuccess);
        btnFreeSuccess = findViewById(R.id.btnFreeSuccess);

        String response = getIntent().getStringExtra(ExtraDataField.PAYMENT_RESPONSE.toString());
        bookingDetailData = gson.fromJson(response, BookingDetailData.class);
        transactionData = bookingDetailData.getTransaction();

        initHeader();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkLogin(this, Login.class);
        // Running initView here instead of in onCreate restarts the status checks whenever the
        // screen becomes visible again after onStop has stopped them.
        initView();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.hideButtonMenu();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_payment_confirmation));
    }

    private void initView() {
        // No transaction means the event was free
        if (transactionData == null) {
            initFreeEventView();
        } else {
            // A payment type other than these two shows no panel but still starts polling, and no
            // polled status will reveal a button for it.
            if (transactionData.getPaymentType().equals("bank_transfer")) {
                initBankTransferConfirmation();
            } else if (transactionData.getPaymentType().equals("credit_card")) {
                initCCConfirmation();
            }

            loadBookingDetail();
        }

    }

    private void initFreeEventView() {
        freeView.setVisibility(View.VISIBLE);
        btnFreeSuccess.setOnClickListener(this);
    }

    private void initBankTransferConfirmation() {
        bankTransferView.setVisibility(View.VISIBLE);
        // The success button stays hidden until a poll reports a settled payment and reveals it.
        btnTrsSuccess.setVisibility(View.GONE);

        TextView expiredTimeView, vaNumberView, totalInvoiceView;
        ImageView bankIconView;

        expiredTimeView = findViewById(R.id.expiredTime);
        vaNumberView = findViewById(R.id.vaNumber);
        totalInvoiceView = findViewById(R.id.totalInvoice);
        bankIconView = findViewById(R.id.bankIcon);

        // A bank code other than these three leaves the icon as the layout defines it.
        if (transactionData.getBank().equals("bca")) {
            bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_bca));
        } else if (transactionData.getBank().equals("bni")) {
            bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_bni));
        } else if (transactionData.getBank().equals("permata")) {
            bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_permata));
        }

        vaNumberView.setText(transactionData.getVaNumber());

        NumberFormat nf = NumberFormat.getCurrencyInstance(Constants.LOCALE_ID);
        Currency c = Currency.getInstance(Constants.DEFAULT_CURRENCY);
        nf.setCurrency(c);
        // Put a space between the currency symbol and the amount
        String currencySymbol = nf.format(0).replace("0", "");
        String strPrice = nf.format(transactionData.getGrossAmount()).replace(currencySymbol, currencySymbol + " ");
        totalInvoiceView.setText(strPrice);

        Calendar dateTime = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Constants.DEFAULT_LOCALE);

        try {
            // A time that does not match the pattern is only logged, and the expiry text keeps its
            // layout value.
            dateTime.setTime(dateFormat.parse(transactionData.getExpiredTime()));
            expiredTimeView.setText(DateTimeFormatter.format(dateTime, "dd MMMM yyyy HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initCCConfirmation() {
        ccView.setVisibility(View.VISIBLE);
        btnCCSuccess.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Shared by the free, transfer and card success buttons; each carries the booking id and a
        // flag saying it came from confirmation.
        Intent intent = new Intent(PaymentConfirmation.this, OrderDetail.class);

        intent.putExtra(ExtraDataField.BOOKING_ID.toString(), bookingDetailData.getId());
        intent.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());
        intent.putExtra(ExtraDataField.IS_FROM_CONFIRMATION.toString(), true);
        startActivity(intent);
        // Finishing here keeps this screen, and its polling, out of the back stack.
        finish();
    }

    // Re-check the booking status every 10 seconds
    private void polling() {
        // Posts a single fetch after 10000 ms (10 s); the loop continues only because each
        // successful response calls polling again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBookingDetail();
            }
        }, 10000);
    }

    private void loadBookingDetail() {
        detailCall = clickEOAPIService.getBookingDetail(getClientKey(), getxToken(), bookingDetailData.getId());
        detailCall.enqueue(new retrofit2.Callback<BookingDetailData>() {
            @Override
            public void onResponse(Call<BookingDetailData> call, Response<BookingDetailData> response) {
                if (response.isSuccessful()) {
                    // This local shadows the field, so the field keeps the booking from the
                    // intent.
                    BookingDetailData bookingDetailData = response.body();

                    // The branch follows the original transaction type; only the status is read
                    // from the fresh response.
                    if (transactionData.getPaymentType().equals("bank_transfer")) {
                        if (bookingDetailData.getTransaction().getTransactionStatus().equals("settlement")) {
                            btnTrsSuccess.setVisibility(View.VISIBLE);
                            btnTrsSuccess.setOnClickListener(PaymentConfirmation.this);
                        }
                    } else if (transactionData.getPaymentType().equals("credit_card")) {
                        String status = bookingDetailData.getTransaction().getTransactionStatus();
                        // A card payment counts as done when authorized or settled; a transfer
                        // needs settlement.
                        if (status.equals("authorize") || status.equals("settlement")) {
                            btnCCSuccess.setVisibility(View.VISIBLE);
                            btnCCSuccess.setOnClickListener(PaymentConfirmation.this);
                        }
                    }

                    // Rescheduled whatever the status, so checks keep running until onStop; a
                    // non-successful response schedules nothing more.
                    polling();
                }
            }

            @Override
            public void onFailure(Call<BookingDetailData> call, Throwable t) {
                // A failed request is only logged; polling stays stopped until the next onStart.
                Log.e(TAG, t.toString());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The checks stop with the screen; onStart starts them again through initView.
        handler.removeCallbacksAndMessages(null);
        if (detailCall != null)
            detailCall.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back leads to Order and finishes this screen instead of returning to the payment form
        // below it.
        startActivity(new Intent(PaymentConfirmation.this, Order.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The hardware back key is routed through onBackPressed and consumed.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button takes the same route as back.
            onBackPressed();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
