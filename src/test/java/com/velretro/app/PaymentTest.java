/*
 * Drives the payment flow through its screens against the test backend: PaymentMethod opens
 * PaymentForm, which posts the payment, and the posted answer opens PaymentConfirmation. The bank
 * and card tests check what each screen shows against the JSON the form passed on. The polling
 * test checks that PaymentConfirmation switches to success only while it is started and only after
 * the stored transaction is paid. pay() posts a payment straight to the backend the way
 * PaymentForm does, for tests that skip the form.
 */
package com.velretro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.model.AuthResponse.AuthResponse;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.Payment.CreditCardData;
import com.velretro.app.model.Payment.PaymentSpec;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class PaymentTest extends AppHarness {
    /**
     * Two-digit card expiry year five years ahead, so the card is never expired; in 2025 this
     * gives 25 + 5 = "30".
     */
    private static final String YY = String.valueOf(Year.now().getValue() % 100 + 5);

    @Test
    public void bankTransferShowsVaNumberAmountAndServerExpiryUnpaid() throws Exception {
        PaymentForm form = paymentForm(0);
        // Submitting before any bank is chosen must show the note and open nothing.
        form.findViewById(R.id.buttonSubmit).performClick();
        sync();
        assertTrue(texts(form).contains(form.getString(R.string.note_select_bank)));
        assertNull(shadowOf(form).getNextStartedActivity());

        // The bank list sits in a ListView with the id radioGroup, and an item click picks a bank.
        ListView banks = form.findViewById(R.id.radioGroup);
        banks.performItemClick(banks.getChildAt(0), 0, 0);
        form.findViewById(R.id.buttonSubmit).performClick();
        sync();
        Intent next = shadowOf(form).getNextStartedActivity();
        // The Intent's JSON is the form's copy of the server answer, and its transaction object
        // supplies the expected values below.
        JsonObject sent = new JsonParser().parse(next.getStringExtra(ExtraDataField.PAYMENT_RESPONSE.toString()))
                .getAsJsonObject().getAsJsonObject("transaction");
        PaymentConfirmation confirmation = start(PaymentConfirmation.class, next);
        String va = text(confirmation, R.id.vaNumber);
        assertTrue(va, va.startsWith("988") && va.equals(sent.get("va_number").getAsString()));
        // The amount is shown with a dot for thousands, so 150000 reads as 150.000.
        assertTrue(text(confirmation, R.id.totalInvoice).contains("150.000"));
        // The first 19 characters are an ISO date-time to the second, such as 2026-03-05T18:30:00,
        // which LocalDateTime.parse accepts; anything after that is cut off.
        LocalDateTime expiry = LocalDateTime.parse(sent.get("expired_time").getAsString().substring(0, 19));
        assertEquals(expiry.format(DateTimeFormatter.ofPattern("dd MMMM yyyy HH:mm:ss")), text(confirmation, R.id.expiredTime));
        // The transaction is still unpaid, so the success button stays hidden.
        assertEquals(View.GONE, confirmation.findViewById(R.id.btnTrsSuccess).getVisibility());
    }

    @Test
    public void cardFieldsFormatRefusedCardShowsServerMessageValidCardIsPending() throws Exception {
        PaymentForm form = paymentForm(1);
        // Fields are collected depth first, and the test relies on that order being number,
        // expiry, CVV and holder name.
        List<EditText> fields = fields(form.findViewById(R.id.paymentContent), new ArrayList<EditText>());
        EditText number = fields.get(0), expiry = fields.get(1);
        // Typed one character at a time, so the field's formatting runs on each keystroke and
        // groups the digits in fours.
        type(number, "4811111111111114");
        assertEquals("4811 1111 1111 1114", number.getText().toString());
        type(fields.get(2), "123");
        type(fields.get(3), "Ana Putri");
        // Expiry is still empty here, and the refusal must come back as this exact dialog message.
        form.findViewById(R.id.buttonSubmit).performClick();
        sync();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The card expiry date is not valid", shadowOf(refused).getMessage().toString());
        refused.dismiss();

        // "12" plus YY, for example "1230", must be shown as "12/30".
        type(expiry, "12" + YY);
        assertEquals("12/" + YY, expiry.getText().toString());
        form.findViewById(R.id.buttonSubmit).performClick();
        sync();
        PaymentConfirmation confirmation = start(PaymentConfirmation.class, shadowOf(form).getNextStartedActivity());
        assertTrue(confirmation.findViewById(R.id.cc).isShown());
        // A valid card leaves the payment pending, so the card success button stays hidden.
        assertEquals(View.GONE, confirmation.findViewById(R.id.btnCCSuccess).getVisibility());
    }

    @Test
    public void confirmationShowsSuccessOncePolledTransactionIsPaid() throws Exception {
        AuthResponse auth = login(MEMBER, MEMBER_PASSWORD);
        for (String type : new String[]{"bank_transfer", "credit_card"}) {
            // Each payment type gets a fresh booking, so the first pass's paid state cannot leak
            // into the second.
            String id = BookingTest.book(auth, "ses-tax-1").getId();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentConfirmation.class)
                    .putExtra(ExtraDataField.PAYMENT_RESPONSE.toString(), new Gson().toJson(pay(auth, id, type)));
            ActivityController<PaymentConfirmation> screen = Robolectric.buildActivity(PaymentConfirmation.class, intent).setup();
            PaymentConfirmation confirmation = screen.get();
            sync();
            View success = confirmation.findViewById(type.equals("bank_transfer") ? R.id.btnTrsSuccess : R.id.btnCCSuccess);
            assertEquals(View.GONE, success.getVisibility());
            screen.pause().stop();  // no checks while stopped, paid or not
            settle(id);
            // Moves the main looper clock 10 seconds, which runs any delayed check; the stopped
            // screen must still show unpaid.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            sync();
            assertEquals(type, View.GONE, success.getVisibility());
            // The stored transaction is reset to pending while holding the server's monitor, so
            // the change does not interleave with other code synchronized on it.
            synchronized (server) {
                server.storedBooking(id).getAsJsonObject("transaction").addProperty("transaction_status", "pending");
            }
            screen.start().resume();  // checks again
            sync();
            // Resuming checks the server again, but the status is pending, so success stays
            // hidden.
            assertEquals(View.GONE, success.getVisibility());
            settle(id);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            sync();
            assertEquals(type, View.VISIBLE, success.getVisibility());
            success.performClick();
            // The success button must pass the paid booking's id on to the next screen.
            assertEquals(id, shadowOf(confirmation).getNextStartedActivity().getStringExtra(ExtraDataField.BOOKING_ID.toString()));
        }
    }

    @Test
    public void paymentRedirectLinksShowTheirMessageAndButtonsLeadOn() throws Exception {
        // Each row holds a link path suffix, the message that page must show, and the simple class
        // name its back button opens.
        String[][] pages = {{"payment-finish", "Payment complete.", "Order"},
                {"payment-unfinish", "Payment not finished yet.", "HomePage"}, {"payment-error", "Payment failed.", "HomePage"}};
        for (String[] page : pages) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/deep/" + page[0]));
            // The handling activity is looked up from the manifest's filters for this link, then
            // set on the Intent so the same class is started.
            String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
            link.setClassName(RuntimeEnvironment.getApplication(), name);
            Activity activity = start(Class.forName(name).asSubclass(Activity.class), link);
            assertTrue(texts(activity).contains(page[1]));
            activity.findViewById(R.id.backHome).performClick();
            assertEquals("com.velretro.app." + page[2], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Leaving through the button also finishes the redirect page.
            assertTrue(activity.isFinishing());
        }
    }

    /** PaymentMethod opened as BookingForm opens it, then its bank (0) or card (1) group tapped. */
    private PaymentForm paymentForm(int group) throws Exception {
        // Books the tax session as the member, and the booking travels as JSON, as BookingForm
        // sends it.
        BookingDetailData booking = BookingTest.book(login(MEMBER, MEMBER_PASSWORD), "ses-tax-1");
        PaymentMethod method = start(PaymentMethod.class, new Intent(RuntimeEnvironment.getApplication(), PaymentMethod.class)
                .putExtra(ExtraDataField.BOOKING_DETAIL.toString(), new Gson().toJson(booking)));
        ViewGroup content = method.findViewById(R.id.paymentContent);
        // The bank and card groups are the last two children of the content: with 5 children,
        // group 0 clicks index 3 and group 1 clicks index 4.
        content.getChildAt(content.getChildCount() - 2 + group).performClick();
        Intent next = shadowOf(method).getNextStartedActivity();
        // PaymentMethod must forward the booking's id to the form.
        assertEquals(booking.getId(), next.getStringExtra(ExtraDataField.BOOKING_ID.toString()));
        return start(PaymentForm.class, next);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree in pre-order, adding each EditText to found and returning that same list.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fields(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Appending char by char, unlike setText, lets text watchers see every keystroke, as a user
     * would produce them.
     */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** A payment posted on the backend as PaymentForm posts it. */
    static BookingDetailData pay(AuthResponse auth, String bookingId, String type) throws Exception {
        // The spec is filled as PaymentForm fills it: bank_transfer gets bank "bni", and any other
        // type gets the fixed test card.
        PaymentSpec spec = new PaymentSpec();
        spec.setEventBookingId(bookingId);
        spec.setPaymentType(type);
        if (type.equals("bank_transfer")) {
            spec.setBank("bni");
        } else {
            CreditCardData card = new CreditCardData();
            // The card number is sent with spaces, as the form's field formats it.
            card.setCardNumber("4811 1111 1111 1114");
            card.setCardExpiredMonth("12");
            card.setCardExpiredYear(YY);
            card.setCardCvv("123");
            spec.setCreditCard(card);
        }
        // execute() runs the call on this thread, and body() gives null for a response that is not
        // successful.
        return ClickEOServiceGenerator.createService(ClickEOAPIService.class)
                .postPayment(RuntimeEnvironment.getApplication().getString(R.string.app_id), auth.getToken(), spec)
                .execute().body();
    }
}
