/*
 * A placeholder row with no data. Binding does nothing, so the row shows the LoadingView just as
 * ViewHolderFactory built it.
 */
package com.velretro.app.widget.rowType;

import android.support.v7.widget.RecyclerView;

import com.velretro.app.face.RowType;

public class LoadingRowType implements RowType {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public int getItemViewType() {
        return LOADING;
    }
}
