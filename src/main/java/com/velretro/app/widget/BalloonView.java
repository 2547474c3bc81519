/*
 * Compound view that inflates the c_balloon_category layout into itself and keeps its
 * parentBalloon container and checkbox. Constructors given XML attributes first read the
 * CustomView styleable through initAttr, then inflate; initElement and fillView are empty hooks,
 * run from initAttr and initComponent, and execute simply runs fillView again.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class BalloonView extends RelativeLayout implements CustomEOView {
    private ConstraintLayout parentBalloon;
    private CheckBox checkbox;

    public BalloonView(Context context) {
        super(context);
        initComponent();
    }

    public BalloonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initComponent();
    }

    public BalloonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initComponent();
    }

    public void initAttr(Context context, AttributeSet attrs) {
        // Default style attribute and default style resource are both 0, so values come only from
        // the XML attributes and the theme.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomView,
                0, 0
        );

        initElement(typedArray);
        // Recycling returns the array to a shared pool, so it must not be read after this line;
        // initElement has to copy out anything it needs.
        typedArray.recycle();
    }

    public void initElement(TypedArray typedArray) {

    }

    @Override
    public void initComponent() {
        inflate(getContext(), R.layout.c_balloon_category, this);
        parentBalloon = (ConstraintLayout) findViewById(R.id.parentBalloon);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        fillView();
    }

    public ConstraintLayout getParentBalloon() {
        return parentBalloon;
    }

    public void setParentBalloon(ConstraintLayout parentBalloon) {
        this.parentBalloon = parentBalloon;
    }

    public CheckBox getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(CheckBox checkbox) {
        this.checkbox = checkbox;
    }

    public void fillView() {

    }

    public void execute() {
        fillView();
    }

    /**
     * Clears only this view's own background; backgrounds on the inflated children stay.
     */
    @Nullable
    public void hideBorder() {
        setBackground(null);
    }
}
