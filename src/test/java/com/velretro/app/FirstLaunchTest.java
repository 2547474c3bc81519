/*
 * Checks the first-run flow under Robolectric. The launcher entry must be the city preference
 * screen. Picking a city and then a category must open the home page and save both choices, and
 * the next launch must skip straight to home. Each screen is driven by clicking its views and then
 * starting the activity from the intent the previous screen started, so the steps run in order:
 * city dialog, category balloons, submit.
 */
package com.velretro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.support.v7.app.AlertDialog;

import com.velretro.app.model.UserPref;
import com.velretro.app.widget.BalloonView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FirstLaunchTest extends AppHarness {

    @Test
    public void launcherIsCityPreference() {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity the manifest marks as launcher, so this
        // checks the manifest entry, not a code path.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(CityPreference.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void cityThenCategoriesThenHomeAndNextLaunchGoesHome() {
        CityPreference cityPage = start(CityPreference.class);
        cityPage.findViewById(R.id.selectCity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Clicks row 1, the second entry, of the city dialog's list; the later "Bandung" assertion
        // depends on this choice.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sync();

        Intent next = shadowOf(cityPage).getNextStartedActivity();
        assertEquals(CategoryPreferenceBalloon.class.getName(), next.getComponent().getClassName());
        CategoryPreferenceBalloon balloons = start(CategoryPreferenceBalloon.class, next);
        LinearLayout area = balloons.findViewById(R.id.categoriesArea);
        // Three balloons are expected, and the first is checked; the later assertion that the
        // first saved category is "Tax" ties that balloon to that category.
        assertEquals(3, area.getChildCount());
        ((BalloonView) area.getChildAt(0)).getCheckbox().setChecked(true);
        balloons.findViewById(R.id.submitBtn).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(balloons).getNextStartedActivity().getComponent().getClassName());

        UserPref pref = balloons.getCacheData().getUserPref();
        assertEquals("Tax", pref.getCategories().get(0).getName());
        assertEquals("Bandung", pref.getCities().get(0).getName());

        // Once preferences exist, a fresh CityPreference finishes at once and forwards to
        // HomePage.
        CityPreference again = start(CityPreference.class);
        assertTrue(again.isFinishing());
        assertEquals(HomePage.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
