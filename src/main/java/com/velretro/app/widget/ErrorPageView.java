/*
 * A full-width view that shows an error message from its layout. Each constructor inflates the
 * layout and finds the message TextView, so setMessage can store the text and draw it at once.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class ErrorPageView extends RelativeLayout implements CustomEOView {

    private String message;
    private TextView messageArea;

    public ErrorPageView(Context context) {
        super(context);
        this.initComponent();
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initComponent();
    }

    public ErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initComponent();
    }

    @Override
    public void initComponent() {
        inflate(getContext(), R.layout.c_error_page, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        messageArea = (TextView) findViewById(R.id.errorMessage);
    }

    private void fillView() {
        messageArea.setText(message);
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message is kept as well as shown, so getMessage can return it later; passing null leaves
     * the text view empty.
     */
    public void setMessage(String message) {
        this.message = message;
        this.fillView();
    }
}
