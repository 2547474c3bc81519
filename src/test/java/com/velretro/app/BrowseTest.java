/*
 * Tests of browsing: the HomePage feeds built from stored preferences, Explore's search, filter
 * dialog, calendar picker and paging, sharing an event, EventDetail from a deep link with its map
 * and booking button, and the query maps that EventsUtils builds. Some tests put an OkHttp
 * interceptor in front of the app's Retrofit through intercept(), which keeps the previous
 * instance in appRetrofit so that restoreRetrofit puts it back after each test. Rows are compared
 * as text through rows(), and list items are reached through card(), which scrolls until the row
 * has a view.
 */
package com.velretro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.anupcowkur.reservoir.Reservoir;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.velretro.app.Utils.EventsUtils;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.face.RowType;
import com.velretro.app.model.CacheData;
import com.velretro.app.model.UserPref;
import com.velretro.app.model.eventList.EventFilter;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.CalendarPickerDialog;
import com.velretro.app.widget.rowType.MainLayoutRowType;
import com.velretro.app.widget.rowType.SmallLayoutRowType;
import com.velretro.app.widget.rowType.TitleRowType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class BrowseTest extends AppHarness {
    /**
     * The Retrofit that intercept() replaced; it stays null in tests that intercept nothing, and
     * then restoreRetrofit changes nothing.
     */
    private Retrofit appRetrofit;

    @Test
    public void homeBuildsThreeFeedsFromStoredPreferencesAndCardOpensDetail() throws Exception {
        // Two categories and one city, stored with no token, so HomePage builds its personal
        // sections for a guest; Gson reads the unquoted keys leniently.
        storePref("{categories: [{id: cat-tax}, {id: cat-biz}], cities: [{id: city-jkt}]}");
        HomePage home = start(HomePage.class);
        String rows = rows(home.dataSet);
        // The rows are header, Top events with four events, Recommended with two and Your city
        // with two: 1 + 5 + 3 + 3 gives the 12 rows.
        assertTrue(rows, rows.startsWith("header\nTop events\nev-bookkeeping\nev-tax-reform\nev-audit\nev-export\n"));
        assertTrue(rows, rows.contains("Recommended for you\nev-tax-reform\nev-export\n"));
        assertTrue(rows, rows.contains("Events in your city\nev-tax-reform\nev-audit\n"));
        assertEquals(12, home.dataSet.size());

        // Position 2 is the first top event, after the header at 0 and the section title at 1.
        card(home, 2).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(EventDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("ev-bookkeeping", detail.getStringExtra(ExtraDataField.EVENT_ID.toString()));
        // The title followed by a newline shows that the detail page prints it in full.
        assertTrue(texts(start(EventDetail.class, detail)).contains("Bookkeeping for Small Business\n"));
    }

    @Test
    public void homeOutlivesAnEmptyAnswerToThePreferencePost() throws Exception {
        login(MEMBER, MEMBER_PASSWORD);
        CacheData cache = Reservoir.get("cache_common", CacheData.class);
        // The cached member gets one category and one city, so HomePage posts them as the member's
        // preferences.
        cache.setUserPref(new Gson().fromJson("{categories: [{id: cat-tax}], cities: [{id: city-jkt}]}", UserPref.class));
        Reservoir.put("cache_common", cache);
        // The answer to the preference post keeps its body but gets status 204, which has no
        // content; every other request passes unchanged.
        intercept(chain -> chain.request().url().encodedPath().endsWith("assign_preference")
                ? chain.proceed(chain.request()).newBuilder().code(204).build() : chain.proceed(chain.request()));
        HomePage home = start(HomePage.class);
        // The feeds are still built, and the member's preferences remain null.
        assertTrue(rows(home.dataSet).startsWith("header\nTop events\n"));
        assertNull(home.getMemberData().getPreferences());
    }

    @Test
    @Config(qualifiers = "h360dp")
    public void exploreSearchesByTitleFiltersByCityAndCategoryAndPagesOnScroll() {
        List<String> pages = recordEventPages();
        Explore explore = start(Explore.class);
        // The first page holds four events and is asked for as page 1 of size 20.
        assertEquals("ev-bookkeeping\nev-tax-reform\nev-audit\nev-export\n", rows(explore.dataSet));
        assertEquals("[1/20]", pages.toString());
        card(explore, 3);
        sync();
        assertEquals("[1/20, 2/20]", pages.toString());

        // The search field is the first child of the left content area.
        EditText search = (EditText) ((ViewGroup) explore.findViewById(R.id.leftContent)).getChildAt(0);
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        search.setText("zzz");  // in no title; Enter again while the first search still loads
        search.dispatchKeyEvent(enter);
        search.dispatchKeyEvent(enter);
        sync();
        // Only the not-found text is checked after the doubled Enter.
        assertTrue(texts(explore).contains(explore.getString(R.string.notification_data_not_found)));
        search.setText("Export");  // replaced by the next search before it answers
        search.dispatchKeyEvent(enter);
        search.setText("k");  // in every title but "Export Business Forum"
        search.dispatchKeyEvent(enter);
        sync();
        // Only the three events of the last search remain, so the earlier search's answer did not
        // replace them.
        assertEquals("ev-bookkeeping\nev-tax-reform\nev-audit\n", rows(explore.dataSet));

        explore.findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter dialog is found by the tag its fragment was shown with.
        DialogFragment filter = (DialogFragment) explore.getSupportFragmentManager().findFragmentByTag("SearchFilterDialog");
        ((Spinner) filter.getDialog().findViewById(12126512)).setSelection(1);  // Jakarta
        ((Spinner) filter.getDialog().findViewById(R.id.listCategories)).setSelection(2);  // Accounting
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting the city and category filter leaves one event.
        filter.getDialog().findViewById(R.id.submitButton).performClick();
        sync();
        assertEquals("ev-audit\n", rows(explore.dataSet));
    }

    @Test
    public void filterDatesPickedAsRangeThenOneDayAndDialogsClosedWhenRecreated() {
        // Built and set up through a controller, so the same page can be recreated at the end.
        ActivityController<Explore> page = Robolectric.buildActivity(Explore.class).setup();
        sync();
        page.get().findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog filter = ((DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("SearchFilterDialog")).getDialog();
        // The date row is the first child of the filter area, and its value view opens the
        // calendar.
        View dateValue = ((ViewGroup) filter.findViewById(R.id.filterArea)).getChildAt(0).findViewById(R.id.textValue);
        // Dates from today: the range starts at day 10 and ends at day 12, and the later day is
        // day 15.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 10);
        CalendarDay start = CalendarDay.from(day);
        day.add(Calendar.DATE, 2);
        CalendarDay end = CalendarDay.from(day);
        day.add(Calendar.DATE, 3);
        CalendarDay later = CalendarDay.from(day);

        CalendarPickerDialog picker = openCalendar(page.get(), dateValue);
        // The range is passed to the picker's own callback, as the calendar view would pass it.
        picker.onRangeSelected(picker.getDialog().findViewById(R.id.calendarView), Arrays.asList(start, end));
        picker.getDialog().findViewById(R.id.submitButton).performClick();
        picker = openCalendar(page.get(), dateValue);
        // Reopening shows the whole range, days 10, 11 and 12, as three selected dates.
        assertEquals(3, picker.getSelectedDates().size());
        // Selecting one day then replaces the range.
        picker.onDateSelected(picker.getDialog().findViewById(R.id.calendarView), later, true);
        picker.getDialog().findViewById(R.id.submitButton).performClick();
        picker = openCalendar(page.get(), dateValue);  // the later day alone, not an empty range
        assertEquals(later, CalendarDay.from(picker.getSelectedDate()));

        page.recreate();  // the filter and the calendar were open: both close, and the filter opens again
        sync();
        // No calendar fragment is left after recreation.
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag(CalendarPickerDialog.TAG));
        page.get().findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("SearchFilterDialog")).getDialog().isShowing());
    }

    /**
     * Clicks the date value, runs the main looper so the fragment is shown, and returns it by its
     * tag, or null if none is shown.
     */
    private static CalendarPickerDialog openCalendar(Explore explore, View dateValue) {
        dateValue.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (CalendarPickerDialog) explore.getSupportFragmentManager().findFragmentByTag(CalendarPickerDialog.TAG);
    }

    @Test
    public void shareSendsTheEventsDeepLink() {
        HomePage home = start(HomePage.class);
        // Position 2 is the first event card; its share button sends a chooser.
        card(home, 2).findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("http://app.example/deep/event-detail?eventId=ev-bookkeeping", link);
        // The shared link must resolve to EventDetail as a browsable view intent, as a browser
        // would open it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(EventDetail.class.getName(), home.getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }

    @Test
    public void eventDetailFromDeepLinkShowsEventMapAndBook() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/deep/event-detail?eventId=ev-tax-reform"));
        EventDetail detail = start(EventDetail.class, link);
        String shown = texts(detail);
        // The page's texts begin with an empty text and the title cut to "Tax Reform..."; further
        // down the full title follows, with the speakers joined by "| ".
        assertTrue(shown, shown.startsWith("\nTax Reform...\n"));
        assertTrue(shown, shown.contains("Tax Reform Outlook\nSpeakers: Dewi Lestari| Rudi Hartono\nSession 1\n"));
        assertTrue(shown, shown.contains("\n09:00 - 12:00\nSession 2\n"));
        // The price is shown with a comma before two decimals, followed by its note.
        assertTrue(shown, shown.contains("150.000,00\n(Lunch included)\n"));

        ViewGroup map = detail.findViewById(R.id.map_view);
        // The map holds one child, the marker's pin; clicking it opens the Google Maps search URL
        // with the event's latitude and longitude as its query.
        assertEquals(1, map.getChildCount());
        map.getChildAt(0).performClick();  // the marker's pin
        assertEquals("https://www.google.com/maps/search/?api=1&query=-6.230843,106.818311",
                shadowOf(detail).getNextStartedActivity().getDataString());

        // A guest's Book now goes to Login, carrying BookingForm as the redirect target and the
        // event id.
        button(detail, "Book now").performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals("BookingForm", login.getStringExtra(ExtraDataField.REDIRECT_TARGET.toString()));
        assertEquals("ev-tax-reform", login.getStringExtra(ExtraDataField.EVENT_ID.toString()));

        // After login the same button opens BookingForm directly.
        login(MEMBER, MEMBER_PASSWORD);
        detail = start(EventDetail.class, link);
        button(detail, "Book now").performClick();
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookingForm.class.getName(), book.getComponent().getClassName());
        assertEquals("ev-tax-reform", book.getStringExtra(ExtraDataField.EVENT_ID.toString()));

        // The page is built and destroyed while this thread holds the server's lock, as settle()
        // does; sync then runs whatever answer and callback still arrive for the destroyed page.
        synchronized (server) {  // left before the answer
            Robolectric.buildActivity(EventDetail.class, link).setup().destroy();
        }
        sync();
        // With the server stopped, a new page shows the system error text.
        server.stop();  // offline
        String offline = texts(start(EventDetail.class, link));
        assertTrue(offline, offline.contains(detail.getString(R.string.notification_system_error)));
    }

    @Test
    public void searchSpecsCarryTheFilterAndPreferences() {
        Calendar day = Calendar.getInstance();
        // Calendar months count from 0, so MARCH is month 2, yet the spec's from_date reads
        // 2027-03-05.
        day.set(2027, Calendar.MARCH, 5);
        EventFilter filter = new EventFilter();
        filter.setStartDate(Utils.convertToMonthDayYear(day));
        // A start date alone adds only from_date to the page and page size.
        assertEquals("{from_date=2027-03-05, page=2, page_size=20}", spec(EventsUtils.getSearchSpec(filter, 2, 20)));

        day.set(2027, Calendar.APRIL, 30);
        filter.setEndDate(Utils.convertToMonthDayYear(day));
        filter.setTitle("tax");
        UserPref pref = new Gson().fromJson("{categories: [{id: cat-tax}, {id: cat-acc}], cities: [{id: city-jkt}, {id: city-bdg}]}", UserPref.class);
        filter.setLocation(pref.getCities());
        filter.setCategories(pref.getCategories());
        // Categories and cities are joined with commas and no spaces, in the order given, and the
        // title and end date are added.
        assertEquals("{category=cat-tax,cat-acc, cities=city-jkt,city-bdg, from_date=2027-03-05, page=1, page_size=20, title=tax, to_date=2027-04-30}",
                spec(EventsUtils.getSearchSpec(filter, 1, 20)));

        String today = LocalDate.now().toString();
        // Top events start today, are ordered by popularity, and come five at a time.
        assertEquals("{from_date=" + today + ", order=popular, page=1, page_size=5}", spec(EventsUtils.getSearchSpecTopEvent()));
        // Recommended events use the stored categories and Your city events the stored cities,
        // three of each.
        assertEquals("{category=cat-tax,cat-acc, from_date=" + today + ", page=1, page_size=3}", spec(EventsUtils.getSearchSpecRecommendation(pref)));
        assertEquals("{cities=city-jkt,city-bdg, from_date=" + today + ", page=1, page_size=3}", spec(EventsUtils.getSearchSpecYourCity(pref)));
        // With no categories stored, the category key is still sent, with an empty value.
        assertEquals("{category=, from_date=" + today + ", page=1, page_size=3}", spec(EventsUtils.getSearchSpecRecommendation(new UserPref())));
    }

    /**
     * A TreeMap sorts the keys, so the printed spec does not depend on the map's order.
     */
    private static String spec(java.util.Map<String, String> spec) {
        return new TreeMap<>(spec).toString();
    }

    /** Stores the chosen categories and cities as CategoryPreferenceBalloon does. */
    private static void storePref(String json) throws Exception {
        // A fresh CacheData holds no token or member, only the preferences.
        CacheData cache = new CacheData();
        cache.setUserPref(new Gson().fromJson(json, UserPref.class));
        Reservoir.init(RuntimeEnvironment.getApplication(), 2048);
        Reservoir.put("cache_common", cache);
    }

    /** Notes page/page_size of each event query the app sends (its own Retrofit, plus an interceptor). */
    private List<String> recordEventPages() {
        // Synchronized because the interceptor runs on OkHttp's threads while the test reads the
        // list on its own.
        final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
        intercept(chain -> {
            HttpUrl url = chain.request().url();
            // Only requests to the events path are noted.
            if (url.encodedPath().equals("/v1/events"))
                pages.add(url.queryParameter("page") + "/" + url.queryParameter("page_size"));
            return chain.proceed(chain.request());
        });
        return pages;
    }

    /** Puts the interceptor in front of the app's own Retrofit client until the test ends. */
    private void intercept(Interceptor interceptor) {
        // Keeps the current Retrofit for restoreRetrofit; the client copied by newBuilder shares
        // the original's dispatcher and connection pool.
        appRetrofit = ClickEOServiceGenerator.retrofit;
        OkHttpClient client = ((OkHttpClient) appRetrofit.callFactory()).newBuilder().addInterceptor(interceptor).build();
        // Replaces the static field with a Retrofit that uses the new client.
        ClickEOServiceGenerator.retrofit = appRetrofit.newBuilder().client(client).build();
    }

    @After
    public void restoreRetrofit() {
        // appRetrofit is null when nothing was intercepted in this test.
        if (appRetrofit != null)
            ClickEOServiceGenerator.retrofit = appRetrofit;
    }

    /** Scrolls the page's list to the row and gives its view. */
    private static View card(Activity page, int position) {
        // The list id depends on the page; after scrolling, the main looper is run so the row is
        // laid out, because findViewHolderForAdapterPosition returns null for a row with no view.
        RecyclerView list = page.findViewById(page instanceof HomePage ? R.id.homeContent : R.id.exploreContent);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View button(Activity page, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Views are matched by containing the text, ignoring case; the first Button among them is
        // returned.
        page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found)
            if (view instanceof Button)
                return view;
        // Fails the test when no matching button exists.
        throw new AssertionError("no button " + text);
    }

    /** Each row as its section title or event id. */
    private static String rows(List<RowType> rows) {
        StringBuilder all = new StringBuilder();
        for (RowType row : rows) {
            // Title rows give their title, either kind of event row gives its event id, and any
            // other row prints as "header".
            all.append(row instanceof TitleRowType ? ((TitleRowType) row).getTitle()
                    : row instanceof MainLayoutRowType ? ((MainLayoutRowType) row).getEventData().getId()
                    : row instanceof SmallLayoutRowType ? ((SmallLayoutRowType) row).getEventData().getId() : "header").append('\n');
        }
        return all.toString();
    }
}
