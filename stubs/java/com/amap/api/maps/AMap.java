// Stand-in for AMap's map controller (com.amap.api.maps.AMap), held by the stand-in MapView. There is no location
// here: the location listener is kept and never called. Markers are not drawn.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final UiSettings uiSettings = new UiSettings();
    OnMapClickListener clickListener;
    /** Kept, never called: there is no location here. */
    private OnMyLocationChangeListener myLocationListener;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    /** Turns on no location: there is none here. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The listener gets the point under each tap on the map view. */
    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }
}
