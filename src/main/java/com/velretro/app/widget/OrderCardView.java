/*
 * Displays one order as an elevated card from the c_order_card layout: an image, a booking code, a
 * title, date parts, a time, and a status line inside a status area. initComponent caches the
 * children, and the getters hand them out so callers write the content themselves. The card keeps
 * no order data of its own.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;

public class OrderCardView extends LinearLayout implements CustomEOView{


    private ImageView imageView;
    private TextView code;
    private TextView title;
    private TextView month;
    private TextView day;
    private TextView time;
    private LinearLayout orderArea;
    private TextView orderStatus;

    /**
     * Created in initComponent and reused by setMargins.
     */
    private LinearLayout.LayoutParams layoutParams;

    public OrderCardView(Context context)
    {
        super(context);
        initComponent();
    }

    public OrderCardView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initComponent();
    }

    public OrderCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent()
    {
        inflate(getContext(), R.layout.c_order_card, this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Elevation needs API 21, so older devices show the card flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setElevation(getResources().getDimension(R.dimen.card_elevation));
        }
        // Some fields are named differently from their layout ids: imageView reads imgIcon, code
        // reads bookingCode, title reads txtTitle and orderArea reads statusArea.
        imageView = (ImageView) findViewById(R.id.imgIcon);
        code = (TextView) findViewById(R.id.bookingCode);
        title = (TextView) findViewById(R.id.txtTitle);
        month = (TextView) findViewById(R.id.month);
        day = (TextView) findViewById(R.id.day);
        time = (TextView) findViewById(R.id.time);
        orderStatus = (TextView) findViewById(R.id.orderStatus);
        orderArea = (LinearLayout) findViewById(R.id.statusArea);
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    public TextView getCode()
    {
        return code;
    }

    public TextView getTitle()
    {
        return title;
    }

    public TextView getMonth()
    {
        return month;
    }

    public TextView getDay()
    {
        return day;
    }

    public TextView getTime()
    {
        return time;
    }

    public LinearLayout getOrderArea()
    {
        return orderArea;
    }

    public TextView getOrderStatus()
    {
        return orderStatus;
    }

    public void setMargins(int left, int top, int right, int bottom)
    {
        // Changes the margins on the cached params and reassigns them so the view lays out again.
        layoutParams.setMargins(left, top, right, bottom);
        setLayoutParams(layoutParams);
    }
}
