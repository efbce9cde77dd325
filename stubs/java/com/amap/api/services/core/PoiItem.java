// Stand-in for AMap search's place (com.amap.api.services.core.PoiItem): a named point. The stand-in search finds
// no places, so none is made here.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final LatLonPoint point;

    public PoiItem(String title, LatLonPoint point) {
        this.title = title;
        this.point = point;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** The place's name, as the place list shows it. */
    @Override
    public String toString() {
        return title;
    }
}
