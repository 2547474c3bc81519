/*
 * Greys out calendar days before a minimum date. The calendar view applies the span built in
 * decorate to each day for which shouldDecorate returns true.
 */
package com.velretro.app.widget.calendarDecorator;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;

import com.velretro.app.R;
import com.velretro.app.Utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class PastDayDecorator implements DayViewDecorator {

    private Context context;
    private Calendar minimumDate;

    public PastDayDecorator(Context activity, Calendar minimumDate) {
        context = activity;
        this.minimumDate = minimumDate;
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) {
        // The comparison is strict, so the minimum date itself stays normal: with a minimum of the
        // 10th, the 9th is greyed and the 10th is not. The stored Calendar is converted on every
        // call, so later changes to that object take effect.
        return Utils.convertToCalendarDay(minimumDate).isAfter(calendarDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textDisable)));
    }
}
