/*
 * Card for one booking: a title, event date, price and a participant list inside an expandable
 * section toggled by participantBtn. Setters only store values; execute copies them into the views
 * through fillView, so setters must come before execute for anything to show. Construction
 * inflates the layout, starts the section collapsed and runs fillView once while every value is
 * still null, which changes nothing.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;
import com.velretro.app.model.ParticipantData;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;

public class BookingDetailCard extends RelativeLayout implements CustomEOView, View.OnClickListener {

    private TextView titleBookingArea, eventDateArea, priceArea, participantBtn;
    private RelativeLayout.LayoutParams layoutParams;
    private String title, dateInfo, price;
    private ExpandableRelativeLayout expandableView;
    private ArrayList<ParticipantData> participantData;
    private Drawable down_arrow, up_arrow;

    private LinearLayout participants;

    public BookingDetailCard(Context context) {
        super(context);
        initComponent();
    }

    public BookingDetailCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public BookingDetailCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        inflate(getContext(), R.layout.c_card_booking_detail, this);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // Both arrow drawables are loaded once here and swapped onto participantBtn by onClick.
        down_arrow = getResources().getDrawable(R.drawable.ic_arrow_down_black_24px);
        up_arrow = getResources().getDrawable(R.drawable.ic_arrow_up_black_24px);

        titleBookingArea = (TextView) findViewById(R.id.titleBooking);
        eventDateArea = (TextView) findViewById(R.id.eventDate);
        priceArea = (TextView) findViewById(R.id.priceArea);
        participantBtn = (TextView) findViewById(R.id.participantBtn);

        // This class is the only click listener registered here, so onClick does not check which
        // view was clicked.
        participantBtn.setOnClickListener(this);

        expandableView = (ExpandableRelativeLayout) findViewById(R.id.expandableView);
        participants = (LinearLayout) findViewById(R.id.participants);

        // Starts collapsed whatever the layout declares; the arrow icon stays as laid out until
        // the first click.
        expandableView.collapse();
        fillView();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setParticipantData(ArrayList<ParticipantData> participantData) {
        this.participantData = participantData;
    }

    private void fillView(){
        // Null values are skipped, so a view keeps whatever text it already had.
        if(title!=null){
            titleBookingArea.setText(title);
        }
        if(dateInfo != null){
            eventDateArea.setText(dateInfo);
        }
        if(price != null){
            priceArea.setText(price);
        }
        if(participantData!=null){
            // Each participant adds one TitleDescriptionView to participants without clearing it:
            // the title formats first and last name with two_string_format, the description
            // formats email, company and job title with detail_participant_format. A format string
            // with more placeholders than arguments throws MissingFormatArgumentException.
            for(ParticipantData pData : participantData){
                TitleDescriptionView titleDescArea = new TitleDescriptionView(getContext());
                titleDescArea.setTitle(String.format(getResources().getString(R.string.two_string_format),
                        pData.getFirstName(), pData.getLastName()));
                titleDescArea.setDescription(String.format(getResources().getString(R.string.detail_participant_format),
                        pData.getEmail(), pData.getCompany(), pData.getJobTitle()));

                participants.addView(titleDescArea);
            }
        }
    }

    public void execute() {
        fillView();
    }

    @Override
    public void onClick(View view) {
        // Going from collapsed to expanded sets down_arrow and from expanded to collapsed sets
        // up_arrow, in the end slot of the button's relative drawables.
        if(expandableView.isExpanded()) {
            expandableView.collapse();
            participantBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, up_arrow, null);
        }
        else {
            expandableView.expand();
            participantBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, down_arrow, null);
        }
    }
}
