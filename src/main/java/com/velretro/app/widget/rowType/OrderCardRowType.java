/*
 * An order card row that keeps one BookingDetailData and a listener. On bind it casts the holder
 * to an OrderCardHolder and passes both to the listener, which fills in the card.
 */
package com.velretro.app.widget.rowType;

import android.support.v7.widget.RecyclerView;

import com.velretro.app.adapter.order.OrderData;
import com.velretro.app.face.RowType;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;

public class OrderCardRowType implements RowType {

    /**
     * Public and not final, so callers can replace the data or listener, and the next bind uses
     * whatever is stored then.
     */
    public BookingDetailData orderData;
    public OrderData.OnLoadListener orderOnLoadListener;

    public OrderCardRowType(BookingDetailData orderData, OrderData.OnLoadListener orderOnLoadListener) {
        this.orderData = orderData;
        this.orderOnLoadListener = orderOnLoadListener;
    }

    public BookingDetailData getOrderData() {
        return orderData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // The listener gets the data read at bind time, not the data given at construction.
        ViewHolderFactory.OrderCardHolder viewHolder = (ViewHolderFactory.OrderCardHolder) holder;
        orderOnLoadListener.onRegistered(viewHolder, orderData);
    }

    @Override
    public int getItemViewType() {
        return ORDER_CARD;
    }
}
