/*
 * Pages through the tickets of one booking, one TicketFragment per participant, with each page
 * sharing the same BookingDetailData. The fragments array is sized once in the constructor and
 * caches the first fragment made for each position.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.ParticipantData;

import java.util.ArrayList;

public class TicketFragmentAdapter extends FragmentStatePagerAdapter {
    private Fragment[] fragments;
    private ArrayList<ParticipantData> participantData;
    private Context ctx;
    private BookingDetailData data;

    public TicketFragmentAdapter(Context ctx, FragmentManager fm , BookingDetailData data) {
        super(fm);
        this.ctx = ctx;
        this.data = data;
        this.participantData = data.getParticipants();
        fragments = new Fragment[data.getParticipants().size()];
    }
    @Override
    public Fragment getItem(int position) {
        ParticipantData currentParticipantData = participantData.get(position);
        TicketFragment ticketFragment = new TicketFragment();
        ticketFragment.setBookingDetailData(data);
        ticketFragment.setParticipantData(currentParticipantData);
        // keep the first fragment created for each position
        if (fragments[position] == null){
            fragments[position] = ticketFragment;
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return data.getParticipants() !=null ? data.getParticipants().size() : 0;
    }
    @Override
    public float getPageWidth(int position) {
        // With two or more participants, each page takes 93% of the pager width, so 7% of the next
        // ticket shows at the edge; a single ticket keeps the default full width.
        if (data.getParticipants().size()>1)
            return(0.93f);
        return super.getPageWidth(position);
    }
}
