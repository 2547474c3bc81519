/*
 * Wraps the single Button inflated from c_button, at full width and content height, with helpers
 * to set its text and margins.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velretro.app.R;

public class ButtonView extends CustomLinearView {

    private Button button;

    public ButtonView(Context context) {
        super(context);
        initComponent();
    }

    public ButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public ButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        inflate(getContext(), R.layout.c_button, this);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        button = (Button) findViewById(R.id.button);
    }

    public Button getButton() {
        return button;
    }

    /**
     * Returns the layoutParams field typed as LinearLayout.LayoutParams, so callers can set weight
     * or margins without a cast.
     */
    @Override
    public LinearLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * The int is a string resource id; a plain number that is no resource makes the Button throw
     * Resources.NotFoundException.
     */
    public void setText(int text){
        button.setText(text);
    }

    public void setText(String text){
        button.setText(text);
    }

    /**
     * Mutates the params object and passes it back to setLayoutParams so a new layout is
     * requested.
     */
    @Override
    public void setMargins(int toStart, int toTop, int toEnd, int toBottom) {
        layoutParams.setMargins(toStart, toTop, toEnd, toBottom);
        setLayoutParams(layoutParams);
    }
}
