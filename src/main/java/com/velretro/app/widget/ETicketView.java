/*
 * A card that inflates the e-ticket item layout into itself at full width and wrapped height; it
 * has no data binding or listeners of its own.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class ETicketView extends RelativeLayout implements CustomEOView {

    private LayoutParams layoutParams;

    public ETicketView(Context context) {
        super(context);
        this.initComponent();
    }

    @Override
    public void initComponent(){
        inflate(getContext(), R.layout.c_e_ticket_item, this);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

    }
}
