/*
 * Shows a tappable date or date range under an optional label and lets the user change it through
 * a CalendarPickerDialog. A tap builds a fresh dialog and hands it the selection mode, the date
 * limits and the current startDate/endDate, then shows it. The dialog reports back through
 * onSubmitCalendarClick with the list of picked days. That list is kept in dates and, when not
 * empty, is also copied into startDate and endDate before the text is redrawn. getStartDate and
 * getEndDate read the submitted list first and use the fields only when nothing was submitted.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.Constants;
import com.velretro.app.face.EoView;
import com.velretro.app.model.MonthDayYear;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class CalendarField extends CustomLinearView
        implements
        View.OnClickListener,
        EoView.OnCalendarPickerDialogCreated
{

    /**
     * labelArea keeps the visibility the layout gives it until setLabel shows it; textValue holds
     * the formatted date and receives the taps.
     */
    private TextView labelArea, textValue;

    public CalendarField(Context context) {
        super(context);
        initComponent();
    }

    public CalendarField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public CalendarField(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    private Calendar minimumDate, maximumDate;
    private CalendarPickerDialog calendarPickerDialog;
    /**
     * Days from the last submit, in the order the dialog delivered them; empty until the first
     * submit.
     */
    private List<CalendarDay> dates = new LinkedList<>();

    /**
     * Handed to each dialog on tap, so setMode only affects dialogs opened after it is called.
     */
    private int mode = MaterialCalendarView.SELECTION_MODE_RANGE;

    private MonthDayYear startDate, endDate;
    /**
     * The dates are stored before initComponent so that the first render already shows them.
     */
    public CalendarField(Context context, MonthDayYear startDate, MonthDayYear endDate) {
        super(context);
        this.startDate = startDate;
        this.endDate = endDate;

        initComponent();
    }

    @Override
    public void initComponent() {
        inflate(getContext(), R.layout.c_calendar_field, this);

        // The field keeps this object as layoutParams, which CustomLinearView returns from
        // getLayoutParams and edits in setMargins.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(this.layoutParams);

        labelArea = (TextView) findViewById(R.id.fieldName);
        textValue = (TextView) findViewById(R.id.textValue);

        displayDateFromSpec();

        textValue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // A new dialog is built on every tap, so any limits, mode or dates set since the last tap
        // are picked up.
        calendarPickerDialog = CalendarPickerDialog.newInstance();
        calendarPickerDialog.setOnCalendarPickerDialogCreated(this);

        // The dialog closes itself in onCreate when it has no context, so this must be set before
        // show.
        calendarPickerDialog.setContext(context);
        calendarPickerDialog.setMode(mode);

        if(minimumDate != null) calendarPickerDialog.setMinimumDate(minimumDate);
        if(maximumDate != null) calendarPickerDialog.setMaximumDate(maximumDate);

        if(startDate != null) {
            if (endDate != null) {
                // An existing range is expanded to every day between its ends so the dialog can
                // mark each one; with only startDate set, a single day is marked.
                ArrayList<Calendar> selectedDates = Utils.getDatesBetween(DateTimeFormatter.getDate(startDate), DateTimeFormatter.getDate(endDate));
                calendarPickerDialog.setSelectedDates(selectedDates);
            } else {
                calendarPickerDialog.setSelectedDate(DateTimeFormatter.getDate(startDate));
            }
        }

        // The view must live in a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        final FragmentActivity activity = (FragmentActivity) getContext();
        FragmentManager fm = activity.getSupportFragmentManager();
        calendarPickerDialog.show(fm, CalendarPickerDialog.TAG);
    }

    @Override
    public void onSubmitCalendarClick(List<CalendarDay> dates) {
        // The first entry is taken as the start and the last as the end. A single-day pick clears
        // endDate.
        this.dates = dates;
        // An empty list leaves startDate and endDate as they were.
        if(dates != null && !dates.isEmpty()){

            // Each setter redraws from the fields, and displayDateSelected then rewrites the text
            // from the submitted list.
            setStartDate(Utils.convertToMonthDayYear(dates.get(0)));
            setEndDate(dates.size() > 1 ? Utils.convertToMonthDayYear(dates.get(dates.size() - 1)) : null);
        }

        displayDateSelected();
    }

    /*mendapatkan string tanggal yang sudah di pilih user*/
    private void displayDateSelected() {

        // Reached when the dialog submits without a new tap, because its list starts empty; the
        // text then falls back to startDate/endDate.
        if (dates.size() == 0) {
            calendarPickerDialog.dismiss();

            displayDateFromSpec();

            return;
        }

        CalendarDay startDate = dates.get(0);
        CalendarDay endDate = dates.get(dates.size() - 1);

        Calendar cal = Calendar.getInstance();
        cal.set(startDate.getYear(), startDate.getMonth(), startDate.getDay());
        String dateString = DateTimeFormatter.format(cal, Constants.DATE_FORMAT_FULL_NO_DAY_NAME);

        // Example: a list running from 3 to 5 March has different ends, so both are formatted into
        // R.string.time_format. A one-day list has equal ends and shows a single date.
        if(!startDate.equals(endDate)){
            Calendar cal_end_date = Calendar.getInstance();
            cal_end_date.set(endDate.getYear(), endDate.getMonth(), endDate.getDay());
            String endDateString = DateTimeFormatter.format(cal_end_date, Constants.DATE_FORMAT_FULL_NO_DAY_NAME);

            dateString = String.format(getResources().getString(R.string.time_format), dateString, endDateString);
        }

        if(dateString != null) textValue.setText(dateString);
        calendarPickerDialog.dismiss();
    }

    /**
     * Renders from the fields. A start alone gives one date, and a start with an end gives the
     * time_format pair. An endDate without a startDate is ignored, and with no startDate the text
     * is left unchanged.
     */
    private void displayDateFromSpec(){
        String startDateString = null;
        if(startDate != null){
            startDateString = DateTimeFormatter.format(DateTimeFormatter.getDate(startDate), Constants.DATE_FORMAT_FULL_NO_DAY_NAME);
        }

        if(startDate != null && endDate != null){
            Calendar cal_end_date = DateTimeFormatter.getDate(endDate);
            String endDateString = DateTimeFormatter.format(cal_end_date, Constants.DATE_FORMAT_FULL_NO_DAY_NAME);

            startDateString = String.format(getResources().getString(R.string.time_format), startDateString, endDateString);
        }

        if(startDateString != null) textValue.setText(startDateString);
    }

    /*set tanggal minimal yang bisa di pilih*/
    public void setMinimumDate(Calendar minimumDate) {
        this.minimumDate = minimumDate;
    }

    /*set tanggal maksimal yang bisa di pilih*/
    public void setMaximumDate(Calendar maximumDate) {
        this.maximumDate = maximumDate;
    }

    public List<CalendarDay> getDates() {
        return dates;
    }

    /**
     * The label area is only made visible once this is called.
     */
    public void setLabel(String  label) {
        this.labelArea.setVisibility(VISIBLE);
        this.labelArea.setText(label);
    }

    public void setStartDate(MonthDayYear startDate) {
        this.startDate = startDate;

        displayDateFromSpec();
    }

    public void setEndDate(MonthDayYear endDate) {
        this.endDate = endDate;

        displayDateFromSpec();
    }

    @Nullable
    public MonthDayYear getStartDate() {
        // Uses the field only while no non-empty list has been submitted; after that the first
        // submitted day wins, even over a later setStartDate.
        if(dates.size() == 0) return startDate;

        CalendarDay startDateSelected = dates.get(0);

        Calendar cal = Calendar.getInstance();
        cal.set(startDateSelected.getYear(), startDateSelected.getMonth(), startDateSelected.getDay());

        return Utils.convertToMonthDayYear(cal);
    }

    @Nullable
    public MonthDayYear getEndDate() {

        // Returns null whenever fewer than two days were submitted, including before any submit,
        // even if endDate was set by the constructor or by setEndDate.
        if(dates.size() <= 1) return null;

        CalendarDay endDateSelected = dates.get(dates.size() - 1);

        Calendar cal = Calendar.getInstance();
        cal.set(endDateSelected.getYear(), endDateSelected.getMonth(), endDateSelected.getDay());

        return Utils.convertToMonthDayYear(cal);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
