/*
 * Lays out an icon beside a title, subtitle and description from the c_icon_with_info layout, and
 * hands those child views to callers, who fill them directly through the getters. initComponent
 * inflates the layout, gives the view full width and wrapped height, and caches each child. The
 * hide methods and setMargins then adjust that cached state.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class IconWithInfoView extends LinearLayout implements CustomEOView{

    private TextView title;
    private TextView subTitle;
    private TextView description;
    private ImageView imageIcon;
    private RelativeLayout imageWrapper;

    /**
     * The params created in initComponent; setMargins edits and reapplies this same object.
     */
    private LinearLayout.LayoutParams layoutParams;

    public IconWithInfoView(Context context)
    {
        super(context);
        initComponent();
    }

    public IconWithInfoView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initComponent();
    }

    public IconWithInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent()
    {
        inflate(getContext(), R.layout.c_icon_with_info, this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.subTitle);
        description = (TextView) findViewById(R.id.description);
        imageIcon = (ImageView) findViewById(R.id.imageIcon);
        imageWrapper = (RelativeLayout) findViewById(R.id.imageWrapper);
    }

    public TextView getTitle()
    {
        return title;
    }

    public TextView getSubTitle()
    {
        return subTitle;
    }

    public TextView getDescription()
    {
        return description;
    }

    public ImageView getImageIcon()
    {
        return imageIcon;
    }

    /**
     * INVISIBLE keeps the icon's space in the layout so the text does not shift, while hideTitle
     * and hideDescription use GONE and collapse their rows.
     */
    public void hideImageIcon(){
        imageIcon.setVisibility(INVISIBLE);
    }

    public void hideTitle()
    {
        title.setVisibility(GONE);
    }

    public void hideDescription()
    {
        description.setVisibility(GONE);
    }

    public void setMargins(int left, int top, int right, int bottom)
    {
        // Reassigning the params after changing them makes the view request a new layout with the
        // new margins.
        layoutParams.setMargins(left, top, right, bottom);
        setLayoutParams(layoutParams);
    }

    public RelativeLayout getImageWrapper()
    {
        return imageWrapper;
    }
}
