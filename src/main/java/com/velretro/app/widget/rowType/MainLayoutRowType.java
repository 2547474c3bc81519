/*
 * A large event card row that keeps one EventData and a listener. On bind it casts the holder to a
 * MainEventLayoutHolder and passes both to the listener, which fills in the card.
 */
package com.velretro.app.widget.rowType;

import android.support.v7.widget.RecyclerView;

import com.velretro.app.face.RowType;
import com.velretro.app.listener.EventDataListener;
import com.velretro.app.model.EventData;

public class MainLayoutRowType implements RowType {

    private EventData eventData;
    private EventDataListener.OnLoadListener onLoadListener;

    public MainLayoutRowType(EventData data, EventDataListener.OnLoadListener onLoadListener) {
        eventData = data;
        this.onLoadListener = onLoadListener;
    }

    public EventData getEventData() {
        return eventData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // Throws ClassCastException if the adapter and ViewHolderFactory stop pairing
        // MAIN_EVENT_LAYOUT with this holder class.
        ViewHolderFactory.MainEventLayoutHolder viewHolder =
                (ViewHolderFactory.MainEventLayoutHolder) holder;

        onLoadListener.onRegistered(viewHolder, eventData);
    }

    @Override
    public int getItemViewType() {
        return MAIN_EVENT_LAYOUT;
    }
}
