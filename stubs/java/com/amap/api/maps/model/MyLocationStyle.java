// Stand-in for AMap's my-location settings (com.amap.api.maps.model.MyLocationStyle): there is no location here,
// so the type changes nothing.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
