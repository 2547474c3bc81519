/*
 * Loads one event, builds the booking form from it, and posts the booking. onCreate reads the
 * extras and adds a loading view before loadEvent fetches the event. Only a successful fetch
 * stores eventData and calls initForm, which adds the schedule, quantity and participant widgets
 * and the book button. The button exists only after eventData is set, so onClick can read
 * eventData, the selected session, the quantity and the participant list, then post them with the
 * same service created in onCreate.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.velretro.app.Utils.ApiErrorUtils;
import com.velretro.app.Utils.ThemedSnackbar;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.LoggedActivity;
import com.velretro.app.face.EoView;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.CreateBookingSpec;
import com.velretro.app.model.EventData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.ButtonView;
import com.velretro.app.widget.ErrorPageView;
import com.velretro.app.widget.LoadingView;
import com.velretro.app.widget.ParticipantFormArea;
import com.velretro.app.widget.QuantityForm;
import com.velretro.app.widget.ScheduleSelection;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Booking of one event (EVENT_ID): a session, the number of participants and their details. A
 * paid booking goes on to PaymentMethod, a free one straight to PaymentConfirmation.
 */
public class BookingForm extends LoggedActivity implements View.OnClickListener {
    private String TAG = BookingForm.class.getSimpleName();
    /**
     * Upper bound handed to the quantity spinner, so one booking holds one to ten participants at
     * most.
     */
    private static final int MAX_PARTICIPANTS = 10;
    private ClickEOAPIService clickEOAPIService;
    private String eventId, eventTitle;
    private EventData eventData;
    private LinearLayout contentView;
    private LoadingView loadingView;
    private ScheduleSelection scheduleSelection;
    private QuantityForm quantityForm;
    private ParticipantFormArea participantFormArea;
    /**
     * getDimension returns pixels as a float, and the cast truncates, e.g. 16.5 becomes 16; the
     * value is the margin for every widget built in initForm.
     */
    private int padding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_form);
        eventId = getIntent().getStringExtra(ExtraDataField.EVENT_ID.toString());
        // The title must be read before initHeader below, which puts eventTitle in the top bar.
        eventTitle = getIntent().getStringExtra(ExtraDataField.EVENT_TITLE.toString());

        contentView = findViewById(R.id.bookingContent);
        padding = (int) getResources().getDimension(R.dimen.content_horizontal_space);
        initHeader();

        // Login sends the member here with AFTER_LOGIN when booking was what it was opened for.
        if (getIntent().getBooleanExtra(ExtraDataField.AFTER_LOGIN.toString(), false))
            showSuccessLogin(contentView);

        // The service must exist before loadEvent, and onClick reuses it for createBooking.
        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        loadingView = new LoadingView(this);
        // Shown until either callback of loadEvent removes it.
        contentView.addView(loadingView);
        loadEvent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return to this screen, not only on creation; checkLogin
        // is given Login.class.
        checkLogin(this, Login.class);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent(eventTitle);
    }

    private void loadEvent() {
        // Fetches the event by eventId with the client key and token; Retrofit calls these
        // callbacks on the main thread, so they can change views directly.
        clickEOAPIService.getEvent(getClientKey(), getxToken(), eventId).enqueue(new Callback<EventData>() {
            @Override
            public void onResponse(Call<EventData> call, Response<EventData> response) {
                // The loading view goes first in both outcomes, so it never stays beside the form
                // or the error page.
                contentView.removeView(loadingView);
                if (response.isSuccessful()) {
                    eventData = response.body();
                    initForm();
                } else {
                    // Any non-2xx answer shows the same system error page; the server's message is
                    // not parsed here.
                    showErrorPage();
                }
            }

            @Override
            public void onFailure(Call<EventData> call, Throwable t) {
                Log.e(TAG, t.toString());
                contentView.removeView(loadingView);
                showErrorPage();
            }
        });
    }

    private void showErrorPage() {
        ErrorPageView errorPageView = new ErrorPageView(this);
        errorPageView.setMessage(getResources().getString(R.string.notification_system_error));
        contentView.addView(errorPageView);
    }

    private void initForm() {
        scheduleSelection = new ScheduleSelection(this);
        // The sessions of the fetched event fill the schedule choice that onClick later reads.
        scheduleSelection.setSessionData(eventData.getSessions());
        scheduleSelection.setMargins(padding, padding, padding, 0);

        // The first participant's form can be filled from the member's own data.
        participantFormArea = new ParticipantFormArea(this);
        participantFormArea.setMemberData(getMemberData());
        participantFormArea.setMargins(padding, 0, padding, 0);

        // Price and free flag first: the quantity spinner's first selection reads them, and each
        // selection rebuilds the participant forms.
        quantityForm = new QuantityForm(this);
        quantityForm.setFree(eventData.isFree());
        quantityForm.setPrice(eventData.getActivePrice());
        quantityForm.setOnChangeParticipantNumber(new EoView.OnChangeParticipantNumber() {
            @Override
            public void onChange(int number) {
                participantFormArea.setParticipantNumber(number);
            }
        });
        // Caps the spinner at MAX_PARTICIPANTS.
        quantityForm.setMaxQuantities(MAX_PARTICIPANTS);
        quantityForm.setMargins(padding, padding, padding, 0);

        ButtonView button = new ButtonView(this);
        button.getButton().setText(getResources().getString(R.string.book_button));
        button.setMargins(padding, padding, padding, padding * 2);
        button.getButton().setOnClickListener(this);

        // Widgets are added in this order: schedule, quantity, participants, then the button.
        contentView.addView(scheduleSelection);
        contentView.addView(quantityForm);
        contentView.addView(participantFormArea);
        contentView.addView(button);
    }

    @Override
    public void onClick(View v) {
        // The quantity comes from the spinner and multiplies the unit price below.
        int quantity = quantityForm.getQuantitySelected();
        CreateBookingSpec createBookingSpec = new CreateBookingSpec();
        createBookingSpec.setEventSession(scheduleSelection.getSelectedSchedule().getId());
        // A free event sends "0"; otherwise unit price times quantity, e.g. 150000 × 3 gives
        // "450000", and toPlainString keeps it free of exponent notation whatever the BigDecimal's
        // scale.
        createBookingSpec.setTotalInvoice(eventData.isFree() ? "0"
                : eventData.getActivePrice().getPrice().multiply(BigDecimal.valueOf(quantity)).toPlainString());
        createBookingSpec.setParticipants(participantFormArea.getParticipantDataList());

        clickEOAPIService.createBooking(getClientKey(), getxToken(), createBookingSpec).enqueue(new Callback<BookingDetailData>() {
            @Override
            public void onResponse(Call<BookingDetailData> call, Response<BookingDetailData> response) {
                if (response.isSuccessful()) {
                    // Both next pages read the booking back with plain Gson.
                    String booking = gson.toJson(response.body());
                    Intent intent;
                    if (eventData.isFree()) {
                        // No transaction, so PaymentConfirmation shows its free panel.
                        intent = new Intent(BookingForm.this, PaymentConfirmation.class);
                        intent.putExtra(ExtraDataField.PAYMENT_RESPONSE.toString(), booking);
                    } else {
                        intent = new Intent(BookingForm.this, PaymentMethod.class);
                        intent.putExtra(ExtraDataField.BOOKING_DETAIL.toString(), booking);
                    }
                    startActivity(intent);
                    // Back must not reach this form again and book a second time.
                    finish();
                } else {
                    // The form stays open with the server's parsed message, so the member can
                    // correct it and book again.
                    showMessage(ApiErrorUtils.parseGenericResponseError(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<BookingDetailData> call, Throwable t) {
                Log.e(TAG, t.toString());
                // A network failure also leaves the form as it is.
                showMessage(getResources().getString(R.string.notification_system_error));
            }
        });
    }

    private void showMessage(String message) {
        // Stored in the inherited snackbar field and anchored to contentView.
        snackbar = ThemedSnackbar.make(contentView, message, Snackbar.LENGTH_LONG, ThemedSnackbar.Status.ERROR);
        snackbar.show();
    }
}
