package com.velretro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.velretro.app.model.BankViewData;

import java.util.ArrayList;

/**
 * Bank list where one row at a time is checked, like a radio group. -1 means none chosen yet.
 */
public class RadioButtonAdapter extends ArrayAdapter<BankViewData> {
    private int selected = -1;

    public RadioButtonAdapter(Context context, ArrayList<BankViewData> banks) {
        super(context, 0, banks);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Each row is a radio button with the bank's logo and name. The button takes no clicks, so a
     * tap reaches the list as an item click.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioButton row = (RadioButton) convertView;
        if (row == null) {
            row = new RadioButton(getContext());
            row.setClickable(false);
            row.setFocusable(false);
        }

        BankViewData bank = getItem(position);
        row.setText(bank.getName());
        row.setCompoundDrawablesWithIntrinsicBounds(bank.getImage(), null, null, null);
        row.setChecked(position == selected);
        return row;
    }
}
