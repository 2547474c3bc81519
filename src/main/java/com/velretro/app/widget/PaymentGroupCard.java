/*
 * Shows a clickable, focusable card that holds one title text, inflated from a layout and
 * stretched to the parent's width; callers set the title and then call execute to display it.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class PaymentGroupCard extends RelativeLayout implements CustomEOView {

    private RelativeLayout.LayoutParams layoutParams;
    private TextView                    titleArea;

    private String                      title;

    public PaymentGroupCard(Context context) {
        super(context);
        initComponent();
    }

    public PaymentGroupCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public PaymentGroupCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        View.inflate(getContext(), R.layout.c_payment_method, this);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setClickable(true);
        setFocusable(true);

        titleArea = (TextView) findViewById(R.id.titleArea);

        // Runs during construction, while title is still null, so the guard keeps the layout's own
        // text.
        fillView();
    }

    /**
     * Only stores the value; the text view changes on the next execute call.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private void fillView() {
        if (title != null) {
            titleArea.setText(title);
        }
    }

    public void execute() {
        fillView();
    }
}
