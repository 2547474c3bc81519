/*
 * Holds a callback that passes an EventData item with its holder, with one overload for each of
 * the main and small event layout holders.
 */
package com.velretro.app.listener;

import com.velretro.app.model.EventData;
import com.velretro.app.widget.rowType.ViewHolderFactory;

public class EventDataListener {


    public interface OnLoadListener {
        void onRegistered(ViewHolderFactory.MainEventLayoutHolder holder, EventData item);
        void onRegistered(ViewHolderFactory.SmallEventLayoutHolder holder, EventData item);
    }

}
