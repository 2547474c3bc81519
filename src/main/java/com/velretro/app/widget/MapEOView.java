/*
 * Hosts a MapView from the c_map_view layout inside a full-width LinearLayout and returns it
 * through getMapView, so callers drive the map themselves. setMargins adjusts whichever params the
 * view holds at the time of the call.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;
import com.google.android.gms.maps.MapView;

public class MapEOView extends LinearLayout implements CustomEOView {

    private MapView mapView;
    private LinearLayout.LayoutParams layoutParams;

    public MapEOView(Context context)
    {
        super(context);
        initComponent();
    }

    public MapEOView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initComponent();
    }

    public MapEOView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent()
    {
        inflate(getContext(), R.layout.c_map_view, this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        mapView = (MapView) findViewById(R.id.map_view);
    }

    public MapView getMapView()
    {
        return mapView;
    }

    /**
     * Returns the params the view holds: the ones made in initComponent until a parent assigns
     * its own.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams()
    {
        return super.getLayoutParams();
    }

    public void setMargins(int left, int top, int right, int bottom)
    {
        // The cast holds for the LinearLayout.LayoutParams set in initComponent, which extend
        // MarginLayoutParams. The margins land on the params currently held, not on a cached copy
        // as in the other cards.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.setMargins(left, top, right, bottom);
        // Reassigning the edited params triggers a new layout pass.
        setLayoutParams(params);
    }
}
