/*
 * A section title row. On bind it sets the TitleView's text and hides its subtitle, then calls the
 * listener if one was given.
 */
package com.velretro.app.widget.rowType;

import android.support.v7.widget.RecyclerView;

import com.velretro.app.face.RowType;
import com.velretro.app.listener.ViewData;

public class TitleRowType implements RowType {

    private String title;

    private ViewData.OnLoadListener onLoadListener;

    /**
     * Leaves the title null, so the TitleView gets null text unless the listener sets it.
     */
    public TitleRowType(ViewData.OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Leaves the listener null, so binding only sets the text.
     */
    public TitleRowType(String title) {
        this.title = title;
    }

    public TitleRowType(String title, ViewData.OnLoadListener onLoadListener) {
        this.title = title;
        this.onLoadListener = onLoadListener;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolderFactory.TitleViewHolder viewHolder =
                (ViewHolderFactory.TitleViewHolder) holder;

        viewHolder.getItemView().setText(title);
        // Hidden on every bind, so a recycled TitleView never keeps a subtitle from an earlier
        // row.
        viewHolder.getItemView().hideSubtitle();

        // Null check needed because the single-String constructor leaves the listener unset.
        if (onLoadListener != null) onLoadListener.onRegistered(viewHolder);
    }

    @Override
    public int getItemViewType() {
        return TITLE;
    }
}
