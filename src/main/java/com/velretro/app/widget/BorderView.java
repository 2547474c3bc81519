/*
 * Thin horizontal divider: a full-width view as tall as R.dimen.line, inset by
 * content_horizontal_space at start and end and filled with colorPrimary unless setColor changes
 * it.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class BorderView extends LinearLayout implements CustomEOView {

    LinearLayout.LayoutParams layoutParams;

    public BorderView(Context context) {
        super(context);
        initComponent();
    }

    @Override
    public void initComponent() {
        // getDimension returns float pixels and the cast truncates, so a 1.5px line becomes 1px.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.line));
        layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.content_horizontal_space));
        layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.content_horizontal_space));
        setLayoutParams(layoutParams);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Takes a resolved ARGB color, not a color resource id.
     */
    public void setColor(int color){
        setBackgroundColor(color);
    }

    public void setMargins(int left, int top, int right, int bottom){
        layoutParams.setMargins(left, top, right, bottom);
        setLayoutParams(layoutParams);
    }
}
