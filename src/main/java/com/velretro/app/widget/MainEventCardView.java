/*
 * Renders one event as a white card from the event_item layout, with text fields, an icon, and
 * love and share buttons. initComponent caches the child views and registers the card itself as
 * the click listener for both buttons. onClick forwards each tap to the matching callback and
 * passes the card, so the handler can read the EventData stored with setEventItemData. Bookmark
 * state only drives the love button's icon, and a tap does not change it: the icon changes only
 * through setBookmarked.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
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

public class MainEventCardView extends RelativeLayout implements CustomEOView, View.OnClickListener {

    private TextView textTitle;
    private TextView subTitle;

    private TextView time;
    private TextView month;
    private TextView day;
    private ImageView    imgIcon;
    private RelativeLayout.LayoutParams layoutParams;

    private ImageButton loveButton;
    private ImageButton shareButton;

    private EoView.OnClickButtonLove onClickButtonLove;
    private EoView.OnClickButtonShare onClickButtonShare;

    /**
     * Mirrors which icon the love button shows; only setBookmarked assigns it.
     */
    private boolean isBookmarked;

    /**
     * The event carried with the card, so click callbacks, which receive the card, can tell which
     * event was tapped.
     */
    private EventData eventItemData;

    public MainEventCardView(Context context)
    {
        super(context);
        initComponent();
    }

    public MainEventCardView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initComponent();
    }

    public MainEventCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent()
    {
        inflate(getContext(), R.layout.event_item, this);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // setElevation exists from API 21 on; older devices draw the card without elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setElevation(getResources().getDimension(R.dimen.card_elevation));
        }
        this.setBackgroundColor(getResources().getColor(android.R.color.white));
        textTitle = (TextView) findViewById(R.id.txtTitle);
        subTitle = (TextView) findViewById(R.id.subTitle);
        time = (TextView) findViewById(R.id.time);
        month = (TextView) findViewById(R.id.month);
        day = (TextView) findViewById(R.id.day);
        imgIcon = (ImageView) findViewById(R.id.imgIcon);

        loveButton = (ImageButton) findViewById(R.id.loveButton);
        // Both buttons report to this card's onClick, which tells them apart by identity.
        loveButton.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this);
    }

    public TextView getTextTitle()
    {
        return textTitle;
    }

    public TextView getSubTitle()
    {
        return subTitle;
    }

    public TextView getTime()
    {
        return time;
    }

    public TextView getMonth()
    {
        return month;
    }

    public TextView getDay()
    {
        return day;
    }

    public ImageView getImgIcon()
    {
        return imgIcon;
    }

    /**
     * Edits the params made in initComponent and reapplies them so the new margins take effect.
     */
    public void setMargins(int left, int top, int right, int bottom)
    {
        layoutParams.setMargins(left, top, right, bottom);
        setLayoutParams(layoutParams);
    }

    public EventData getEventItemData()
    {
        return eventItemData;
    }

    public void setEventItemData(EventData eventItemData)
    {
        this.eventItemData = eventItemData;
    }

    public void setOnClickButtonLove(EoView.OnClickButtonLove onClickButtonLove)
    {
        this.onClickButtonLove = onClickButtonLove;
    }

    public void setOnClickButtonShare(EoView.OnClickButtonShare onClickButtonShare)
    {
        this.onClickButtonShare = onClickButtonShare;
    }

    @Override
    public void onClick(View v)
    {
        // Taps are compared by reference with the cached buttons; a callback left null makes the
        // tap do nothing.
        if(v == loveButton){
            if(onClickButtonLove != null){
                onClickButtonLove.onClickButtonLove(v,this);
            }
        }else if(v == shareButton){
            if(onClickButtonShare != null){
                onClickButtonShare.onClickButtonShare(v,this);
            }
        }
    }

    public boolean isBookmarked()
    {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked)
    {
        isBookmarked = bookmarked;
        // true shows the filled ic_like_primary icon, and false shows the bordered
        // ic_like_border_primary one.
        if(isBookmarked){
            loveButton.setImageResource(R.drawable.ic_like_primary);
        }else{
            loveButton.setImageResource(R.drawable.ic_like_border_primary);
        }
    }
}
