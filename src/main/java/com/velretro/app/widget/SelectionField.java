/*
 * Builds a labelled spinner row with a left icon, used for lists of CityData, Category or
 * EventFilterTimeType. The spinner is created in code and added to spinnerArea so that it can take
 * a view id chosen by the caller. Callers set the label, items, icon and OnSelectionFieldCreate
 * listener, then call execute. execute turns the items into display strings through the listener's
 * render overloads and installs the adapter. Later selections come back to the listener as plain
 * positions through onChangeItem.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.EoView;
import com.velretro.app.model.Category;
import com.velretro.app.model.CityData;
import com.velretro.app.model.eventList.EventFilterTimeType;

import java.util.ArrayList;
import java.util.List;

public class SelectionField extends CustomLinearView implements AdapterView.OnItemSelectedListener {
    private TextView labelArea;
    private LinearLayout spinnerArea;
    private Spinner selectionArea;
    private ImageView leftIconArea;
    private EoView.OnSelectionFieldCreate onSelectionFieldCreate;
    private ArrayList<?> items;
    private int id;
    private int itemSelected;

    public SelectionField(Context context, int id) {
        super(context);
        // The id must be stored before initComponent runs, because initComponent assigns it to the
        // spinner; the AttributeSet constructors leave it at 0.
        this.id = id;
        initComponent();
    }

    public SelectionField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SelectionField(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        this.inflate(getContext(), R.layout.c_selection_field, this);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        labelArea = (TextView)findViewById(R.id.fieldName);
        spinnerArea = (LinearLayout)findViewById(R.id.spinnerArea);
        selectionArea = new Spinner(context);
        selectionArea.setPaddingRelative(0,0,(int)getResources().getDimension(R.dimen.content_horizontal_space),0);
        selectionArea.setBackgroundColor(getResources().getColor(R.color.backgroundField));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        selectionArea.setLayoutParams(layoutParams);
        selectionArea.setId(id);
        spinnerArea.addView(selectionArea);
        leftIconArea = (ImageView)findViewById(R.id.leftIcon);
        itemSelected=1;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (onSelectionFieldCreate!=null){
            // The position is passed on unchanged, so the caller looks it up in its own list.
            onSelectionFieldCreate.onChangeItem(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void execute(){
        List<String> stringItem = new ArrayList<String>();
        // With three CityData items and a listener set, three strings are produced in list order,
        // one per item. Without a listener, the adapter is built from an empty list.
        for (int i = 0; i<items.size();i++){
            if (onSelectionFieldCreate!=null){
                // Dispatch uses an exact simple class name match, so an item whose class name is
                // none of these three, subclasses included, adds no entry.
                if(items.get(i).getClass().getSimpleName().equals("CityData"))
                    stringItem.add(onSelectionFieldCreate.onSelectionItemRender((CityData)items.get(i)));
                else if (items.get(i).getClass().getSimpleName().equals("EventFilterTimeType"))
                    stringItem.add(onSelectionFieldCreate.onSelectionItemRender((EventFilterTimeType) items.get(i)));
                else if (items.get(i).getClass().getSimpleName().equals("Category"))
                    stringItem.add(onSelectionFieldCreate.onSelectionItemRender((Category)items.get(i)));
            }
        }
        ArrayAdapter<String> simpleAdapter = new ArrayAdapter<>(context, R.layout.c_simple_spinner_selection_filter_down,stringItem);
        simpleAdapter.setDropDownViewResource(R.layout.c_simple_spinner_selection_filter);
        // limit the drop-down height through the spinner's private popup
        try {
            // Reads the spinner's private popup field so that the drop-down height can be capped.
            java.lang.reflect.Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(selectionArea);
            // ListPopupWindow heights are in pixels, so the drop-down is 500 px tall regardless of
            // screen density.
            popupWindow.setHeight(500);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }
        // The listener is attached before the adapter and setSelection(0), so the initial first
        // item can reach onChangeItem too.
        selectionArea.setOnItemSelectedListener(this);
        selectionArea.setAdapter(simpleAdapter);
        selectionArea.setSelection(0);
    }


    public void setLabel(String label){
        labelArea.setText(label);
    }
    public void setItemSelected(int itemSelected) {
        this.itemSelected = itemSelected;
    }

    public void setItems(ArrayList<?> items) {
        this.items = items;
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public void setOnSelectionFieldCreate(EoView.OnSelectionFieldCreate onSelectionFieldCreate) {
        this.onSelectionFieldCreate = onSelectionFieldCreate;
    }
    public void setLeftIcon(int id){
        leftIconArea.setImageResource(id);
    }
}
