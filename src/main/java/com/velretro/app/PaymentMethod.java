/*
 * Lets the user review a booking and choose how to pay for it. onCreate rebuilds the booking from
 * the JSON under BOOKING_DETAIL and takes its event from the session. It then adds a summary card
 * and a titled list of two payment cards, bank transfer and credit card, to the content layout.
 * Tapping either card opens PaymentForm with the booking id and the group string that form
 * switches on.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.Constants;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.LoggedActivity;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.EventData;
import com.velretro.app.widget.BookingDetailCard;
import com.velretro.app.widget.PaymentGroupCard;
import com.velretro.app.widget.TitleView;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;

public class PaymentMethod extends LoggedActivity implements View.OnClickListener {
    private String TAG = PaymentMethod.class.getSimpleName();
    private LinearLayout contentView;
    private EventData eventData;
    private PaymentGroupCard bankTransfer, cc;
    private int margin;
    /**
     * Parsed from the intent; supplies the event, session times, invoice, participants and id.
     */
    private BookingDetailData bookingDetailData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);

        Gson gson = new Gson();
        String bookingDetailAsString = getIntent().getStringExtra(ExtraDataField.BOOKING_DETAIL.toString());
        bookingDetailData = gson.fromJson(bookingDetailAsString, BookingDetailData.class);
        eventData = bookingDetailData.getEventSession().getEvent();

        contentView = findViewById(R.id.paymentContent);
        margin = (int) getResources().getDimension(R.dimen.content_vertical_space);

        initHeader();
        initDetailBooking();
        initPaymentMethod();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkLogin(this, Login.class);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_payment));
        topBarView.hideButtonMenu();
    }

    private void initDetailBooking() {
        BookingDetailCard bookingCard = new BookingDetailCard(this);
        bookingCard.setTitle(eventData.getTitle());

        // Start and end share the session date and differ only in their times.
        Calendar startDate = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(bookingDetailData.getEventSession().getSessionDate()), Utils.convertToHourMinute(bookingDetailData.getEventSession().getStartTime()));
        Calendar endDate = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(bookingDetailData.getEventSession().getSessionDate()), Utils.convertToHourMinute(bookingDetailData.getEventSession().getEndTime()));

        // Fills the date format with the date, the start time and the end time, in that order.
        bookingCard.setDateInfo(String.format(getResources().getString(R.string.full_date_time_format),
                DateTimeFormatter.format(startDate, Constants.DATE_FORMAT_FULL_SMALL_MONTH),
                DateTimeFormatter.format(startDate, Constants.DATE_FORMAT_HOUR_MINUTE),
                DateTimeFormatter.format(endDate, Constants.DATE_FORMAT_HOUR_MINUTE)));

        NumberFormat nf = NumberFormat.getCurrencyInstance(Constants.LOCALE_ID);
        Currency c = Currency.getInstance(Constants.DEFAULT_CURRENCY);
        nf.setCurrency(c);
        // Put a space between the currency symbol and the amount
        String currencySymbol = nf.format(0).replace("0", "");

        // longValue drops any fraction of the invoice before formatting; the symbol gets a
        // trailing space as in the confirmation screen.
        bookingCard.setPrice(String.format(getResources().getString(R.string.total_price_info), nf.format(bookingDetailData.getTotalInvoice().longValue()).replace(currencySymbol, currencySymbol + " ")));
        bookingCard.setParticipantData(bookingDetailData.getParticipants());

        // The card's own params object is changed in place, so there is no setLayoutParams call.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bookingCard.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);

        bookingCard.execute();

        contentView.addView(bookingCard);
    }

    private void initPaymentMethod() {
        TitleView payment = new TitleView(this);
        payment.setTitle(getResources().getString(R.string.select_payment_title));
        payment.setEnableSubTitle(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        payment.setLayoutParams(params);
        payment.execute();

        contentView.addView(payment);

        // Both payment cards share this one params object; a zero bottom margin lets the top
        // margins space them.
        RelativeLayout.LayoutParams pmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pmParams.setMargins(margin, margin, margin, 0);

        bankTransfer = new PaymentGroupCard(this);
        bankTransfer.setTitle(getResources().getString(R.string.transfer_label));
        bankTransfer.setLayoutParams(pmParams);
        bankTransfer.setOnClickListener(this);
        bankTransfer.execute();

        cc = new PaymentGroupCard(this);
        cc.setTitle(getResources().getString(R.string.credit_card_label));
        cc.setLayoutParams(pmParams);
        cc.setOnClickListener(this);
        cc.execute();

        // Added last, so the order is summary card, title, bank transfer, then credit card.
        contentView.addView(bankTransfer);
        contentView.addView(cc);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(PaymentMethod.this, PaymentForm.class);
        intent.putExtra(ExtraDataField.BOOKING_ID.toString(), bookingDetailData.getId());

        // Cards are matched by identity; the strings must equal the ones PaymentForm compares
        // against.
        if (v == bankTransfer) {
            intent.putExtra(ExtraDataField.PAYMENT_GROUP.toString(), "bank_transfer");
        } else if (v == cc) {
            intent.putExtra(ExtraDataField.PAYMENT_GROUP.toString(), "credit_card");
        }

        startActivity(intent);
    }
}
