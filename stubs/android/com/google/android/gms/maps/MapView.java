/*
 * Stand-in for Google Maps' MapView (play-services-maps; a map renderer, not rebuilt here): a
 * FrameLayout that draws no map. getMapAsync hands its GoogleMap to the callback on the main
 * looper; each marker shows as a pin in the middle. A tap on a pin goes to the map's marker click
 * listener, a tap elsewhere to its map click listener (at the camera target). The camera is kept
 * across onSaveInstanceState / onCreate; the other lifecycle calls have nothing to do.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                map.clickMap();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("camera_lat"))
            map.setCamera(new LatLng(savedInstanceState.getDouble("camera_lat"), savedInstanceState.getDouble("camera_lng")),
                    savedInstanceState.getFloat("camera_zoom"));
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map.target == null)
            return;
        outState.putDouble("camera_lat", map.target.latitude);
        outState.putDouble("camera_lng", map.target.longitude);
        outState.putFloat("camera_zoom", map.zoom);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onLowMemory() {}

    void showMarker(final Marker marker) {
        ImageView pin = new ImageView(getContext());
        pin.setImageResource(android.R.drawable.ic_menu_mylocation);
        pin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                map.clickMarker(marker);
            }
        });
        addView(pin, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
