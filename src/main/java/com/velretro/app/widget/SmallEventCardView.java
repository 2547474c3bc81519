/*
 * Draws a compact event card with a title, subtitle, time and icon, plus like and share buttons.
 * initComponent inflates the layout, caches the child views and registers the card as click
 * listener for both buttons. Callers fill the text through the exposed getters and attach the
 * EventData the card stands for. onClick forwards each button press together with the card itself,
 * so a listener can read getEventItemData. setBookmarked keeps the like icon in step with the
 * isBookmarked flag.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;
import com.velretro.app.face.EoView;
import com.velretro.app.model.EventData;

public class SmallEventCardView extends RelativeLayout implements CustomEOView,View.OnClickListener {
    private RelativeLayout.LayoutParams layoutParams;
    private TextView textTitle;
    private TextView time;
    private TextView subTitle;
    private ImageView imgIcon;
    private EventData eventItemData;
    private boolean isBookmarked;
    private ImageButton loveButton;
    private ImageButton shareButton;
    private EoView.OnClickButtonLove onClickButtonLove;
    private EoView.OnClickButtonShare onClickButtonShare;

    public SmallEventCardView(Context context) {
        super(context);
        initComponent();
    }

    public SmallEventCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SmallEventCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        this.inflate(getContext(), R.layout.event_item_small, this);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        // setElevation exists only from API 21, so older devices draw the card without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setElevation(getResources().getDimension(R.dimen.card_elevation));
        }
        textTitle = (TextView)findViewById(R.id.txtTitle);
        subTitle = (TextView)findViewById(R.id.subTitle);
        time = (TextView)findViewById(R.id.time);
        imgIcon = (ImageView)findViewById(R.id.imgIcon);
        loveButton = (ImageButton)findViewById(R.id.loveButton);
        loveButton.setOnClickListener(this);
        shareButton = (ImageButton)findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this);
    }

    public TextView getTextTitle() {
        return textTitle;
    }
    public TextView getTime() {
        return time;
    }
    public TextView getSubTitle() {
        return subTitle;
    }
    public ImageView getImgIcon() {
        return imgIcon;
    }
    public void setMargins(int left, int top, int right, int bottom){
        // The same params object is changed and then set again, which makes the parent lay the
        // card out anew with the new margins.
        layoutParams.setMargins(left,top,right,bottom);
        this.setLayoutParams(layoutParams);
    }
    public EventData getEventItemData() {
        return eventItemData;
    }
    public void setEventItemData(EventData eventItemData) {
        this.eventItemData = eventItemData;
    }

    public void setOnClickButtonLove(EoView.OnClickButtonLove onClickButtonLove) {
        this.onClickButtonLove = onClickButtonLove;
    }
    public void setOnClickButtonShare(EoView.OnClickButtonShare onClickButtonShare) {
        this.onClickButtonShare = onClickButtonShare;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. A press whose listener is null does nothing.
        if (v == loveButton && onClickButtonLove!=null)
            onClickButtonLove.onClickButtonLove(v,this);
        else if (v == shareButton && onClickButtonShare!=null)
            onClickButtonShare.onClickButtonShare(v,this);
    }
    public boolean isBookmarked() {
        return isBookmarked;
    }
    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
        // A bookmarked card shows the filled like icon and any other card shows the outlined one;
        // the flag and the icon change together only through this setter.
        if (isBookmarked)
            loveButton.setImageResource(R.drawable.ic_like_primary_small);
        else
            loveButton.setImageResource(R.drawable.ic_like_border_primary_small);
    }
}
