/*
 * Shows a title above a description in a vertical layout inflated from c_title_description, with
 * one text at the large font size and the other at the normal size. The constructors that take
 * attributes call initAttr, which hands the styled attributes to initElement, before
 * initComponent, so fillView sees the XML values on its first run. setTitle and setDescription
 * store the value and rerun fillView, which also reapplies both sizes. Margins go through the
 * single LayoutParams object that initComponent creates.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class TitleDescriptionView extends LinearLayout implements CustomEOView {
    private String title;
    private String description;
    private TextView titleArea;
    private TextView descriptionArea;
    private LayoutParams layoutParams;
    /**
     * Defaults to true, so the title is large unless the attribute says otherwise; the
     * one-argument constructor never reads attributes and keeps this default.
     */
    private boolean titleBiggerThanDescription = true;

    public TitleDescriptionView(Context context) {
        super(context);
        this.initComponent();
    }

    public TitleDescriptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initAttr(context, attrs);
        this.initComponent();
    }

    public TitleDescriptionView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttr(context, attrs);
        this.initComponent();
    }

    public void initAttr(Context context, AttributeSet attributeSet) {
        // Both default style arguments are 0, so the three-argument constructor's defStyleAttr has
        // no effect on which values are read here.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
                R.styleable.CustomView, 0, 0);
        this.initElement(a);
    }

    /**
     * Reads textTitle, description and titleBiggerThanDescription into title, description and the
     * size flag. The array is recycled even if a read fails, so it must not be used after this call.
     */
    public void initElement(TypedArray typedArray) {
        try {
            this.title = typedArray.getString(R.styleable.CustomView_textTitle);
            this.description = typedArray.getString(R.styleable.CustomView_description);
            this.titleBiggerThanDescription = typedArray.getBoolean(R.styleable.CustomView_titleBiggerThanDescription, true);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void initComponent() {
        // Inflating with this view as root places the layout's children under it, which is what
        // lets the findViewById calls below find the title and description views.
        inflate(this.getContext(), R.layout.c_title_description, this);
        setOrientation(VERTICAL);

        this.layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        this.setLayoutParams(this.layoutParams);

        this.titleArea = findViewById(R.id.title);
        this.descriptionArea = findViewById(R.id.description);

        this.fillView();
    }

    public void fillView() {
        // A null field leaves the TextView's current text in place, so setTitle(null) or
        // setDescription(null) does not clear what is shown.
        if (this.title != null) {
            this.titleArea.setText(this.title);
        }

        if (this.description != null) {
            this.descriptionArea.setText(this.description);
        }

        // getDimension returns pixels, hence COMPLEX_UNIT_PX; the flag only decides which of the
        // two views gets font_size_large and which gets font_size_normal.
        if (this.titleBiggerThanDescription) {
            this.titleArea.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.font_size_large)
            );

            this.descriptionArea.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.font_size_normal)
            );
        } else {
            this.titleArea.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.font_size_normal)
            );

            this.descriptionArea.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.font_size_large)
            );
        }

    }

    public TextView getTitleArea() {
        return titleArea;
    }

    public TextView getDescriptionArea() {
        return descriptionArea;
    }

    public void setTitle(String title) {
        this.title = title;
        this.fillView();
    }

    public void setDescription(String description) {
        this.description = description;
        this.fillView();
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // Changes the LayoutParams object made in initComponent and sets it on the view again so
        // the new margins reach layout.
        this.layoutParams.setMargins(left, top, right, bottom);
        this.setLayoutParams(this.layoutParams);
    }
}
