/*
 * Fills a ticket page for one participant from a BookingDetailData and its event session.
 * onViewCreated looks up the views, then loads the participant's barcode image with Glide. For a
 * paid event without a settled or captured transaction, it instead hides the barcode and shows
 * payment-pending text. It then writes the participant's name, event title, a date line built from
 * the session date and its start and end times, the location, the booking code and the event
 * detail.
 */
package com.velretro.app.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velretro.app.R;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.Constants;
import com.velretro.app.constants.TransactionStatus;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.ParticipantData;
import com.velretro.app.model.SessionDataBooking;

import java.util.Calendar;

/**
 * Shows one participant's ticket for a booking. setBookingDetailData and setParticipantData must
 * be called before the view is created. They are kept in the saved state as JSON, so a fragment the
 * system recreates through the empty constructor reads them back in onCreate.
 */
public class TicketFragment extends Fragment {

    private final static String TAG = "TicketFragment";
    private ParticipantData participantData;
    private BookingDetailData bookingDetailData;
    private ImageView barcodeImage;
    private TitleDescriptionView participantName;
    private TitleDescriptionView eventTitle;
    private TitleDescriptionView eventDate;
    private TitleDescriptionView eventLocation;
    private TitleView ticketTitle;
    private TitleDescriptionView orderNumber;
    private TitleDescriptionView eventDetail;
    private TitleView textStatus;
    private TextView textDesc;
    public TicketFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from the bundle only when the setters have not already filled this instance, so
        // values set in code win over saved ones.
        if (savedInstanceState != null && bookingDetailData == null) {
            Gson gson = new Gson();
            participantData = gson.fromJson(savedInstanceState.getString("participantData"), ParticipantData.class);
            bookingDetailData = gson.fromJson(savedInstanceState.getString("bookingDetailData"), BookingDetailData.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();
        // Both objects are stored as JSON strings under the same keys onCreate reads back.
        outState.putString("participantData", gson.toJson(participantData));
        outState.putString("bookingDetailData", gson.toJson(bookingDetailData));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_fragment, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        barcodeImage = (ImageView)view.findViewById(R.id.barcodeImage);
        textStatus = (TitleView)view.findViewById(R.id.textStatus);
        textDesc = (TextView)view.findViewById(R.id.textDesc);
        ticketTitle = (TitleView)view.findViewById(R.id.ticketTitle);
        participantName = (TitleDescriptionView)view.findViewById(R.id.participantName);
        eventTitle = (TitleDescriptionView)view.findViewById(R.id.eventTitle);
        eventDate = (TitleDescriptionView)view.findViewById(R.id.eventDate);
        eventLocation = (TitleDescriptionView)view.findViewById(R.id.eventLocation);
        orderNumber = (TitleDescriptionView)view.findViewById(R.id.orderNumber);
        eventDetail = (TitleDescriptionView)view.findViewById(R.id.eventDetail);

        SessionDataBooking sessionDataBooking = bookingDetailData.getEventSession();
        // Free events always show the barcode, whatever the transaction says.
        if (bookingDetailData.getEventSession().getEvent().isFree()){
            Glide.with(getContext()).
                    load(System.getProperty("velretro.server", "https://tickets.example/")+participantData.getBarcode())
                    .into(barcodeImage);
        }else {
            // A paid event shows the barcode only when a transaction exists and its status string
            // equals the settlement or capture constant name.
            if (bookingDetailData.getTransaction()!=null && (bookingDetailData.getTransaction().getTransactionStatus().equals(TransactionStatus.settlement.toString()) ||
                    bookingDetailData.getTransaction().getTransactionStatus().equals(TransactionStatus.capture.toString())))
                Glide.with(getContext()).
                        load(System.getProperty("velretro.server", "https://tickets.example/")+participantData.getBarcode())
                        .into(barcodeImage);
            else{
                // Any other paid case swaps the barcode for the pending-payment title and
                // description.
                barcodeImage.setVisibility(View.GONE);
                textStatus.setVisibility(View.VISIBLE);
                textStatus.setText(getResources().getString(R.string.payment_pending_instruction_title));
                textDesc.setVisibility(View.VISIBLE);
                textDesc.setText(getResources().getString(R.string.payment_pending_instruction_desc));
            }
        }
        participantName.setDescription(Utils.getFullName(participantData));
        eventTitle.setDescription(sessionDataBooking.getEvent().getTitle());
        // Start and end are built on the same session date, so only their hour and minute parts
        // differ.
        Calendar startHour = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(sessionDataBooking.getSessionDate()),
                Utils.convertToHourMinute(sessionDataBooking.getStartTime()));
        Calendar endHour = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(sessionDataBooking.getSessionDate()),
                Utils.convertToHourMinute(sessionDataBooking.getEndTime()));

        String dateWithMonthString = DateTimeFormatter.format(startHour, Constants.DATE_FORMAT_FULL_SMALL_MONTH);
        String startHourString = DateTimeFormatter.format(startHour, Constants.DATE_FORMAT_HOUR_MINUTE);
        String endHourString = DateTimeFormatter.format(endHour, Constants.DATE_FORMAT_HOUR_MINUTE);
        // The format string receives the date, start time and end time in that order.
        eventDate.setDescription(String.format(getResources().getString(R.string.full_date_time_format),dateWithMonthString,startHourString,endHourString));
        eventLocation.setDescription(sessionDataBooking.getEvent().getLocation());
        orderNumber.setDescription(bookingDetailData.getCode());
        eventDetail.setDescription(sessionDataBooking.getEvent().getDetail());
    }

    public ParticipantData getParticipantData() {
        return participantData;
    }

    public void setParticipantData(ParticipantData participantData) {
        this.participantData = participantData;
    }
    public BookingDetailData getBookingDetailData() {
        return bookingDetailData;
    }

    public void setBookingDetailData(BookingDetailData bookingDetailData) {
        this.bookingDetailData = bookingDetailData;
    }
}
