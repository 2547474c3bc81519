/*
 * Fills event card widgets from an EventData, with one overload for the large card and one for the
 * small card. Both take the event's active session from EventsUtils.getCurrentSession, build start
 * and end Calendars from the session date and its start and end times through the month-adjusting
 * DateTimeFormatter.getDate, then set the title, a shortened detail text and a date line built
 * from the full_date_time_format string. They differ in where the detail text is cut, which image
 * they load and whether month and day labels or a background colour are set.
 */
package com.velretro.app.Utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.velretro.app.R;
import com.velretro.app.constants.Constants;
import com.velretro.app.model.EventData;
import com.velretro.app.model.SessionData;
import com.velretro.app.widget.MainEventCardView;
import com.velretro.app.widget.SmallEventCardView;

import java.util.Calendar;

public class EventRenderer {

    public static MainEventCardView renderCardEvent(Context context, MainEventCardView eventCard, EventData event){
        // If no session is active, getCurrentSession returns a new SessionData, so the date and
        // times read here come from that object's defaults.
        SessionData currentSession = EventsUtils.getCurrentSession(event.getSessions());
        Calendar start = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(currentSession.getSessionDate()),
                Utils.convertToHourMinute(currentSession.getStartTime()));

        Calendar end = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(currentSession.getSessionDate()),
                Utils.convertToHourMinute(currentSession.getEndTime()));

        //configure view
        eventCard.getTextTitle().setText(event.getTitle());
        // Details longer than 40 characters are cut to their first 40 and put into the more_text
        // string; a 55-character detail shows characters 0 to 39, while one of exactly 40 is shown
        // whole.
        if (event.getDetail().length()>40){
            eventCard.getSubTitle().setText(String.format(context.getResources()
                            .getString(R.string.more_text)
                    , event.getDetail().substring(0,40)));

        }else{
            eventCard.getSubTitle().setText(event.getDetail());
        }

        //set time
        String slot = DateTimeFormatter.format(start, Constants.DATE_FORMAT_FULL_SMALL_MONTH);
        String startHour = DateTimeFormatter.format(start, Constants.DATE_FORMAT_HOUR_MINUTE);
        String endHour = DateTimeFormatter.format(end, Constants.DATE_FORMAT_HOUR_MINUTE);

        // slot, startHour and endHour fill the placeholders of full_date_time_format in that
        // order.
        String date = String.format(context.getResources().getString(R.string.full_date_time_format), slot, startHour, endHour);
        eventCard.getTime().setText(date);

        //set month and day
        eventCard.getMonth().setText(DateTimeFormatter.format(start, "MMM"));
        eventCard.getDay().setText(DateTimeFormatter.format(start, "d"));

        // With no picture, Glide is not called, so the image view keeps whatever it already
        // showed.
        if (event.getPicture() != null){
            Glide.with(context)
                    .load(Utils.imgUrl(event.getPicture()))
                    .into(eventCard.getImgIcon());
        }

        return eventCard;
    }

    public static SmallEventCardView renderCardEvent(Context context, SmallEventCardView eventCard, EventData event){
        SessionData currentSession = EventsUtils.getCurrentSession(event.getSessions());
        Calendar start = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(currentSession.getSessionDate()),
                Utils.convertToHourMinute(currentSession.getStartTime()));

        Calendar end = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(currentSession.getSessionDate()),
                Utils.convertToHourMinute(currentSession.getEndTime()));

        //configure view
        eventCard.getTextTitle().setText(event.getTitle());
        // The small card uses a 30-character cut-off with the same more_text pattern.
        if (event.getDetail().length()>30){
            eventCard.getSubTitle().setText(String.format(context.getResources()
                            .getString(R.string.more_text)
                    , event.getDetail().substring(0,30)));

        }else{
            eventCard.getSubTitle().setText(event.getDetail());
        }

        //set time
        String slot = DateTimeFormatter.format(start, Constants.DATE_FORMAT_FULL_SMALL_MONTH);
        String startHour = DateTimeFormatter.format(start, Constants.DATE_FORMAT_HOUR_MINUTE);
        String endHour = DateTimeFormatter.format(end, Constants.DATE_FORMAT_HOUR_MINUTE);

        String date = String.format(context.getResources().getString(R.string.full_date_time_format), slot, startHour, endHour);
        eventCard.getTime().setText(date);

        // The thumbnail is preferred, and the full picture is used only when there is no
        // thumbnail; with neither, the image view is left untouched.
        String imageUrl = null;
        if (event.getPictureThumbnail() != null){
            imageUrl = Utils.imgUrl(event.getPictureThumbnail());
        }else if (event.getPictureThumbnail() == null && event.getPicture() != null){
            imageUrl = Utils.imgUrl(event.getPicture());
        }

        if (imageUrl != null){
            Glide.with(context)
                    .load(imageUrl)
                    .into(eventCard.getImgIcon());
        }

        // The success colour is applied as the background on every render of a small card.
        eventCard.setBackgroundColor(context.getResources().getColor(R.color.colorSuccess));

        return eventCard;
    }
}
