/*
 * Turns each session of an event into one line of text for a spinner, both in its closed state and
 * in its drop-down list. Both view methods let ArrayAdapter inflate or reuse the
 * custom_schedule_item layout and then overwrite its text with getLabel, so that layout's root
 * must be a TextView.
 */
package com.velretro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.Constants;
import com.velretro.app.model.SessionData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Sessions of an event for a spinner, one row per session in list order.
 */
public class ScheduleItemAdapter extends ArrayAdapter<SessionData> {

    public ScheduleItemAdapter(Context context, ArrayList<SessionData> sessions) {
        super(context, R.layout.custom_schedule_item, sessions);
        // The drop-down rows use the same layout, so open and closed rows look alike.
        setDropDownViewResource(R.layout.custom_schedule_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter has already put the item's toString() into the view, and the next line
        // replaces that text with the label.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getLabel(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getLabel(getItem(position)));
        return view;
    }

    /**
     * The title, then the date and times, e.g. "Day 1, 31 Aug 2018, 18:00 - 20:00".
     */
    private String getLabel(SessionData session) {
        // Start and end are built from the same session date, so only their times differ.
        Calendar start = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(session.getSessionDate()),
                Utils.convertToHourMinute(session.getStartTime()));
        Calendar end = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(session.getSessionDate()),
                Utils.convertToHourMinute(session.getEndTime()));

        // The date comes from start alone, and full_date_time_format receives three values in this
        // order: the date, the start time, then the end time.
        return session.getTitle() + ", " + String.format(getContext().getResources().getString(R.string.full_date_time_format),
                DateTimeFormatter.format(start, Constants.DATE_FORMAT_FULL_SMALL_MONTH),
                DateTimeFormatter.format(start, Constants.DATE_FORMAT_HOUR_MINUTE),
                DateTimeFormatter.format(end, Constants.DATE_FORMAT_HOUR_MINUTE));
    }
}
