/*
 * A plain holder for an event card's title, time, month, day and icon views. Every field starts
 * null and is package-private, so only code in this package can fill it; the getters simply return
 * the fields.
 */
package com.velretro.app.widget;

import android.widget.ImageView;
import android.widget.TextView;

public class EventCardView {

    //titleCard
    TextView textTitle = null, time = null;

    //labelCard
    TextView month = null, day = null;

    // image thumbnail
    ImageView imgIcon = null;

    public EventCardView() {

    }

    TextView getTextTitle() {
        return textTitle;
    }

    TextView getTime() {
        return time;
    }

    TextView getMonth() {
        return month;
    }

    TextView getDay() {
        return day;
    }

    ImageView getImgIcon() {
        return imgIcon;
    }

}
