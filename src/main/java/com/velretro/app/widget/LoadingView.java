/*
 * Inflates the c_loading layout into a RelativeLayout and adds no other behaviour; each
 * constructor calls initComponent.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class LoadingView extends RelativeLayout implements CustomEOView {

    public LoadingView(Context context)
    {
        super(context);
        initComponent();
    }

    public LoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initComponent();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent()
    {
        inflate(getContext(), R.layout.c_loading, this);
        // Full width and wrapped height are set up front; params passed explicitly by a parent
        // when it adds the view replace these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
