/*
 * Tests of booking: through EventDetail and BookingForm, the session preselected by
 * ScheduleSelection, the Order list, and the tickets in OrderDetail, all against the AppHarness
 * backend replacement. Members log in with login(), bookings are made straight on the backend with
 * book(), payment goes through PaymentTest.pay and settlement through settle(). Pages are started
 * and synced before their texts are read, and the book buttons are found by their shown text
 * through withText().
 */
package com.velretro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.model.AuthResponse.AuthResponse;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.CreateBookingSpec;
import com.velretro.app.model.ParticipantData;
import com.velretro.app.model.SessionData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.ScheduleSelection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Semaphore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BookingTest extends AppHarness {

    @Test
    public void paidBookingGoesToPaymentMethodAndFreeToFreePanel() throws Exception {
        login(MEMBER, MEMBER_PASSWORD);
        // A paid event's booking leads to PaymentMethod, which shows the title and the price
        // 150.000 with a dot between the thousands.
        Intent paid = bookThroughApp("ev-tax-reform", "Tax Reform Outlook");
        assertEquals(PaymentMethod.class.getName(), paid.getComponent().getClassName());
        String shown = texts(start(PaymentMethod.class, paid));
        assertTrue(shown, shown.contains("Tax Reform Outlook") && shown.contains("150.000"));

        // A free event skips payment: PaymentConfirmation shows its free panel and hides the bank
        // transfer one.
        Intent free = bookThroughApp("ev-bookkeeping", "Bookkeeping for Small Business");
        assertEquals(PaymentConfirmation.class.getName(), free.getComponent().getClassName());
        PaymentConfirmation confirmation = start(PaymentConfirmation.class, free);
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.freeView).getVisibility());
        assertEquals(View.GONE, confirmation.findViewById(R.id.bankTransfer).getVisibility());
    }

    @Test
    public void firstActiveSessionIsPreselectedEvenAtIndexZero() {
        ScheduleSelection selection = new ScheduleSelection(RuntimeEnvironment.getApplication());
        // Gson reads the single-quoted JSON because its fromJson parses leniently; with both
        // sessions active, the first, at index 0, is chosen.
        selection.setSessionData(sessions("[{'is_active':true},{'is_active':true}]"));
        assertEquals(0, selection.getSchedules().getSelectedItemPosition());
        // With sessions inactive, active, inactive, active, the first active one, at index 1, is
        // chosen.
        selection.setSessionData(sessions("[{'is_active':false},{'is_active':true},{'is_active':false},{'is_active':true}]"));
        assertEquals(1, selection.getSchedules().getSelectedItemPosition());
    }

    @Test
    public void orderListsBookingsAndOpensDetailAndSaysWhenThereAreNone() throws Exception {
        // The staff member has no bookings, so Order shows the not-found text.
        login(STAFF, STAFF_PASSWORD);
        String notFound = RuntimeEnvironment.getApplication().getString(R.string.notification_data_not_found);
        assertTrue(texts(start(Order.class)).contains(notFound));
        // Again with the finished-events request failing: cancelled while both wait behind a held call.
        OkHttpClient client = (OkHttpClient) ClickEOServiceGenerator.retrofit().callFactory();
        // With at most one request per host, the call to the server root takes the only slot and
        // its onResponse blocks on a semaphore with no permits, so the requests Order sends from
        // onCreate wait in the queue.
        final Semaphore held = new Semaphore(0);
        client.dispatcher().setMaxRequestsPerHost(1);
        client.newCall(new Request.Builder().url(server.url()).build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
            }

            public void onResponse(Call call, Response response) {
                held.acquireUninterruptibly();
            }
        });
        ActivityController<Order> failing = Robolectric.buildActivity(Order.class).create();
        // Only calls still queued are listed; cancelling the one for finished events makes it fail
        // once the dispatcher takes it.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().url().encodedPath().endsWith("finished_event")) {
                call.cancel();
            }
        }
        // The limit goes back up before the held call is released, so the remaining queued
        // requests can all run.
        client.dispatcher().setMaxRequestsPerHost(5);
        held.release();
        failing.start().resume().visible();
        sync();
        assertTrue(texts(failing.get()).contains(notFound));

        // After the member books the free session, Order lists exactly that one booking.
        String id = book(login(MEMBER, MEMBER_PASSWORD), "ses-book-1").getId();
        Order order = start(Order.class);
        RecyclerView list = order.findViewById(R.id.orderContent);
        assertEquals(1, list.getChildCount());
        assertTrue(texts(list).contains("Bookkeeping for Small Business"));
        // Tapping the row opens OrderDetail for that booking's id.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra(ExtraDataField.BOOKING_ID.toString()));
    }

    @Test
    public void ticketsShowBarcodeWhenFreeOrPaidAndPendingTextWhenUnpaid() throws Exception {
        AuthResponse auth = login(MEMBER, MEMBER_PASSWORD);
        String free = book(auth, "ses-book-1").getId();
        // The tax session is paid by bank transfer, which leaves it unpaid until settle() is
        // called.
        String paid = book(auth, "ses-tax-1").getId();
        PaymentTest.pay(auth, paid, "bank_transfer");

        // The free ticket's page is built with its booking id as an extra.
        ActivityController<OrderDetail> freeDetail = Robolectric.buildActivity(OrderDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetail.class).putExtra(ExtraDataField.BOOKING_ID.toString(), free)).setup();
        sync();
        assertBarcode(true, freeDetail.get());
        freeDetail.recreate();  // the ticket pages come back from their saved state
        sync();
        assertBarcode(true, freeDetail.get());
        // The manifest resolves the link to OrderDetail; the intent is then pointed at OrderDetail
        // explicitly and started as the page's intent, with the booking id in its query.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/deep/order-detail?bookingId=" + paid));
        assertEquals(OrderDetail.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        link.setClass(RuntimeEnvironment.getApplication(), OrderDetail.class);
        OrderDetail unpaid = start(OrderDetail.class, link);
        // Unpaid: no barcode, and the pending instruction text is shown.
        assertBarcode(false, unpaid);
        assertTrue(texts(unpaid).contains(unpaid.getString(R.string.payment_pending_instruction_title)));
        // Once the stored transaction is marked settled, a freshly started page shows the barcode.
        settle(paid);
        assertBarcode(true, start(OrderDetail.class, link));
    }

    private static void assertBarcode(boolean shown, OrderDetail detail) {
        // The participant's name is on every ticket, whether or not it is paid.
        assertTrue(texts(detail).contains("Ana"));
        ImageView barcode = detail.findViewById(R.id.barcodeImage);
        // When a barcode is expected, waits up to 250 rounds of sync, each sleeping at least 20
        // ms, so at least 5 seconds, until the image has a drawable.
        for (int i = 0; shown && barcode.getDrawable() == null && i < 250; i++) {
            sync(); // Glide loads the server's barcode image on its own threads
        }
        // Shown means visible and loaded; the status text is visible exactly when no barcode is
        // expected.
        assertEquals(shown, barcode.isShown() && barcode.getDrawable() != null);
        assertEquals(!shown, detail.findViewById(R.id.textStatus).isShown());
    }

    /** EventDetail's Book, then BookingForm filled from the member's data and sent: the next page's intent. */
    private Intent bookThroughApp(String eventId, String title) {
        // EventDetail is opened for the event, and its Book button is found by its text.
        EventDetail detail = start(EventDetail.class, new Intent(RuntimeEnvironment.getApplication(), EventDetail.class)
                .putExtra(ExtraDataField.EVENT_ID.toString(), eventId));
        withText(detail.getWindow().getDecorView(), detail.getString(R.string.book_button)).performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(eventId, form.getStringExtra(ExtraDataField.EVENT_ID.toString()));
        BookingForm booking = start(BookingForm.class, form);
        // The title, and the NAV list naming EventDetail, are read from the same intent the form
        // was started with.
        assertEquals(title, form.getStringExtra(ExtraDataField.EVENT_TITLE.toString()));
        assertTrue(Arrays.asList(form.getStringArrayExtra(ExtraDataField.NAV.toString())).contains("EventDetail"));
        // The fill button copies the member's data into the participant fields, so one field holds
        // the member's email with the email input type.
        booking.findViewById(R.id.fillButton).performClick();
        EditText email = (EditText) withText(booking.getWindow().getDecorView(), MEMBER);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
        withText(booking.getWindow().getDecorView(), booking.getString(R.string.book_button)).performClick();
        sync();
        // Sending the booking finishes the form, and the page it started is returned.
        assertTrue(booking.isFinishing());
        return shadowOf(booking).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first view whose text equals the given text exactly; null when
     * none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition lets views without children end the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A one-participant booking made on the backend, as BookingForm makes it. */
    static BookingDetailData book(AuthResponse auth, String session) throws Exception {
        // One participant with a first name and the member's email, sent for the given session
        // with the member's token.
        ParticipantData participant = new ParticipantData();
        participant.setFirstName("Ana");
        participant.setEmail(MEMBER);
        CreateBookingSpec spec = new CreateBookingSpec();
        spec.setEventSession(session);
        spec.setParticipants(new ArrayList<>(Collections.singletonList(participant)));
        // Runs synchronously on the test thread; Retrofit's body() is null when the backend
        // answers with an error.
        return ClickEOServiceGenerator.createService(ClickEOAPIService.class)
                .createBooking(RuntimeEnvironment.getApplication().getString(R.string.app_id), auth.getToken(), spec)
                .execute().body();
    }

    /**
     * The anonymous TypeToken subclass keeps the list's element type for Gson.
     */
    private static ArrayList<SessionData> sessions(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<SessionData>>() { }.getType());
    }
}
