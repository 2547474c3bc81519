/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps; a map renderer, not rebuilt here): keeps
 * the markers added and the camera (target, and zoom held within the zoom preferences), and calls
 * the click listeners set on it when its MapView is tapped. An unhandled marker click centres the
 * camera on the marker, as the library does.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private float minZoom = 2, maxZoom = 21;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    LatLng target;
    float zoom = minZoom;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.target, update.zoom);
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        setCamera(target, zoom);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
        setCamera(target, zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        view.showMarker(marker);
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void setCamera(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    void clickMap() {
        if (mapClickListener != null)
            mapClickListener.onMapClick(target);
    }

    void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
            target = marker.getPosition();
    }
}
