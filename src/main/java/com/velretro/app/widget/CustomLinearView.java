/*
 * A base LinearLayout for the app's custom views. It keeps the creating context and a layoutParams
 * object that subclasses create in their own initComponent. getLayoutParams returns that stored
 * object, and both setMargins overloads edit it and apply it again. The base initComponent does
 * nothing, and each subclass calls its own from its constructors.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velretro.app.face.CustomEOView;

public class CustomLinearView extends LinearLayout implements CustomEOView {
    protected Context context;
    protected LinearLayout.LayoutParams layoutParams;
    protected LayoutInflater inflater;

    public CustomLinearView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomLinearView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomLinearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public android.widget.LinearLayout.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    /**
     * layoutParams must already be set, or this throws NullPointerException; setLayoutParams
     * applies the edited params again so the new margins are laid out.
     */
    public void setMargins(int l, int t, int r, int b) {
        this.layoutParams.setMargins(l, t, r, b);
        this.setLayoutParams(layoutParams);
    }

    public void setMargins(int margin) {
        this.layoutParams.setMargins(margin, margin, margin, margin);
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void initComponent() {

    }
}
