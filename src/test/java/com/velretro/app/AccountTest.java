/*
 * Tests of email and Google login, registration, the password reset request, the cached session
 * and the parsing of error bodies, run through the real activities against the AppHarness backend
 * replacement. Each test starts a page with start(), fills fields with type(), and calls sync()
 * after each click so that the Retrofit answer and its callback have run before anything is
 * asserted. Private AppActivity methods are reached by reflection through call(), and cached
 * objects are compared as Gson JSON through gsonOf().
 */
package com.velretro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.Gson;
import com.velretro.app.Utils.ApiErrorUtils;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.AppActivity;
import com.velretro.app.model.CacheData;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.UserPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class AccountTest extends AppHarness {

    /**
     * Sets the text straight on the view with that id; the cast fails if the id is not an EditText
     * on that page.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields, presses the access button and waits for the login request, then returns
     * the intent Login started next, or null when Login started nothing.
     */
    private static Intent submitLogin(Login login, String email, String password) {
        type(login, R.id.emailField, email);
        type(login, R.id.passwordField, password);
        login.findViewById(R.id.userAccessBtn).performClick();
        sync();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void emailLoginWithEmptyAndWrongPassword() {
        Login login = start(Login.class);
        // Empty fields start no page and put an error on the email field.
        assertNull(submitLogin(login, "", ""));
        assertNotNull(((EditText) login.findViewById(R.id.emailField)).getError());

        assertNull(submitLogin(login, MEMBER, "wrong-password"));
        assertTrue(texts(login).contains("Wrong email or password."));
        // The close action must reach a contrast of at least 4.5:1 against the snackbar's
        // background, the WCAG AA level for normal text; the bar holding that colour is the
        // action's grandparent, and its background must be a plain ColorDrawable for the cast to
        // work.
        TextView close = login.findViewById(R.id.snackbar_action);
        int background = ((ColorDrawable) ((View) close.getParent().getParent()).getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(close.getCurrentTextColor(), background) >= 4.5);

        // The right password leads to HomePage flagged AFTER_LOGIN, and Login now holds a token
        // and the backend's member, whose first name is Ana.
        Intent home = submitLogin(login, MEMBER, MEMBER_PASSWORD);
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(ExtraDataField.AFTER_LOGIN.toString(), false));
        assertNotNull(login.getxToken());
        assertEquals("Ana", login.getMemberData().getFirstName());
    }

    /**
     * Presses the Google button, checks that the activity asked for is GoogleSignIn's sign-in
     * action, and feeds back RESULT_OK with the email and names as extras, as that activity's
     * result. After sync it returns the page Login started next.
     */
    private static Intent googleAnswer(Login login, String email) {
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, asked.intent.getAction());
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("email", email).putExtra("given_name", "Citra").putExtra("family_name", "Dewi"));
        sync();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void googleLoginAndTheRefusedAccount() {
        Login refused = start(Login.class);
        // This first email is refused: the failure text shows, Login still moves to HomePage and
        // finishes, and no Google account or token is left behind.
        Intent next = googleAnswer(refused, "citra-at-example");
        assertTrue(texts(refused).contains("Login failed. Please try again."));
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        assertTrue(refused.isFinishing());
        assertNull(GoogleSignIn.getLastSignedInAccount(refused));
        assertNull(refused.getxToken());

        Login login = start(Login.class);
        // The accepted account's given and family names become the member's first and last names.
        Intent home = googleAnswer(login, "citra@example.com");
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("Citra", login.getMemberData().getFirstName());
        assertEquals("Dewi", login.getMemberData().getLastName());
        assertNotNull(login.getxToken());
    }

    @Test
    public void registrationThenTheNewMemberLogsIn() {
        Login login = start(Login.class);
        login.findViewById(R.id.registrationBtn).performClick();
        // Registration is started with the very intent Login sent, so it gets the same extras as
        // in the app.
        Registration form = start(Registration.class, shadowOf(login).getNextStartedActivity());
        type(form, R.id.firstName, "Citra");
        type(form, R.id.lastName, "Dewi");
        type(form, R.id.emailField, "citra@example.com");
        type(form, R.id.passwordField, "secretword");
        form.findViewById(R.id.submitBtn).performClick();
        sync();
        // Success is reported in a dialog, and its neutral button closes the form.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.notification_create_member_success), shadowOf(done).getMessage());
        done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        sync();
        assertTrue(form.isFinishing());

        // The first Login page then signs in with the new email and password, so the backend kept
        // the new member.
        assertEquals(HomePage.class.getName(), submitLogin(login, "citra@example.com", "secretword").getComponent().getClassName());
        assertEquals("Citra", login.getMemberData().getFirstName());
    }

    @Test
    public void verifiedEmailLinkShowsTheBanner() {
        // Login opened from a view link whose action query is verified_email shows the banner.
        Login login = start(Login.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://app.example/deep/login?action=verified_email")));
        assertTrue(texts(login).contains("Your email has been verified."));
    }

    @Test
    public void forgotPasswordForKnownAndUnknownEmail() {
        Login login = start(Login.class);
        login.findViewById(R.id.forgotPassword).performClick();
        // ForgotPassword is started with the intent Login sent from its link.
        ForgotPassword page = start(ForgotPassword.class, shadowOf(login).getNextStartedActivity());
        type(page, R.id.currentEmail, MEMBER);
        page.findViewById(R.id.submitBtn).performClick();
        sync();
        // A known email gets a dialog naming that address; an unknown one gets its message in the
        // page instead.
        assertEquals("Instructions to reset your password have been sent to " + MEMBER,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        type(page, R.id.currentEmail, "nobody@example.com");
        page.findViewById(R.id.submitBtn).performClick();
        sync();
        assertTrue(texts(page).contains("No member is registered with nobody@example.com"));
    }

    /**
     * Calls a no-argument method declared on AppActivity by name, private or not; invoke wraps
     * anything it throws in an InvocationTargetException.
     */
    private static Object call(AppActivity page, String method) throws Exception {
        Method m = AppActivity.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(page);
    }

    @Test
    public void cacheFallsBackWhenNothingOrPartIsStored() throws Exception {
        // With nothing stored, getCacheData and getUserPref still return objects while the token
        // and the member are null.
        ForgotPassword page = start(ForgotPassword.class);
        assertNotNull(page.getCacheData());
        assertNull(page.getxToken());
        assertNull(page.getMemberData());
        assertNotNull(call(page, "getUserPref"));

        // A member carrying preferences is stored, then a token; the token must not erase the
        // member, and getUserPref then gives the member's preferences.
        UserPref memberPref = new UserPref();
        MemberData member = new MemberData();
        member.setPreferences(memberPref);
        page.putCacheData(member);
        page.putCacheData("token-1");
        assertEquals("token-1", page.getxToken());
        assertNotNull(page.getMemberData());
        assertEquals(gsonOf(memberPref), gsonOf(call(page, "getUserPref")));

        // A UserPref stored on its own is what getUserPref returns afterwards, and storing it
        // leaves the token unchanged.
        UserPref chosen = new UserPref();
        chosen.setCities(new ArrayList<>());
        page.putCacheData(chosen);
        assertEquals(gsonOf(chosen), gsonOf(call(page, "getUserPref")));
        assertEquals("token-1", page.getxToken());
    }

    /**
     * A fresh default Gson, so two objects match when their serialized fields match, whatever
     * their equals does.
     */
    private static String gsonOf(Object o) {
        return new Gson().toJson(o);
    }

    @Test
    public void tokenExpiresAtTheStartOfItsDayAndGatesBooking() throws Exception {
        // A guest with no cached token counts as expired and may not book.
        ForgotPassword guest = start(ForgotPassword.class);
        assertTrue((Boolean) call(guest, "isTokenExpired"));
        assertFalse((Boolean) call(guest, "isAllowedToProceedBooking"));

        login(MEMBER, MEMBER_PASSWORD);
        ForgotPassword member = start(ForgotPassword.class);
        assertTrue((Boolean) call(member, "isAllowedToProceedBooking"));
        // Each row is an expiry value and whether it counts as expired: tomorrow is not expired,
        // today already is, so expiry begins at the start of that day, and a full timestamp dated
        // yesterday is expired too.
        Object[][] cases = {{LocalDate.now().plusDays(1).toString(), false}, {LocalDate.now().toString(), true},
                {LocalDate.now().minusDays(1) + "T10:00:00Z", true}};
        // Each case writes the expiry into the cached data and stores it again before asking, and
        // booking must be allowed exactly when the token is not expired; the expiry string is the
        // assertion message.
        for (Object[] c : cases) {
            CacheData cache = member.getCacheData();
            cache.setExpiredToken((String) c[0]);
            member.putCacheData(cache);
            assertEquals((String) c[0], c[1], call(member, "isTokenExpired"));
            assertEquals((String) c[0], !(Boolean) c[1], call(member, "isAllowedToProceedBooking"));
        }
    }

    /**
     * A Retrofit error response with status 400 and the given text as its JSON body.
     */
    private static Response<?> error(String body) {
        return Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void errorBodiesAreReadAndAnUnreadableOneGivesAnEmptyError() {
        // One body carries message, status_message and a per-field email list, so each parser
        // finds the field it reads.
        String body = "{\"message\":\"This email is already registered\",\"status_message\":\"Card refused\","
                + "\"email\":[\"This email is already registered\"]}";
        assertEquals("This email is already registered", ApiErrorUtils.parseErrorCreateMember(error(body)).getMessage());
        assertEquals("This email is already registered", ApiErrorUtils.parseErrorChangePassword(error(body)).getMessage());
        assertEquals("This email is already registered", ApiErrorUtils.parseGenericResponseError(error(body)).getMessage());
        assertEquals("Card refused", ApiErrorUtils.parseErrorTransaction(error(body)).getStatusMessage());

        // HTML, an empty body or a cut-off tag give an error object with null fields instead of
        // throwing.
        assertNull(ApiErrorUtils.parseErrorCreateMember(error("<html>Bad gateway</html>")).getMessage());
        assertNull(ApiErrorUtils.parseErrorChangePassword(error("")).getMessage());
        assertNull(ApiErrorUtils.parseGenericResponseError(error("<html>")).getMessage());
        assertNull(ApiErrorUtils.parseErrorTransaction(error("<html>")).getStatusMessage());
    }
}
