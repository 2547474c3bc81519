/*
 * Shows a spinner of schedule sessions, preselects one, and reports each selected session to an
 * optional listener. setSessionData stores the list and fills the spinner. The displayed adapter
 * and onItemSelected both use that same list, so spinner positions map directly to list indices.
 * getSelectedSchedule returns null until the spinner has reported a selection.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.velretro.app.R;
import com.velretro.app.adapter.ScheduleItemAdapter;
import com.velretro.app.face.EoView;
import com.velretro.app.model.SessionData;

import java.util.ArrayList;

public class ScheduleSelection extends CustomLinearView implements AdapterView.OnItemSelectedListener {

    private Spinner                       schedules;
    private SessionData                   selectedSchedule;
    /**
     * Must be set through setSessionData before fillSpinnerData runs, because it is read there
     * without a null check.
     */
    private ArrayList<SessionData>        sessionData;
    private EoView.OnChangeScheduleItem   onChangeScheduleItem;

    public ScheduleSelection(Context context) {
        super(context);
        initComponent();
    }

    public ScheduleSelection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public ScheduleSelection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        View.inflate(getContext(), R.layout.schedule_selection, this);

        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        schedules = (Spinner) findViewById(R.id.schedules);
    }

    public Spinner getSchedules() {
        return schedules;
    }

    public SessionData getSelectedSchedule() {
        return selectedSchedule;
    }

    // Lowest active index, otherwise the first item
    private int getDefaultSelected() {
        // Scans from the last index down to 0, so later matches overwrite earlier ones. For
        // example, active flags [false, true, false, true] give 1, and all inactive gives 0. An
        // empty list gives 0 without entering the loop.
        int index = sessionData.size() - 1;
        int selection = 0;
        for (; index >= 0; index--) {
            if (sessionData.get(index).isActive()) {
                selection = index;
            }
        }

        return selection;
    }

    public void setSessionData(ArrayList<SessionData> sessionData) {
        this.sessionData = sessionData;
        fillSpinnerData();
    }

    public void setOnChangeScheduleItem(EoView.OnChangeScheduleItem onChangeScheduleItem) {
        this.onChangeScheduleItem = onChangeScheduleItem;
    }

    public void fillSpinnerData() {
        // The listener is set before the adapter and the default selection, so the preselected
        // session is reported to onChangeScheduleItem like a user choice.
        schedules.setOnItemSelectedListener(ScheduleSelection.this);

        ArrayAdapter<SessionData> adapter = new ArrayAdapter<>(context, R.layout.custom_schedule_item, sessionData);
        adapter.setDropDownViewResource(R.layout.custom_schedule_item);

        // The displayed adapter wraps the same list object, so positions in onItemSelected index
        // straight into sessionData.
        ScheduleItemAdapter scheduleItemAdapter = new ScheduleItemAdapter(context, sessionData);
        schedules.setAdapter(scheduleItemAdapter);
        schedules.setSelection(getDefaultSelected());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the adapter built over sessionData, so it indexes that same
        // list.
        selectedSchedule = sessionData.get(position);
        if (onChangeScheduleItem != null) {
            onChangeScheduleItem.onChange(selectedSchedule);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
