package com.velretro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.velretro.app.model.CityData;

import java.util.ArrayList;

/**
 * City list of the city choice dialog. It remembers the chosen row itself; -1 means none yet.
 */
public class CityAdapter extends ArrayAdapter<CityData> {
    private int selected = -1;

    public CityAdapter(Context context, ArrayList<CityData> cities) {
        super(context, android.R.layout.simple_list_item_single_choice, cities);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Shows the city's name, with the check on the selected row only. The check box sits inside a
     * plain frame, so the dialog list's own checked row does not override it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout row = (FrameLayout) convertView;
        if (row == null) {
            row = new FrameLayout(getContext());
            LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_single_choice, row);
        }

        CheckedTextView name = (CheckedTextView) row.getChildAt(0);
        name.setText(getItem(position).getName());
        name.setChecked(position == selected);
        return row;
    }
}
