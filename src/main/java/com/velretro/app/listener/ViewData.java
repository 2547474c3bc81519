/*
 * Holds a callback with one overload per holder type, header, title and button, none of which
 * carries a data item.
 */
package com.velretro.app.listener;

import com.velretro.app.widget.rowType.ViewHolderFactory;

public class ViewData {


    public interface OnLoadListener {
        void onRegistered(ViewHolderFactory.HeaderViewHolder holder);
        void onRegistered(ViewHolderFactory.TitleViewHolder holder);
        void onRegistered(ViewHolderFactory.ButtonViewHolder holder);
    }

}
