// Stand-in for AMap's map controls settings (com.amap.api.maps.UiSettings): the stand-in map view shows no
// controls, so these settings change nothing.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
