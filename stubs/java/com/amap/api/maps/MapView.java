// Stand-in for AMap's map view (com.amap.api.maps.MapView): AMap draws its map through native code that does not
// load here. A plain view of one solid colour; a tap hands the map's click listener the point under it, by a linear
// projection of the view onto a fixed latitude/longitude box (north at the top, east at the right).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;

public class MapView extends View {
    /** The box that the view shows, in degrees. */
    private static final double NORTH = 54.0, SOUTH = 18.0, WEST = 73.0, EAST = 135.0;

    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#CFE3C4"));
    }

    public AMap getMap() {
        return map;
    }

    /** The point under this place of the view. */
    LatLng pointAt(float x, float y) {
        double across = Math.min(Math.max(x / getWidth(), 0.0), 1.0);
        double down = Math.min(Math.max(y / getHeight(), 0.0), 1.0);
        return new LatLng(NORTH - (NORTH - SOUTH) * down, WEST + (EAST - WEST) * across);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            performClick();
            if (map.clickListener != null) {
                map.clickListener.onMapClick(pointAt(event.getX(), event.getY()));
            }
        }
        return true;
    }

    // The lifecycle that the activity forwards: a plain view holds nothing to start, stop or save.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
