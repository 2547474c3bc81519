package com.velretro.app.model.bookingListResponse;

import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The member's bookings: count is the number of bookings in all, results the bookings sent.
 */
public class BookingListResponse {

    @SerializedName("count")
    private int count;

    @SerializedName("results")
    private ArrayList<BookingDetailData> results = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public ArrayList<BookingDetailData> getResults() {
        return results;
    }
}
