/*
 * Shows a label above a slot that holds a caller-supplied view, using the field_title layout.
 * Every constructor first inflates the layout and looks up the label and the slot. The
 * four-argument constructor then stores the title and content view and puts both on screen.
 * setTitle rewrites the label text, and setContentView stores the view and appends it to the slot.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretro.app.R;

public class FieldTitle extends CustomLinearView {

    private TextView    fieldName;
    private LinearLayout fieldArea;

    private String title;
    private View    contentView;

    public FieldTitle(Context context)
    {
        super(context);
        initComponent();
    }

    public FieldTitle(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initComponent();
    }

    public FieldTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    /**
     * Builds the whole field in one call. initComponent has to run first, because fillFieldName
     * and fillFieldArea write into the views it looks up.
     */
    public FieldTitle(Context context, String title, View contentView)
    {
        super(context);
        initComponent();
        this.title = title;
        this.contentView = contentView;
        fillFieldName();
        fillFieldArea();
    }

    @Override
    public void initComponent()
    {
        inflate(getContext(), R.layout.field_title, this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        fieldName = (TextView) findViewById(R.id.fieldName);
        fieldArea = (LinearLayout) findViewById(R.id.fieldArea);
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        fillFieldName();
    }

    private void fillFieldName()
    {
        fieldName.setText(title);
    }

    public View getContentView()
    {
        return contentView;
    }

    public void setContentView(View contentView)
    {
        this.contentView = contentView;
        fillFieldArea();
    }

    private void fillFieldArea()
    {
        fieldArea.addView(contentView);
    }
}
