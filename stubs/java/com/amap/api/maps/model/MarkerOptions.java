// Stand-in for AMap's marker description (com.amap.api.maps.model.MarkerOptions): the stand-in map draws no
// markers, so where one stands and its texts are not kept.
package com.amap.api.maps.model;

public class MarkerOptions {
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }
}
