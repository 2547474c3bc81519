/*
 * Exercises member features end to end against the test server: loving events from a home card,
 * listing loved events, downloading a certificate image, and staff scanning of ticket codes.
 * Helpers call the REST service directly to set up or read back server state, such as bookmarks,
 * bookings and attendance, while Robolectric drives the UI. Menu entries are reached by opening
 * the menu dialog and following the intent it starts. Screens act as whichever user logged in
 * last, so the order of login calls inside a test decides what each screen allows.
 */
package com.velretro.app;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.integration.android.IntentIntegrator;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.EventsUtils;
import com.velretro.app.constants.Constants;
import com.velretro.app.model.Attendance.AttendanceSpec;
import com.velretro.app.model.CreateBookingSpec;
import com.velretro.app.model.EventData;
import com.velretro.app.model.ParticipantData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.CertificateView;
import com.velretro.app.widget.MainEventCardView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MemberTest extends AppHarness {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Passed as the first argument of every direct API call in these tests.
     */
    private final String appId = app.getString(R.string.app_id);

    /**
     * Builds a new service client per call; used only to read or change server state outside the
     * UI.
     */
    private static ClickEOAPIService api() {
        return ClickEOServiceGenerator.createService(ClickEOAPIService.class);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type at or under
     * root, or null when there is none. The loop condition stops at views that are not ViewGroups,
     * which ends the recursion. For example, a decor view holding several MainEventCardViews
     * yields the first card in child order.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the top menu and clicks one entry; sync() runs before getLatestDialog so the menu
     * dialog exists when it is read.
     */
    private static void tapMenu(Activity page, int entry) {
        page.findViewById(R.id.menuButton).performClick();
        sync();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    /**
     * Asserts the entry started the expected activity and returns that intent, so the caller can
     * start the page with the same extras.
     */
    private static Intent fromMenu(Activity page, int entry, Class<?> expected) {
        tapMenu(page, entry);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Collects the ids of events the server lists as bookmarked for this token, in server order,
     * so love and unlove are verified on the server rather than in the UI.
     */
    private List<String> loved(String token) throws Exception {
        List<String> ids = new ArrayList<>();
        for (EventData event : api().getEvents(appId, token, EventsUtils.getBookmark()).execute().body().getResults()) {
            ids.add(event.getId());
        }
        return ids;
    }

    /** Books one ticket for Ana and returns the code its QR image carries. */
    private String ticket(String token, String session) throws Exception {
        ParticipantData ana = new ParticipantData();
        ana.setFirstName("Ana");
        ana.setLastName("Putri");
        ana.setEmail(MEMBER);
        CreateBookingSpec spec = new CreateBookingSpec();
        spec.setEventSession(session);
        spec.setParticipants(new ArrayList<>(Collections.singletonList(ana)));
        String barcode = api().createBooking(appId, token, spec).execute().body().getParticipants().get(0).getBarcode();
        // The barcode field is an image path; the regex strips everything up to the last slash and
        // a trailing .png, so a value ending "/abc123.png" yields "abc123".
        return barcode.replaceAll(".*/|\\.png$", "");
    }

    @Test
    public void loveAndUnloveFromACardAndGuestLoveOpensLogin() throws Exception {
        // A guest has no token, so tapping love on the first card must open Login instead of
        // bookmarking.
        HomePage guest = start(HomePage.class);
        find(guest.getWindow().getDecorView(), MainEventCardView.class).findViewById(R.id.loveButton).performClick();
        assertEquals(Login.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        String token = login(MEMBER, MEMBER_PASSWORD).getToken();
        // A fresh HomePage is started after login so the card reflects the logged-in member; the
        // first card must be the bookkeeping event checked below.
        MainEventCardView card = find(start(HomePage.class).getWindow().getDecorView(), MainEventCardView.class);
        assertTrue(texts(card).contains("Bookkeeping for Small Business"));
        card.findViewById(R.id.loveButton).performClick();
        sync();
        assertEquals(Collections.singletonList("ev-bookkeeping"), loved(token));
        // A second tap on the same button removes the bookmark, so the server list goes from one
        // id back to empty.
        card.findViewById(R.id.loveButton).performClick();
        sync();
        assertTrue(loved(token).isEmpty());
    }

    @Test
    public void lovesListsTheBookmarkedEvents() throws Exception {
        String token = login(MEMBER, MEMBER_PASSWORD).getToken();
        // The bookmark is made through the API, so Loves must show server data and not only what
        // this session toggled.
        api().postBookmark(appId, token, "ev-export").execute();
        Intent intent = fromMenu(start(HomePage.class), R.id.bookmarkedButton, Loves.class);
        String shown = texts(start(Loves.class, intent));
        assertTrue(shown.contains("Export Business Forum"));
        assertFalse(shown.contains("Bookkeeping"));
    }

    @Test
    public void certificatePageListsACertificateAndDownloadsItsImage() throws Exception {
        String staff = login(STAFF, STAFF_PASSWORD).getToken();
        AttendanceSpec scan = new AttendanceSpec();
        scan.setCode(ticket(login(MEMBER, MEMBER_PASSWORD).getToken(), "ses-clinic-1"));
        // Attendance recorded with the staff token for the member's ticket is what lets a
        // certificate appear; isSuccessful checks only the HTTP status.
        assertTrue(api().postAttendance(appId, staff, scan).execute().isSuccessful());

        Intent intent = fromMenu(start(HomePage.class), R.id.certificateButton, CertificatePage.class);
        CertificatePage page = start(CertificatePage.class, intent);
        CertificateView card = find(page.getWindow().getDecorView(), CertificateView.class);
        // Attendance was just recorded, so the card must show today's date in the app's full
        // short-month format; on failure the message is the card's text.
        String today = DateTimeFormatter.format(Calendar.getInstance(), Constants.DATE_FORMAT_FULL_SMALL_MONTH);
        assertTrue(texts(card), texts(card).contains("Annual Tax Return Clinic") && texts(card).contains(today));

        // As on a device, the public folders lie under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // READ alone is not enough: the download asks for WRITE.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // With only READ granted, the click must request permissions with code 189 and include
        // WRITE; the test then grants WRITE and replays the callback with every result GRANTED.
        card.getDownloadButton().performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(189, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(189, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = null;
        // Polls up to 100 times: each pass sleeps 50 ms of real time for the background download
        // and advances the main looper 100 ms, until notification 1 has a tap intent. That is
        // about 5 s of wall time at most.
        for (int i = 0; i < 100 && (done == null || done.contentIntent == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            done = shadowOf(notifications).getNotification(1);
        }
        assertNotNull(done.contentIntent);
        // The tap intent opens the image through the app's FileProvider authority, not a raw file
        // path.
        Uri uri = shadowOf(done.contentIntent).getSavedIntent().getData();
        assertEquals("content://com.velretro.app.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        // The image must be the only file in Pictures/KlickEO. Its name starts with the lower-case
        // event title with underscores, so "Annual Tax Return Clinic" becomes
        // "annual_tax_return_clinic-".
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "KlickEO").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("annual_tax_return_clinic-"));
        // Querying the content URI must report the same display name and byte size as the file on
        // disk.
        try (Cursor served = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals(saved[0].getName(), served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved[0].length(), served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertTrue(saved[0].length() > 0);

        server.stop();  // offline: the next download fails
        card.getDownloadButton().performClick();
        String failed = app.getString(R.string.notification_download_failed);
        CharSequence said = null;
        // Same polling pattern, waiting until the text of notification 1 equals the failure
        // string.
        for (int i = 0; i < 100 && !failed.equals(String.valueOf(said)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            said = shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // no "complete" follows
        // The failure text must still be on notification id 1 after the extra 3 s.
        assertEquals(failed, String.valueOf(shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void staffScanRecordsAttendanceOnceAndMembersAreRefused() throws Exception {
        // The ticket is booked as the member; the staff login that follows becomes the session the
        // screens use.
        String code = ticket(login(MEMBER, MEMBER_PASSWORD).getToken(), "ses-book-1");
        login(STAFF, STAFF_PASSWORD);
        // The scanner app is installed, as IntentIntegrator expects.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(scanner);
        // IntentIntegrator looks for an activity handling the SCAN action with the default
        // category; registering this filter lets it start the scan for a result.
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(scanner, filter);

        HomePage home = start(HomePage.class);
        tapMenu(home, R.id.scanButton);
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Returns the extras IntentIntegrator parses, SCAN_RESULT and SCAN_RESULT_FORMAT, so
        // HomePage takes the booked code as a scanned QR code and opens ScanBarcode.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanBarcode.class.getName(), opened.getComponent().getClassName());

        assertTrue(texts(start(ScanBarcode.class, opened)).contains("Ana Putri"));
        // The same intent started again finds the attendance already stored by the first start.
        assertTrue(texts(start(ScanBarcode.class, opened)).contains("Attendance of this ticket is already recorded"));
        login(MEMBER, MEMBER_PASSWORD);
        // After switching the session back to the member, the same scan is refused.
        assertTrue(texts(start(ScanBarcode.class, opened)).contains("Only event staff can record attendance"));
    }
}
