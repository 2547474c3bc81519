/*
 * Wraps a Button from the c_google_button layout and sets its label from the googleBtnText XML
 * attribute or from setGoogleBtnText. The XML constructors read the attribute before inflating, so
 * fillView already sees the text. The context-only constructor skips the attribute and keeps the
 * layout's own label until setGoogleBtnText is called.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class GoogleConnectButton extends RelativeLayout implements CustomEOView {

    private Button buttonView;
    private String googleBtnText;

    public GoogleConnectButton(Context context)
    {
        super(context);
        initComponent();
    }

    public GoogleConnectButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttr(context, attrs);
        initComponent();
    }

    public GoogleConnectButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initComponent();
    }

    public void initAttr(Context context, AttributeSet attrs)
    {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GoogleConnectButton, 0, 0);
        initElement(a);
    }

    public void initElement(TypedArray a)
    {
        // The TypedArray from obtainStyledAttributes is recycled in the finally block, so it goes
        // back even if reading the string throws.
        try {
            googleBtnText = a.getString(R.styleable.GoogleConnectButton_googleBtnText);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void initComponent()
    {
        inflate(getContext(), R.layout.c_google_button, this);
        buttonView = (Button) findViewById(R.id.google_btn);
        fillView();
    }

    public void fillView()
    {
        // A null text, as when the attribute is absent, leaves the layout's label in place.
        if(googleBtnText != null){
            buttonView.setText(googleBtnText);
        }
    }

    public void setGoogleBtnText(String googleBtnText)
    {
        this.googleBtnText = googleBtnText;
        fillView();
    }
}
