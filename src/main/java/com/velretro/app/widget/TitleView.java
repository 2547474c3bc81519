/*
 * Shows a title with an optional subtitle inflated from c_title, with equal top and bottom padding
 * and, by default, a bottom-border background. Attribute values are read by initElement before
 * initComponent runs fillView, which writes the texts, subtitle visibility and background from the
 * stored fields. The setters for title, subtitle and the two flags only store values; nothing on
 * screen changes until execute() reruns fillView. setText, setSubText, hideSubtitle and hideBorder
 * act on the views directly without touching those fields, so a later execute() can undo them.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class TitleView extends LinearLayout implements CustomEOView {
    private TextView textView;
    private TextView subTitleArea;
    /**
     * The subtitle starts hidden and the underline shown unless attributes or setters change these
     * flags.
     */
    private boolean enableSubTitle = false;
    private boolean enableUnderline = true;
    private LayoutParams layoutParams;
    private String title;
    private String subTitle;

    public TitleView(Context context) {
        super(context);
        this.initComponent();
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initAttr(context, attrs);
        this.initComponent();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttr(context, attrs);
        this.initComponent();
    }

    public void initAttr(Context context, AttributeSet attributeSet) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
                R.styleable.CustomView, 0, 0);

        this.initElement(a);
    }

    public void initElement(TypedArray typedArray) {
        try {
            this.enableSubTitle = typedArray.getBoolean(R.styleable.CustomView_enableSubTitle,
                    false);
            this.enableUnderline = typedArray.getBoolean(R.styleable.CustomView_enableUnderline,
                    true);
            this.title = typedArray.getString(R.styleable.CustomView_textTitle);
            this.subTitle = typedArray.getString(R.styleable.CustomView_subTitle);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void initComponent() {
        inflate(this.getContext(), R.layout.c_title, this);

        this.layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        this.setLayoutParams(this.layoutParams);

        this.textView = findViewById(R.id.title_text);
        this.subTitleArea = findViewById(R.id.subTitle);

        // Top and bottom both use content_vertical_space; the int cast drops any fractional pixel.
        this.setPadding(
                0,
                (int) this.getResources()
                        .getDimension(R.dimen.content_vertical_space),
                0,
                (int) this.getResources()
                        .getDimension(R.dimen.content_vertical_space)
                );

        this.fillView();
    }

    public void fillView() {
        // Null title or subtitle leaves the current text as it is, including text written earlier
        // through setText or setSubText.
        if (this.title != null) {
            this.setText(this.title);
        }

        if (this.subTitle != null) {
            this.setSubText(this.subTitle);
        }

        // Visibility follows only the flag: subtitle text set while enableSubTitle is false stays
        // hidden.
        if (this.enableSubTitle) {
            this.subTitleArea.setVisibility(VISIBLE);
        } else {
            this.subTitleArea.setVisibility(GONE);
        }

        // Without the underline the whole background is removed, not just the border.
        if (!this.enableUnderline) {
            this.setBackground(null);
        } else {
            this.setBackground(
                    this.getResources().getDrawable(R.drawable.border_bottom_background)
            );
        }
    }

    /**
     * The int overloads pass a string resource id to TextView, not a number to display.
     */
    public void setText(int text) {
        this.textView.setText(text);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void setSubText(int text) {
        this.subTitleArea.setText(text);
    }

    public void setSubText(String text) {
        this.subTitleArea.setText(text);
    }

    /**
     * enableSubTitle is left unchanged, so execute() shows the subtitle again if that flag is
     * true.
     */
    public void hideSubtitle() {
        this.subTitleArea.setVisibility(GONE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setEnableSubTitle(boolean enableSubTitle) {
        this.enableSubTitle = enableSubTitle;
    }

    public void setEnableUnderline(boolean enableUnderline) {
        this.enableUnderline = enableUnderline;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.layoutParams.setMargins(left, top, right, bottom);
        this.setLayoutParams(this.layoutParams);
    }

    /**
     * Applies the same margin on all four sides through the shared LayoutParams.
     */
    public void setMargins(int margin) {
        this.layoutParams.setMargins(margin, margin, margin, margin);
        this.setLayoutParams(this.layoutParams);
    }

    public void execute() {
        this.fillView();
    }

    @Nullable
    public void hideBorder() {
        // Not recorded in enableUnderline; execute() puts the border back whenever that flag is
        // true.
        this.setBackground(null);
    }
}
