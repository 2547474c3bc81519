/*
 * Holds one ParticipantFormView per participant inside the participantsFormArea container and
 * collects their data. setParticipantNumber rebuilds the whole list from scratch, using the
 * MemberData set beforehand. getParticipantDataList reads the forms back in display order.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velretro.app.R;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.ParticipantData;

import java.util.ArrayList;

public class ParticipantFormArea extends CustomLinearView{

    private int participantNumber;
    private LinearLayout contentArea;
    /**
     * Mirrors the children of contentArea in the same order; fillParticipant clears and refills
     * both together.
     */
    private ArrayList<ParticipantFormView> participantFormViews;
    private MemberData memberData;

    public ParticipantFormArea(Context context)
    {
        super(context);
        initComponent();
    }

    public ParticipantFormArea(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initComponent();
    }

    public ParticipantFormArea(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent()
    {
        inflate(getContext(), R.layout.c_list_participants, this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        contentArea = (LinearLayout) findViewById(R.id.participantsFormArea);
        participantFormViews = new ArrayList<>();
    }

    public void setMemberData(MemberData memberData)
    {
        // Only read when the forms are built, so it has to be set before setParticipantNumber to
        // reach them.
        this.memberData = memberData;
    }

    public void setParticipantNumber(int participantNumber)
    {
        this.participantNumber = participantNumber;
        fillParticipant();
    }

    private void fillParticipant(){
        // Any earlier forms, and what was typed into them, are discarded; a count of zero or less
        // leaves the area empty.
        contentArea.removeAllViews();
        participantFormViews.clear();
        for(int i =0; i < participantNumber; i++){
            ParticipantFormView formView = new ParticipantFormView(context);
            formView.setMemberData(memberData);
            // Numbers start at 1, so a count of 3 gives forms 1, 2 and 3.
            formView.setOrderNumber(i + 1);
            formView.execute();
            participantFormViews.add(formView);
            contentArea.addView(formView);
        }
    }

    public ArrayList<ParticipantData> getParticipantDataList()
    {
        // A new list on each call, with one entry per form; with no forms it is empty.
        ArrayList<ParticipantData> models = new ArrayList<>();
        for(ParticipantFormView formView: participantFormViews){
            models.add(formView.getParticipantData());
        }
        return models;
    }
}
