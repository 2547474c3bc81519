/*
 * A DialogFragment that shows a month calendar for picking one day or a range, and returns the
 * picked days to one listener. The caller creates it with newInstance, then sets the context,
 * listener, mode, limits and preselected days before show, because onCreateView reads these fields
 * while building the view. Taps on the calendar update dates through onDateSelected or
 * onRangeSelected. The submit button hands dates to the listener, and the dialog does not close
 * itself on submit.
 */
package com.velretro.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velretro.app.R;
import com.velretro.app.Utils.Utils;
import com.velretro.app.face.EoView;
import com.velretro.app.widget.calendarDecorator.PastDayDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class CalendarPickerDialog extends DialogFragment
        implements
        OnDateSelectedListener, OnRangeSelectedListener {

    /**
     * CalendarField also passes this as the fragment tag to show.
     */
    public static final String TAG = "CalendarPickerDialog";

    /**
     * Supplied through setContext rather than taken from the host; onCreateDialog builds the
     * Dialog and its root view on it.
     */
    private Context context;
    private Calendar minimumDate, maximumDate,
    selectedDate;
    private ArrayList<Calendar> selectedDates;
    private MaterialCalendarView calendarView;

    private EoView.OnCalendarPickerDialogCreated onCalendarPickerDialogCreated;

    /**
     * Starts empty and is filled only by taps, so days preselected through setSelectedDate or
     * setSelectedDates are not in it; submitting without a tap sends an empty list.
     */
    private List<CalendarDay> dates = new LinkedList<>();

    private int mode = MaterialCalendarView.SELECTION_MODE_RANGE;

    public CalendarPickerDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates through the empty constructor has no context or listener,
        // so it is closed instead of built; the field opens a new one on the next tap.
        if (context == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static CalendarPickerDialog newInstance() {
        return new CalendarPickerDialog();
    }

    public static CalendarPickerDialog newInstance(@Nullable Calendar selectedDate) {
        CalendarPickerDialog cpd = new CalendarPickerDialog();
        if(selectedDate != null) cpd.setSelectedDate(selectedDate);
        return cpd;
    }

    /**
     * for range select
     */
    public static CalendarPickerDialog newInstance(ArrayList<Calendar> selectedDates) {
        CalendarPickerDialog cpd = new CalendarPickerDialog();
        cpd.setSelectedDates(selectedDates);
        return cpd;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a full-screen white window with an empty root; onCreateView later resizes it to
        // wrap its content and centers it.
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rl);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning no view keeps a dialog without a context from inflating; onCreate has already
        // asked it to close.
        if (context == null) return null;
        Window window = getDialog().getWindow();
        // A failure to resize is only logged, so the rest of the setup still runs.
        try {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            Log.w("set modal layout", e.toString());
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.gravity = Gravity.CENTER;
        }
        window.setAttributes(params);

        View view = inflater.inflate(R.layout.c_calendar_picker_dialog, container, false);

        /*set materialcalendar view*/
        if(calendarView == null) {
            calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        }

        Calendar from_calendar = Calendar.getInstance();
        from_calendar.set(2018, 1, 1);

        calendarView.state().edit().setMaximumDate(from_calendar);
        // Monday is set as the first day of the week, the limits are applied only when set, and
        // commit applies the whole batch in MONTHS mode.
        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.MONDAY);

        if (minimumDate != null) {
            stateBuilder.setMinimumDate(minimumDate);
        }
        if (maximumDate != null) {
            stateBuilder.setMaximumDate(maximumDate);
        }
        stateBuilder.setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        // decorate week day sunday as red
        calendarView.addDecorator(new DayViewDecorator() {

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                Calendar cal = day.getCalendar();
                return cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), android.R.color.holo_red_light)));
            }
        });
        // PastDayDecorator receives minimumDate, which is null when no lower limit was set.
        calendarView.addDecorator(new PastDayDecorator(getContext(), minimumDate));

        // The mode comes from setMode and defaults to range selection.
        calendarView.setSelectionMode(mode);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnRangeSelectedListener(this);

        // When both a single day and a range are preset, both are marked; the calendar opens on
        // the range's first day because that is set last.
        if(selectedDate != null){
            calendarView.setDateSelected(selectedDate, true);
            calendarView.setCurrentDate(selectedDate);
        }

        // selectedDates must hold at least one day, since get(0) is read to choose the visible
        // month.
        if(selectedDates != null){

            for(Calendar calendar: selectedDates){
                calendarView.setDateSelected(calendar,true);
            }

            calendarView.setCurrentDate(selectedDates.get(0));
        }

        Button submitBtn = (Button) view.findViewById(R.id.submitButton);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing; in either case the dialog stays open,
                // so closing it is left to the listener.
                if (onCalendarPickerDialogCreated != null) {
                    onCalendarPickerDialogCreated.onSubmitCalendarClick(dates);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setContext(Context mContext) {
        this.context = mContext;
    }

    public void setOnCalendarPickerDialogCreated(EoView.OnCalendarPickerDialogCreated mOnCalendarPickerDialogCreated) {
        this.onCalendarPickerDialogCreated = mOnCalendarPickerDialogCreated;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Any single tap replaces the list with just that day, in range mode too; a tap that
        // deselects the day leaves the list empty.
        List<CalendarDay> tmp = new LinkedList<>();
        if (selected) tmp.add(date);

        dates = tmp;

        // selectedDate only matters if the view is built again; a tap that deselects still stores
        // the tapped day here.
        setSelectedDate(Utils.convertToCalendar(date));
    }

    @Override
    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
        // The list from the calendar widget is kept as it is for the listener, while selectedDates
        // is rebuilt as every day between its first and last entries.
        this.dates = dates;

        setSelectedDates(Utils.getDatesBetween(dates.get(0), dates.get(dates.size() - 1)));
    }

    /*set tanggal minimal yang bisa di pilih*/
    public void setMinimumDate(Calendar minimumDate) {
        this.minimumDate = minimumDate;
    }

    /*set tanggal maksimal yang bisa di pilih*/
    public void setMaximumDate(Calendar maximumDate) {
        this.maximumDate = maximumDate;
    }

    /*set tanggal terpilih*/
    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * for range select
     */
    public void setSelectedDates(ArrayList<Calendar> selectedDates) {
        this.selectedDates = selectedDates;
    }

    /**
     * Must be called before the view is built; later calls do not reach the calendar.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the last tapped or preset single day, not the list handed to the listener.
     */
    public Calendar getSelectedDate() {
        return this.selectedDate;
    }

    /**
     * for range select
     */
    public ArrayList<Calendar> getSelectedDates() {
        return this.selectedDates;
    }
}
