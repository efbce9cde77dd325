// Stand-in for AMap's reverse-geocode query (com.amap.api.services.geocoder.RegeocodeQuery): the point to name,
// the radius in metres around it and the point's coordinate system.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
