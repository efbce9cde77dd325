// Stand-in for AMap's map marker (com.amap.api.maps.model.Marker): the stand-in map draws no markers, so there is
// nothing to remove.
package com.amap.api.maps.model;

public class Marker {
    public void destroy() {
    }
}
