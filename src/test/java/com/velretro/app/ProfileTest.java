/*
 * Tests the member screens against the test backend, with a token from loginMember that every test
 * gets first. The app's own requests are checked by reading the member back through the API, via
 * serverMember, rather than through the screens. The tests cover profile display, including an
 * answer that lands before the first bind, editing and a birthday picker that survives recreation,
 * picture upload from a file and a content Uri, a wrong current password, and an expired cached
 * token.
 */
package com.velretro.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.anupcowkur.reservoir.Reservoir;
import com.velretro.app.model.CacheData;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.UpdateBasicInfoSpec;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.MonthDayYearPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.imageio.ImageIO;

public class ProfileTest extends AppHarness {
    /**
     * Set only by loginMember; serverMember and the direct API calls need it.
     */
    private String token;

    private static String appId() {
        return RuntimeEnvironment.getApplication().getString(R.string.app_id);
    }

    private static ClickEOAPIService api() {
        return ClickEOServiceGenerator.createService(ClickEOAPIService.class);
    }

    /**
     * Reads the seeded member straight from the backend, bypassing whatever the app keeps.
     */
    private MemberData serverMember() throws Exception {
        return api().getMemberInfo(appId(), token, "mem-ana").execute().body();
    }

    private void loginMember() throws Exception {
        token = login(MEMBER, MEMBER_PASSWORD).getToken();
    }

    /**
     * setText fires once, unlike PaymentTest's per-character typing, which is enough for plain
     * text fields.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsTheMemberFromTheServer() throws Exception {
        loginMember();
        UpdateBasicInfoSpec spec = new UpdateBasicInfoSpec();
        spec.setOfficeName("Kantor Pajak Pratama");
        // Changed on the server before the screen opens, so the screen must show the server's
        // value, not a cached one.
        api().updateBasicInfo(appId(), token, spec).execute();

        UserProfile profile = start(UserProfile.class);
        String shown = texts(profile);
        assertTrue(shown, shown.contains("Ana Putri") && shown.contains("Kantor Pajak Pratama") && shown.contains("12 April 1990"));

        // A server answering at once: the answer comes before the header row is first bound.
        spec.setOfficeName("Kantor Pusat");
        api().updateBasicInfo(appId(), token, spec).execute();
        // Created and started but not resumed; polling runningCalls every 20 ms holds the test
        // until the answer has landed, and only then does resume bind the view.
        ActivityController<UserProfile> early = Robolectric.buildActivity(UserProfile.class).create().start();
        while (runningCalls() > 0) {
            Thread.sleep(20);
        }
        assertTrue(texts(early.resume().visible().get()).contains("Kantor Pusat"));
    }

    @Test
    public void editProfileSavesTheChangedFields() throws Exception {
        loginMember();
        EditProfile edit = start(EditProfile.class);
        type(edit, R.id.nameField, "Anastasia");
        type(edit, R.id.companyName, "Kantor Baru");
        edit.findViewById(R.id.submitBtn).performClick();
        sync();
        assertEquals(UserProfile.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // Snapshot read once after saving; the checks at the end also compare fields the edit
        // never touched with the values already on the server.
        MemberData saved = serverMember();
        assertEquals("Anastasia", saved.getFirstName());
        ActivityController<EditProfile> page = Robolectric.buildActivity(EditProfile.class).setup();
        sync();
        page.get().findViewById(R.id.birthdayField).findViewById(R.id.dateValue).performClick();
        // Idling the main looper lets the fragment transaction run, so the picker dialog is really
        // showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((MonthDayYearPickerDialog) page.get().getSupportFragmentManager()
                .findFragmentByTag(MonthDayYearPickerDialog.TAG)).getDialog().isShowing());
        page.recreate();  // the open birthday picker closes instead of crashing
        sync();
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag(MonthDayYearPickerDialog.TAG));
        assertEquals("Kantor Baru", saved.getOfficeName());
        assertEquals("081234567890", saved.getPhoneNumber());
        assertEquals("1990-04-12", saved.getBirthday());
        assertEquals("2", saved.getGender());
    }

    @Test
    public void pickedPictureIsUploadedAndShown() throws Exception {
        loginMember();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // A real 4x4 PNG, so the uploaded bytes can be compared with the file.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Granted up front so the upload does not stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        EditProfile edit = start(EditProfile.class);
        edit.findViewById(R.id.uploadButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        sync();

        String picture = serverMember().getPicture();
        assertNotEquals("/media/members/mem-ana.png", picture);
        assertEquals(picture, edit.getMemberData().getPicture());
        // substring(1) drops the picture path's first character before joining it to server.url();
        // the served bytes must equal the written file.
        try (InputStream in = new URL(server.url() + picture.substring(1)).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }

        File shared = new File(Environment.getExternalStorageDirectory(), "me.png");  // its provider has no file-path column
        Files.copy(png.toPath(), shared.toPath());
        edit.findViewById(R.id.uploadButton).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(edit, "com.velretro.app.fileprovider", shared)));
        sync();
        // A second upload must replace the picture again and keep the .png extension.
        assertNotEquals(picture, serverMember().getPicture());
        assertTrue(serverMember().getPicture().endsWith(".png"));
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        loginMember();
        ChangePasswordPage page = start(ChangePasswordPage.class);
        type(page, R.id.currentPassword, "wrongpassword");
        type(page, R.id.newPassword, "newsecret");
        type(page, R.id.reNewPassword, "newsecret");
        page.findViewById(R.id.submitBtn).performClick();
        sync();
        // The server's refusal text must appear on the page.
        assertTrue(texts(page).contains("The current password is wrong"));
    }

    @Test
    public void expiredTokenAsksForLoginAgain() throws Exception {
        loginMember();
        // The cached login's expiry is set to yesterday, so the next screen sees the token as
        // expired.
        CacheData cache = Reservoir.get("cache_common", CacheData.class);
        cache.setExpiredToken(LocalDate.now().minusDays(1).toString());
        Reservoir.put("cache_common", cache);

        UserProfile profile = start(UserProfile.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.getString(R.string.login_expired), shadowOf(dialog).getMessage());
        // Confirming the dialog must open Login and leave the screen with no token and no member
        // data.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sync();
        assertEquals(Login.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertNull(profile.getxToken());
        assertNull(profile.getMemberData());
    }
}
