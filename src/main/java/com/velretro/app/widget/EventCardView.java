package com.velretro.app.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for an event card's title, time, month, day and thumbnail views. It is not itself a
 * View.
 */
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
        TextView textTitle = null;
        return textTitle;
    }

    TextView getTime() {
        TextView time = null;
        return time;
    }

    TextView getMonth() {
        TextView month = null;
        return month;
    }

    TextView getDay() {
        TextView day = null;
        return day;
    }

    ImageView getImgIcon() {
        ImageView imgIcon = null;
        return imgIcon;
    }

}
