/*
 * Wraps a platform DatePickerDialog in a support DialogFragment, so a caller can preset the start
 * date and the lower and upper bounds and receive the pick. The caller sets the fields and then
 * shows the fragment. onCreateDialog reads them once to build the picker, and the result goes
 * straight to the listener with no handling here. Months in the date fields are used as 0-based,
 * matching Calendar and DatePickerDialog.
 */
package com.velretro.app.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.model.MonthDayYear;

import java.util.Calendar;

/**
 * Settings live in plain fields rather than fragment arguments, so they apply only to the instance
 * they were set on, and a recreated dialog closes. setContext must be called before show, because
 * DatePickerDialog is built with that context.
 */
public class MonthDayYearPickerDialog extends DialogFragment {

    /**
     * The fragment tag the date field passes to show.
     */
    public static final String TAG = "MonthDayYearPickerDialog";

    private MonthDayYear defaultDate;
    private MonthDayYear selectedDate;
    private MonthDayYear maxDate;
    private MonthDayYear minDate;
    private Context context;
    /**
     * Receives the picked date directly from DatePickerDialog, with a 0-based month.
     */
    private DatePickerDialog.OnDateSetListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates through the empty constructor has no context or listener,
        // so it is closed instead of built; the field opens a new one on the next tap.
        if (context == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Returns a bare instance with every field null.
     */
    public static MonthDayYearPickerDialog newInstance()
    {
        return new MonthDayYearPickerDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Starts from today; defaultDate overrides that, and selectedDate overrides both. For
        // example, a default of 2020-0-1 and a selection of 2021-5-10 open on 10 June 2021.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if(defaultDate != null){
            year = defaultDate.getYear();
            month = defaultDate.getMonth();
            day = defaultDate.getDay();
        }

        if(selectedDate != null){
            year = selectedDate.getYear();
            month = selectedDate.getMonth();
            day = selectedDate.getDay();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog,
                listener, year, month, day);
        // Each bound is turned into a Calendar through DateTimeFormatter.getDate and applied in
        // milliseconds, which limits the days the picker offers.
        if(minDate != null){
            Calendar minDateCalendar = DateTimeFormatter.getDate(minDate);
            datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());
        }
        if(maxDate != null){
            Calendar maxDateCalendar = DateTimeFormatter.getDate(maxDate);
            datePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
        }
        // Clears the window background to transparent, leaving only what the Holo dialog theme
        // draws.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return datePickerDialog;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener)
    {
        this.listener = listener;
    }

    public MonthDayYear getDefaultDate()
    {
        return defaultDate;
    }

    public void setDefaultDate(MonthDayYear defaultDate)
    {
        this.defaultDate = defaultDate;
    }

    public MonthDayYear getSelectedDate()
    {
        return selectedDate;
    }

    public void setSelectedDate(MonthDayYear selectedDate)
    {
        this.selectedDate = selectedDate;
    }

    public MonthDayYear getMaxDate()
    {
        return maxDate;
    }

    public void setMaxDate(MonthDayYear maxDate)
    {
        this.maxDate = maxDate;
    }

    public MonthDayYear getMinDate()
    {
        return minDate;
    }

    public void setMinDate(MonthDayYear minDate)
    {
        this.minDate = minDate;
    }
}
