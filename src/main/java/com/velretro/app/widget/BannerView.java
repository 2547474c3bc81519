/*
 * Header banner that inflates c_header into itself, caches its text, image and container views,
 * and exposes them through getters so callers set the content. It holds two title and info-area
 * pairs, title with infoArea and titleHome with infoAreaHome, which callers choose between. No
 * constructor reads XML attributes; all three only inflate and look up views.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class BannerView extends LinearLayout implements CustomEOView {

    private TextView title, titleHome;
    private TextView subTitle;
    private LinearLayout infoArea;
    private LinearLayout banner;
    private ImageView imageViewArea;
    private LinearLayout.LayoutParams layoutParams;
    private FrameLayout frame;
    private ConstraintLayout boxArea;
    private LinearLayout infoAreaHome;

    public BannerView(Context context) {
        super(context);
        initComponent();
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        // Attaches the layout's views as children of this view, so the findViewById calls below
        // find them.
        inflate(getContext(), R.layout.c_header, this);
        // Full width, with the height fitting the content.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // When this view is inflated from XML, the parent's layout params replace these
        // afterwards, and setMargins changes those.
        setLayoutParams(layoutParams);

        // Each cast assumes the view type in c_header; a different type throws ClassCastException
        // during construction, and a missing id leaves the field null.
        boxArea = (ConstraintLayout) findViewById(R.id.boxArea);
        infoArea = (LinearLayout) findViewById(R.id.infoArea);
        infoAreaHome = (LinearLayout) findViewById(R.id.infoAreaHome);
        banner = (LinearLayout) findViewById(R.id.banner);
        title = (TextView) findViewById(R.id.title);
        titleHome = (TextView) findViewById(R.id.titleHome);
        subTitle = (TextView) findViewById(R.id.subTitle);
        imageViewArea = (ImageView) findViewById(R.id.imageViewArea);
        frame = (FrameLayout) findViewById(R.id.frame);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public LinearLayout getInfoArea() {
        return infoArea;
    }

    public LinearLayout getBanner() {
        return banner;
    }

    public ImageView getImageViewArea() {
        return imageViewArea;
    }

    /**
     * Arguments are pixels, e.g. (0, 16, 0, 16) gives 16px above and below. The cast below holds
     * for the LinearLayout.LayoutParams set in initComponent, which extend MarginLayoutParams, and
     * for margin-aware params a parent assigns; other params throw ClassCastException.
     */
    public void setMargins(int toStart, int toTop, int toEnd, int toBottom) {
        // Changes the params the view holds, which a parent may have assigned. Mutating them alone
        // does not relayout; setting them again requests a new layout.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.setMargins(toStart, toTop, toEnd, toBottom);
        setLayoutParams(params);
    }

    public FrameLayout getFrame() {
        return frame;
    }

    public ConstraintLayout getBoxArea() {
        return boxArea;
    }

    public TextView getTitleHome() {
        return titleHome;
    }

    public LinearLayout getInfoAreaHome() {
        return infoAreaHome;
    }
}
