/*
 * Feeds a RecyclerView from a list of RowType items. Each item's class picks its view type,
 * ViewHolderFactory builds a matching holder, and binding is handed back to the item, which casts
 * the holder to its own class. The list is kept by reference, so changes made to it must be
 * followed by the adapter's notify calls.
 */
package com.velretro.app.widget.rowType;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.velretro.app.face.RowType;

import java.util.ArrayList;
import java.util.List;

public class MultipleTypesAdapter extends RecyclerView.Adapter {

    private List<RowType> dataSet;

    public MultipleTypesAdapter(ArrayList<RowType> data) {
        dataSet = data;
    }

    /**
     * Classes are checked in order, and the item's own getItemViewType is not consulted. A new
     * RowType class must be added here as well as in ViewHolderFactory.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataSet.get(position) instanceof HeaderRowType) {
            return RowType.HEADER;
        } else if (dataSet.get(position) instanceof MainLayoutRowType) {
            return RowType.MAIN_EVENT_LAYOUT;
        } else if (dataSet.get(position) instanceof SmallLayoutRowType) {
            return RowType.SMALL_EVENT_LAYOUT;
        } else if (dataSet.get(position) instanceof TitleRowType) {
            return RowType.TITLE;
        } else if (dataSet.get(position) instanceof ButtonRowType) {
            return RowType.BUTTON;
        } else if (dataSet.get(position) instanceof OrderCardRowType) {
            return RowType.ORDER_CARD;
        } else if (dataSet.get(position) instanceof ProfileHeaderRowType) {
            return RowType.PROFILE_HEADER;
        } else if (dataSet.get(position) instanceof CertificateRowType) {
            return RowType.CERTIFICATE;
        } else if (dataSet.get(position) instanceof LoadingRowType) {
            return RowType.LOADING;
        }
        // -1 matches no case in ViewHolderFactory, so an unknown item gets a null holder.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item casts the holder itself, so the holder must come from the type returned above
        // for this position.
        dataSet.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
