/*
 * Helpers for the bottom navigation bar on the app's main pages. removeShiftMode uses reflection
 * on the support library's internal menu view to turn off shifting mode for every item. navigate
 * maps a tapped menu id to the matching page and passes the caller's navigation array along as an
 * extra.
 */
package com.velretro.app.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.MenuItem;

import com.velretro.app.Explore;
import com.velretro.app.HomePage;
import com.velretro.app.Order;
import com.velretro.app.R;
import com.velretro.app.UserProfile;
import com.velretro.app.constants.ExtraDataField;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {

    @SuppressLint("RestrictedApi")
    public static void removeShiftMode(BottomNavigationView view) {
        // The menu view is taken to be the bar's first child; the cast depends on the support
        // library keeping that layout.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // mShiftingMode is a private field of BottomNavigationMenuView, so it is reached
            // through reflection; if it is not present, NoSuchFieldException is caught and logged
            // and the menu-wide flag is left as it was.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Access is turned back off once the value has been written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);

                // Each item also carries its own shifting flag, which has to be cleared separately
                // from the menu-wide field.
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated

                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BottomNav", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BottomNav", "Unable to change value of shift mode", e);
        }
    }

    public static boolean navigate(Context context, MenuItem menuItem, String[] navigation) {

        // Each of the four known tab ids starts its page with the NAV extra set to the same
        // navigation array and returns true; any other id starts nothing and returns false.
        switch (menuItem.getItemId()){
            case R.id.navigation_explore:
                Intent intentExplore = new Intent(context, Explore.class);
                intentExplore.putExtra(ExtraDataField.NAV.toString(), navigation);
                context.startActivity(intentExplore);
                return true;
            case R.id.navigation_order:
                Intent intentOrder = new Intent(context, Order.class);
                intentOrder.putExtra(ExtraDataField.NAV.toString(), navigation);
                context.startActivity(intentOrder);
                return true;
            case R.id.navigation_home:
                Intent intentHome = new Intent(context, HomePage.class);
                intentHome.putExtra(ExtraDataField.NAV.toString(), navigation);
                context.startActivity(intentHome);
                return true;
            case R.id.navigation_profile:
                Intent intentProfile = new Intent(context, UserProfile.class);
                intentProfile.putExtra(ExtraDataField.NAV.toString(), navigation);
                context.startActivity(intentProfile);
                return true;

        }

        return false;

    }


}
