/*
 * A small event card row that keeps one EventData and a listener. On bind it casts the holder to a
 * SmallEventLayoutHolder and passes both to the listener, which fills in the card, just as
 * MainLayoutRowType does for the large card.
 */
package com.velretro.app.widget.rowType;

import android.support.v7.widget.RecyclerView;

import com.velretro.app.face.RowType;
import com.velretro.app.listener.EventDataListener;
import com.velretro.app.model.EventData;

public class SmallLayoutRowType implements RowType {

    private EventData eventData;
    private EventDataListener.OnLoadListener onLoadListener;

    public SmallLayoutRowType(EventData eventData, EventDataListener.OnLoadListener onLoadListener) {
        this.eventData = eventData;
        this.onLoadListener = onLoadListener;
    }

    public EventData getEventData() {
        return eventData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // The cast relies on SMALL_EVENT_LAYOUT mapping to this holder in both the adapter and
        // ViewHolderFactory.
        ViewHolderFactory.SmallEventLayoutHolder viewHolder =
                (ViewHolderFactory.SmallEventLayoutHolder) holder;

        onLoadListener.onRegistered(viewHolder, eventData);
    }

    @Override
    public int getItemViewType() {
        return SMALL_EVENT_LAYOUT;
    }
}
