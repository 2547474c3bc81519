/*
 * Covers the top menu dialog and the bottom navigation bar, including the NAV string-array extra
 * that carries a back stack of page names from page to page. Menu visibility is encoded as a
 * string of 1s and 0s in ENTRIES order, so each role (staff, member, guest after logout) compares
 * as one string. Pages opened from the menu leave the caller running. Bottom-navigation and back
 * moves finish the current page and start the next with an updated NAV, and back with no NAV only
 * finishes.
 */
package com.velretro.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velretro.app.constants.ExtraDataField;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MenuTest extends AppHarness {
    /**
     * This order fixes the digit positions used by shown(); inserting an entry shifts every
     * expected string.
     */
    private static final int[] ENTRIES = {R.id.aboutButton, R.id.ourContactButton, R.id.tncButton, R.id.loginButton,
            R.id.bookmarkedButton, R.id.certificateButton, R.id.logoutButton, R.id.scanButton};

    private static Dialog menu(Activity page) {
        page.findViewById(R.id.menuButton).performClick();
        sync();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * For a member this gives "11101110": about, contact and tnc shown, login hidden, loves,
     * certificate and logout shown, scan hidden.
     */
    private static String shown(Dialog menu) {
        StringBuilder shown = new StringBuilder();
        for (int id : ENTRIES) {
            shown.append(menu.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    private static Intent next(Activity page, Class<?> expected) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Returns the page-name stack, or null when the intent carries no NAV.
     */
    private static String[] nav(Intent intent) {
        return intent.getStringArrayExtra(ExtraDataField.NAV.toString());
    }

    @Test
    public void aboutContactAndTncOpenFromTheTopMenu() {
        HomePage home = start(HomePage.class);
        int[] buttons = {R.id.aboutButton, R.id.ourContactButton, R.id.tncButton};
        Class<?>[] pages = {AboutPage.class, ContactPage.class, TncPage.class};
        int[] titles = {R.string.title_activity_about, R.string.title_activity_contact, R.string.title_activity_tnc};
        // Each entry opens its page with NAV ["HomePage"] and, unlike the bottom bar, leaves
        // HomePage running; the page must show its title string.
        for (int i = 0; i < 3; i++) {
            menu(home).findViewById(buttons[i]).performClick();
            Intent intent = next(home, pages[i]);
            assertArrayEquals(new String[]{"HomePage"}, nav(intent));
            assertFalse(home.isFinishing());
            Activity page = start(pages[i].asSubclass(Activity.class), intent);
            assertTrue(texts(page).contains(page.getString(titles[i])));
        }
    }

    @Test
    public void aClosedPageLeavesNothingWaitingOnTheMainThread() {
        // Runs AboutPage through its whole lifecycle and drains the main looper; a zero next-task
        // time means no delayed callback outlived the page.
        Robolectric.buildActivity(AboutPage.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void topMenuEntriesForStaffMemberAndGuestAfterLogout() throws Exception {
        login(STAFF, STAFF_PASSWORD);
        // Staff see every entry except login.
        assertEquals("11101111", shown(menu(start(HomePage.class))));

        login(MEMBER, MEMBER_PASSWORD);
        HomePage home = start(HomePage.class);
        Dialog menu = menu(home);
        assertEquals("11101110", shown(menu));
        // Logout restarts HomePage while finishing the old one and clears its token and member
        // data; the new page then shows the guest set "11110000".
        menu.findViewById(R.id.logoutButton).performClick();
        sync();
        Intent after = next(home, HomePage.class);
        assertTrue(home.isFinishing());
        assertNull(home.getxToken());
        assertNull(home.getMemberData());
        assertEquals("11110000", shown(menu(start(HomePage.class, after))));
    }

    @Test
    public void bottomNavigationBetweenTheFourPagesAndBackThroughNav() throws Exception {
        login(MEMBER, MEMBER_PASSWORD);
        Activity page = start(HomePage.class);
        int[] items = {R.id.navigation_explore, R.id.navigation_home, R.id.navigation_order, R.id.navigation_profile};
        Class<?>[] pages = {Explore.class, HomePage.class, Order.class, UserProfile.class};
        Intent intent = null;
        // Each tap finishes the current page and pushes its name onto NAV. After home, explore,
        // home, order, profile, the stack reads HomePage, Explore, HomePage, Order: every page
        // visited before UserProfile.
        for (int i = 0; i < 4; i++) {
            page.findViewById(items[i]).performClick();
            intent = next(page, pages[i]);
            assertTrue(page.isFinishing());
            page = start(pages[i].asSubclass(Activity.class), intent);
        }
        assertArrayEquals(new String[]{"HomePage", "Explore", "HomePage", "Order"}, nav(intent));

        // Back pops one name at a time and opens that page: Order, then HomePage, then Explore.
        // The intent to Explore carries ["HomePage"], and one more back opens HomePage with no NAV
        // at all.
        for (int i = 2; i >= 0; i--) {
            page.onBackPressed();
            intent = next(page, pages[i]);
            assertTrue(page.isFinishing());
            page = start(pages[i].asSubclass(Activity.class), intent);
        }
        assertArrayEquals(new String[]{"HomePage"}, nav(intent));
        page.onBackPressed();
        assertNull(nav(next(page, HomePage.class)));
    }

    @Test
    public void navStackRulesAndNavigationFallback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Loves.class)
                .putExtra(ExtraDataField.NAV.toString(), new String[]{"HomePage", "Explore", "CertificatePage"});
        Loves loves = start(Loves.class, intent);
        // getNextNavigation appends the page's own name to the stack it received.
        assertArrayEquals(new String[]{"HomePage", "Explore", "CertificatePage", "Loves"}, loves.getNextNavigation());
        loves.onBackPressed();
        // The popped top name is CertificatePage, yet HomePage is started with the rest of the
        // stack.
        assertArrayEquals(new String[]{"HomePage", "Explore"}, nav(next(loves, HomePage.class)));
        assertTrue(loves.isFinishing());

        Loves first = start(Loves.class);
        // Without NAV, back starts nothing and only finishes the page.
        first.onBackPressed();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(first.isFinishing());
    }
}
