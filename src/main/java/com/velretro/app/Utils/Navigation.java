/*
 * Maps a page name to an Intent for the activity whose simple class name equals that string.
 */
package com.velretro.app.Utils;

import android.content.Context;
import android.content.Intent;

import com.velretro.app.EventDetail;
import com.velretro.app.Explore;
import com.velretro.app.HomePage;
import com.velretro.app.Login;
import com.velretro.app.Order;
import com.velretro.app.Registration;
import com.velretro.app.UserProfile;

public class Navigation {

    public Intent getTargetPage(Context context, String targetPage){
        // HomePage is the default, so a name that matches no branch, such as "Settings", still
        // gives a HomePage intent, while "Order" gives an Order intent; targetPage must not be
        // null, because equals is called on it.
        Intent intent = new Intent(context, HomePage.class);
        if (targetPage.equals(HomePage.class.getSimpleName())){
            intent = new Intent(context, HomePage.class);
        }else if(targetPage.equals(Registration.class.getSimpleName())){
            intent = new Intent(context, Registration.class);
        }else if(targetPage.equals(Login.class.getSimpleName())){
            intent = new Intent(context, Login.class);
        }else if(targetPage.equals(Order.class.getSimpleName())){
            intent = new Intent(context, Order.class);
        }else if(targetPage.equals(UserProfile.class.getSimpleName())){
            intent = new Intent(context, UserProfile.class);
        }else if(targetPage.equals(Explore.class.getSimpleName())){
            intent = new Intent(context, Explore.class);
        }else if(targetPage.equals(EventDetail.class.getSimpleName())){
            intent = new Intent(context, EventDetail.class);
        }
        return intent;
    }
}
