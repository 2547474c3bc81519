/*
 * Shows a fixed two-entry list of banks as radio rows and reports the id of the chosen one.
 * initComponent inflates the layout, builds the BankViewData entries, and attaches a
 * RadioButtonAdapter to the radioGroup ListView, with this view as its click listener. A click
 * stores the row position in the adapter. getSelectedBank maps that position back into saveItems
 * to return the id string.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velretro.app.R;
import com.velretro.app.adapter.RadioButtonAdapter;
import com.velretro.app.face.CustomEOView;
import com.velretro.app.model.BankViewData;

import java.util.ArrayList;

public class SelectBankView extends RelativeLayout implements CustomEOView,AdapterView.OnItemClickListener {
    private RelativeLayout.LayoutParams layoutParams;
    private RadioButtonAdapter adapter;
    private ArrayList<BankViewData> saveItems;

    public SelectBankView(Context context) {
        super(context);
        initComponent();
    }

    public SelectBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();

    }

    public SelectBankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        this.inflate(getContext(), R.layout.c_select_bank, this);
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        // List order is row order, so an adapter position is also an index into saveItems.
        saveItems = new ArrayList<>();
        saveItems.add(bankViewData("bni",getResources().getString(R.string.bank_bni),getResources().getDrawable(R.drawable.ic_bni)));
        saveItems.add(bankViewData("permata",getResources().getString(R.string.bank_premata),getResources().getDrawable(R.drawable.ic_permata)));

        adapter = new RadioButtonAdapter(getContext(),saveItems);
        ListView radioGroup = (ListView)findViewById(R.id.radioGroup);
        radioGroup.setAdapter(adapter);
        radioGroup.setOnItemClickListener(this);
    }

    private BankViewData bankViewData(String id,String name,Drawable image){
        BankViewData bankViewData = new BankViewData();
        bankViewData.setId(id);
        bankViewData.setName(name);
        bankViewData.setImage(image);
        return bankViewData;
    }

    public String getSelectedBank(){
        // A negative adapter selection yields null; any other value is used directly as an index
        // into saveItems.
        return adapter.getSelected()>=0 ? saveItems.get(adapter.getSelected()).getId() : null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
        // Forces the rows to redraw so the adapter can show the newly selected position.
        adapter.notifyDataSetChanged();
    }
}
