/*
 * A list row shown as a button. On bind it casts the holder to a ButtonViewHolder and hands it to
 * the listener, which does all the setup.
 */
package com.velretro.app.widget.rowType;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velretro.app.face.RowType;
import com.velretro.app.listener.ViewData;

public class ButtonRowType implements RowType {

    private Context context;
    private ViewData.OnLoadListener onLoadListener;

    public ButtonRowType(Context context, ViewData.OnLoadListener onLoadListener) {
        this.context = context;
        this.onLoadListener = onLoadListener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns a new listener on each call that only shows a short toast. onBindViewHolder does not
     * attach it.
     */
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Clicked!", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // Throws ClassCastException if the holder was built for another view type.
        ViewHolderFactory.ButtonViewHolder viewHolder = (ViewHolderFactory.ButtonViewHolder) holder;

        onLoadListener.onRegistered(viewHolder);
    }

    @Override
    public int getItemViewType() {
        return BUTTON;
    }
}
