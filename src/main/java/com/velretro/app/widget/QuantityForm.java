/*
 * Lets the user pick a participant count from 1 to a set maximum in a spinner and shows the
 * matching total price or a free label. setMaxQuantities builds the spinner entries. isFree and
 * the price should be set before a selection is reported, because onItemSelected reads both. Each
 * selection updates quantitySelected, refreshes the price label and reports the count to the
 * optional listener.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.constants.Constants;
import com.velretro.app.face.EoView;
import com.velretro.app.model.PriceData;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class QuantityForm extends CustomLinearView implements AdapterView.OnItemSelectedListener {

    private Spinner                     quantityField;
    private TextView                    priceLabel;

    private EoView.OnChangeParticipantNumber onChangeParticipantNumber;

    /**
     * Number of spinner entries; zero or less gives an empty spinner.
     */
    private int                         maxQuantities;
    /**
     * Starts at 1, so getQuantitySelected has a value before any selection event.
     */
    private int                         quantitySelected;
    private PriceData                   price;
    /**
     * When true, the label shows the free text and price is never read, so price may stay null.
     */
    private boolean                     isFree;

    public QuantityForm(Context context) {
        super(context);
        initComponent();
    }

    public QuantityForm(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public QuantityForm(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        View.inflate(getContext(), R.layout.c_quantity_form, this);

        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        priceLabel = (TextView) findViewById(R.id.price);
        quantityField = (Spinner) findViewById(R.id.quantity);
        quantitySelected = 1;
    }

    public void setMaxQuantities(int maxQuantities) {
        this.maxQuantities = maxQuantities;
        setSpinnerData();
    }

    public void setPrice(PriceData price) {
        this.price = price;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public int getQuantitySelected() {
        return quantitySelected;
    }

    /**
     * For maxQuantities 3 the entries are the resource pattern filled with "1", "2" and "3", so
     * each shown number is its position plus one.
     */
    private void setSpinnerData() {
        List<String> listData = new ArrayList<>();
        for(int i = 0; i < maxQuantities; i++) {
            listData.add(String.format(getResources().getString(R.string.participants_number), String.valueOf(i + 1)));
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, R.layout.c_simple_spinner_selection, listData);
        try {
            // Reads the spinner's private popup field by reflection to set the dropdown height to
            // 500 pixels; if the field is missing, is not a ListPopupWindow or cannot be read, the
            // catch keeps the default height.
            final Field popupField = Spinner.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);

            ListPopupWindow popupWindow = (ListPopupWindow) popupField.get(quantityField);
            popupWindow.setHeight(500);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // popup keeps its default height
        }

        // The listener is set before the adapter and the selection, so it is in place when the
        // spinner reports entry 0.
        quantityField.setOnItemSelectedListener(this);
        quantityField.setAdapter(spinnerAdapter);
        quantityField.setSelection(0);
    }

    public void setOnChangeParticipantNumber(EoView.OnChangeParticipantNumber onChangeParticipantNumber) {
        this.onChangeParticipantNumber = onChangeParticipantNumber;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions are zero-based, so position 0 means one participant.
        quantitySelected = position + 1;
        if (isFree) {
            priceLabel.setText(getResources().getString(R.string.free_label).toUpperCase());
        } else {
            NumberFormat format = NumberFormat.getCurrencyInstance(Constants.LOCALE_ID);
            format.setCurrency(Currency.getInstance(Constants.DEFAULT_CURRENCY));
            // Finds the currency symbol text by formatting zero and deleting every '0' character
            // from the result.
            String currencySymbol = format.format(0L).replace("0", "");
            // Multiplies the unit price by the count in double arithmetic, for example 50000 times
            // 3 gives 150000, then puts a space after each occurrence of the symbol text.
            priceLabel.setText(format
                    .format(price.getPrice().doubleValue() * quantitySelected)
                    .replace(currencySymbol, currencySymbol + " "));
        }

        if (onChangeParticipantNumber != null) {
            onChangeParticipantNumber.onChange(quantitySelected);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
