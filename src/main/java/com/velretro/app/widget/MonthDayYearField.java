/*
 * Shows a tappable date and lets the user change it with MonthDayYearPickerDialog. Dates are held
 * with 1-based months. normalizeDate makes a copy with the month lowered by one, and that copy is
 * what reaches the formatter, the dialog and getSelectedDate. A tap builds a new dialog loaded
 * with the selected, default, min and max dates, with this field as its listener. The chosen date
 * comes back through onDateSet, which stores it and redraws the text.
 */
package com.velretro.app.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.constants.Constants;
import com.velretro.app.model.MonthDayYear;

public class MonthDayYearField extends CustomLinearView implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    private TextView dateField;
    /**
     * defaultDate, maxDate and minDate are only read when the dialog opens, so changing them does
     * not redraw the field.
     */
    private MonthDayYear defaultDate;
    private MonthDayYear selectedDate;
    private MonthDayYear maxDate;
    private MonthDayYear minDate;



    public MonthDayYearField(Context context)
    {
        super(context);
        initComponent();
    }

    public MonthDayYearField(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initComponent();
    }

    public MonthDayYearField(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent()
    {
        inflate(getContext(), R.layout.c_month_day_year, this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        dateField = (TextView) findViewById(R.id.dateValue);
        dateField.setOnClickListener(this);
        // selectedDate is still null while the constructor runs, so the text stays as the layout
        // has it until a date is set or picked.
        fillDate();
    }

    private void fillDate()
    {
        if(selectedDate != null){
            MonthDayYear day = normalizeDate(selectedDate);
            dateField.setText(DateTimeFormatter.format(day, Constants.DATE_FORMAT_FULL_NO_DAY_NAME));
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        if(selectedDate == null){
            selectedDate = new MonthDayYear();
        }
        // The stored object is reused, so a MonthDayYear handed to setSelectedDate is changed in
        // place.
        selectedDate.setDay(dayOfMonth);
        // DatePicker months run from 0 to 11, and adding one keeps the stored value 1-based:
        // picking March gives monthOfYear 2 and stores 3.
        selectedDate.setMonth(monthOfYear + 1);
        selectedDate.setYear(year);

        fillDate();

    }

    private MonthDayYear normalizeDate(MonthDayYear date){
        MonthDayYear newDate =  new MonthDayYear();
        newDate.setYear(date.getYear());
        newDate.setMonth(date.getMonth() - 1);
        newDate.setDay(date.getDay());
        return newDate;
    }

    @Override
    public void onClick(View v)
    {
        // The hosting context must be a FragmentActivity, since the dialog is shown through its
        // support fragment manager.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        MonthDayYearPickerDialog dialog = new MonthDayYearPickerDialog();
        dialog.setContext(context);
        dialog.setListener(this);
        if(selectedDate != null){
           dialog.setSelectedDate(normalizeDate(selectedDate));
        }
        if(defaultDate != null){
            dialog.setDefaultDate(normalizeDate(defaultDate));
        }
        if(minDate != null){
            dialog.setMinDate(normalizeDate(minDate));
        }
        if(maxDate != null){
            dialog.setMaxDate(normalizeDate(maxDate));
        }
        dialog.show(fm, MonthDayYearPickerDialog.TAG);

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
        // Returns the 0-based copy, while setSelectedDate takes a 1-based month: a stored 3 comes
        // back as 2, so passing it straight back would move the date one month earlier.
        if(selectedDate != null){
            return normalizeDate(selectedDate);
        }
        return null;
    }

    public void setSelectedDate(MonthDayYear selectedDate)
    {
        this.selectedDate = selectedDate;
        fillDate();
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
