package com.velretro.app.adapter.order;

import android.view.View;

import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.widget.rowType.ViewHolderFactory;

public class OrderData {


    /**
     * One overload for an order card holder and one for a plain view, each with its booking.
     */
    public interface OnLoadListener {
        void onRegistered(ViewHolderFactory.OrderCardHolder holder, BookingDetailData data);
        void onRegistered(View view, BookingDetailData data);
    }

}
